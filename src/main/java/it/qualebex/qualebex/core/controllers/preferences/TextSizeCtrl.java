/*
 * Stores the user's chosen text scale as a float under the key "TEXT_SIZE" in the default
 * preferences file, and maps it back to one of three TextSize constants. Reading falls back to
 * NORMAL when nothing is stored and also when the stored float matches no constant.
 */
package it.qualebex.qualebex.core.controllers.preferences;

import android.content.SharedPreferences;

import androidx.annotation.StringRes;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.UICtrl;
import it.qualebex.network.uielements.VolleyUi;

import java.util.Arrays;
import java.util.List;

public class TextSizeCtrl
	extends UICtrl
{
	public static final TextSize defaultSize = TextSize.NORMAL;
	public final PreferencesCtrl preferences;

	public TextSizeCtrl(VolleyUi ui)
	{
		super(ui);

		preferences = new PreferencesCtrl(ui);
	}

	public List<TextSize> getAll()
	{
		return Arrays.asList(TextSize.values());
	}

	public TextSize getSelectedSize()
	{
		SharedPreferences sharedPreferences = preferences.getSharedPreferences();
		// The comparison below uses exact float equality. setSelectedSize writes only a constant's
		// value, so a stored 1.2f reads back equal to LARGE.value, and any other float falls
		// through to the default.
		float selectedSize = sharedPreferences.getFloat("TEXT_SIZE", defaultSize.value);

		for (TextSize size : TextSize.values())
		{
			if (selectedSize == size.value)
			{
				return size;
			}
		}

		return defaultSize;
	}

	/**
	 * size must not be null. apply() updates the in-memory preferences at once, so getSelectedSize
	 * sees the new value right away, and it writes to disk in the background.
	 */
	public void setSelectedSize(TextSize size)
	{
		preferences.getEditor()
			.putFloat("TEXT_SIZE", size.value)
			.apply();
	}

	public enum TextSize
	{
		SMALL(AppResources.string.small, .9f),
		NORMAL(AppResources.string.normal, 1f),
		LARGE(AppResources.string.large, 1.2f);

		@StringRes
		public final int title;
		public final float value;

		TextSize(int pTitle, float pValue)
		{
			value = pValue;
			title = pTitle;
		}
	}
}
