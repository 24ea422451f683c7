/*
 * Models an API address as a base URL plus an ordered list of name/value parameters, built from a
 * string, a JSON object or a Parcel, and turned into a query string by parse. setParameter keeps
 * names unique by overwriting the value of an existing parameter instead of appending a new one.
 * Parameter is the parcelable pair type. Its JSON constructor rethrows a missing "name" or "value"
 * as the original JSONException without declaring it.
 */
package it.qualebex.qualebex.core.models;

import AppLogger.Logger;

import android.os.Parcel;
import android.os.Parcelable;

import creators.ModelCreator;

import it.qualebex.qualebex.core.rest.APICtrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiURL
	implements Parcelable
{
	public static final Parcelable.Creator<ApiURL> CREATOR = new ModelCreator(14);
	public final String url;
	public ArrayList<Parameter> parameters;

	public ApiURL(Parcel in)
	{
		this.url = in.readString();
		this.parameters = in.createTypedArrayList(Parameter.CREATOR);
	}

	public ApiURL(String pURL)
	{
		this.url = pURL;
		this.parameters = new ArrayList<>();
	}

	public ApiURL(String pURL, Parameter pParameter)
	{
		this.url = pURL;
		this.parameters = new ArrayList<>();
		this.parameters.add(pParameter);
	}

	/**
	 * Requires "url" and a "parameters" array, and throws JSONException if either is missing. Each
	 * array entry goes through Parameter's JSON constructor.
	 */
	public ApiURL(JSONObject pJsonObject)
		throws JSONException
	{
		this(pJsonObject.getString("url"));

		JSONArray parameters = pJsonObject.getJSONArray("parameters");

		for (int i = 0; i < parameters.length(); i++)
		{
			this.parameters.add(new Parameter(parameters.getJSONObject(i)));
		}
	}

	public static ApiURL getArticleUrl(String id, String baseURL)
	{
		// Builds the article endpoint by joining baseURL with "item/show" through Logger.concat,
		// then adds id as the single parameter.
		ApiURL url = new ApiURL(Logger.concat(baseURL, "item/show"));
		url.setParameter(new Parameter("id", id));

		return url;
	}

	public int describeContents()
	{
		return 0;
	}

	public String getApiBaseURL()
	{
		return APICtrl.getBaseUrl(url);
	}

	public List<Parameter> getParameters()
	{
		return parameters;
	}

	/**
	 * Appends "?" before the first parameter and "&" before each later one, removes only the first
	 * "/" from each value, then replaces every space in the whole string with %20. For example,
	 * url "a/list" with page="/2 b" gives "a/list?page=2%20b".
	 */
	public String parse()
	{
		// Concatenating with "" turns a null url into the text "null" instead of throwing.
		StringBuilder builder = new StringBuilder(url + "");

		for (int i = 0; i < parameters.size(); i++)
		{
			builder.append(i == 0 ? "?" : "&")
				.append(parameters.get(i).name)
				.append("=")
				.append(parameters.get(i).value.replaceFirst("/", ""));
		}

		return builder.toString().replaceAll(" ", "%20");
	}

	/**
	 * Creates the list if it is null. Names are compared with equals, so matching is
	 * case-sensitive, and the first match found is updated.
	 */
	public void setParameter(Parameter pParameter)
	{
		if (parameters == null)
		{
			parameters = new ArrayList<>();
		}

		for (Parameter parameter : parameters)
		{
			if (parameter.getName().equals(pParameter.getName()))
			{
				parameter.value = pParameter.value;
				return;
			}
		}

		parameters.add(pParameter);
	}

	public void writeToParcel(Parcel pDest, int pFlags)
	{
		pDest.writeString(url);
		pDest.writeTypedList(parameters);
	}

	public static class Parameter
		implements Parcelable
	{
		public static final Parcelable.Creator<Parameter> CREATOR = new ParameterCreator();
		public final String name;
		public String value;

		public Parameter(String pName, String pValue)
		{
			this.name = pName;
			this.value = pValue;
		}

		/**
		 * getString's checked JSONException is rethrown unchanged through sneakyThrow, so no
		 * throws clause is needed. The final fields may be assigned inside try because the catch
		 * always throws.
		 */
		public Parameter(JSONObject pJsonObject)
		{
			try
			{
				name = pJsonObject.getString("name");
				value = pJsonObject.getString("value");
			}
			catch (Throwable e)
			{
				throw sneakyThrow(e);
			}
		}

		public Parameter(Parcel in)
		{
			this.name = in.readString();
			this.value = in.readString();
		}

		public int describeContents()
		{
			return 0;
		}

		public String getName()
		{
			return name;
		}

		public String getValue()
		{
			return value;
		}

		public void writeToParcel(Parcel pDest, int pFlags)
		{
			pDest.writeString(this.name);
			pDest.writeString(this.value);
		}

		// Rethrows the original exception unchanged, even if it is checked
		private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
		{
			throw (T) thrown;
		}
	}
}
