/*
 * Holds an Android Context and a preferences file name, so callers can open one private
 * SharedPreferences file, named "app.preferences" unless another name is given. The constructors
 * that take a VolleyUi only pull its context.
 */
package it.qualebex.qualebex.core.controllers.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import it.qualebex.network.uielements.VolleyUi;

public class PreferencesCtrl
{
	public final Context context;
	public final String preferencesName;

	public PreferencesCtrl(Context pContext)
	{
		this(pContext, "app.preferences");
	}

	public PreferencesCtrl(Context pContext, String pPreferencesName)
	{
		context = pContext;
		preferencesName = pPreferencesName;
	}

	public PreferencesCtrl(VolleyUi pActivity)
	{
		this(pActivity.getContext());
	}

	public PreferencesCtrl(VolleyUi pActivity, String pPreferencesName)
	{
		this(pActivity.getContext(), pPreferencesName);
	}

	public SharedPreferences.Editor getEditor()
	{
		return getSharedPreferences().edit();
	}

	public SharedPreferences getSharedPreferences()
	{
		// Each call looks the file up again through the stored context, and getEditor builds on
		// this same lookup. MODE_PRIVATE limits the file to the calling app.
		return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
	}
}
