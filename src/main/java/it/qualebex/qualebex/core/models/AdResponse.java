/*
 * Holds one ad slot description parsed from a JSON object, with getters that callers use to decide
 * how to show it. The JSON constructor reads each field with a default, so missing keys give empty
 * strings, zero index and placement, render true and preload false. The type "adex" (any case)
 * marks an ad whose unit id comes from a nested "data" object, and "outbrain" marks another
 * provider. The Parcel constructor and writeToParcel must keep the same field order.
 */
package it.qualebex.qualebex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import creators.ModelCreator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdResponse
	implements Parcelable
{
	public static final Parcelable.Creator<AdResponse> CREATOR = new ModelCreator(13);
	public final String type;
	public final int index;
	public final int placement;
	public final String impression;
	public final String html;
	public String adUnitId;
	public String adId;
	public final boolean render;
	public final boolean preload;
	public String size = "";
	public final boolean locked;
	/**
	 * filled has three states: null means the response did not say, so callers must null-check
	 * isFilled() before unboxing it.
	 */
	public Boolean filled = null;

	/**
	 * Reads in exactly the order writeToParcel writes: index, placement, impression, html, type,
	 * the three flag bytes, then size.
	 */
	public AdResponse(Parcel pIn)
	{
		index = pIn.readInt();
		placement = pIn.readInt();
		impression = pIn.readString();
		html = pIn.readString();
		type = pIn.readString();
		render = pIn.readByte() != 0;
		preload = pIn.readByte() != 0;
		locked = pIn.readByte() != 0;
		size = pIn.readString();
	}

	public AdResponse(JSONObject pJsonObject) {
		adId = pJsonObject.optString("id", "");
		type = pJsonObject.optString("type", "");
		impression = pJsonObject.optString("impression", "");
		index = pJsonObject.optInt("index", 0);
		placement = pJsonObject.optInt("placement", 0);
		render = pJsonObject.optBoolean("render", true);
		html = pJsonObject.optString("html", "");
		preload = pJsonObject.optBoolean("preload", false);
		// A "filled" key holding JSON null is treated like a missing key, so filled stays null.
		if (pJsonObject.has("filled") && !pJsonObject.isNull("filled")) {
			filled = pJsonObject.optBoolean("filled", false);
		}
		if (pJsonObject.has("size")) {
			size = pJsonObject.optString("size", "");
		}
		// adUnitId is set only for adex responses that carry a "data" object; otherwise it stays
		// null.
		if (type.equalsIgnoreCase("adex") && pJsonObject.has("data")) {
			JSONObject adex = pJsonObject.optJSONObject("data");
			if (adex != null) {
				adUnitId = adex.optString("ad_unit_id", "");
			}
		}
		locked = pJsonObject.optBoolean("lock", false);
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Parses size as a JSON array and keeps integer and string elements in order, skipping any
	 * other element type such as decimals. For example, [300,250,"fluid"] gives [300, 250,
	 * "fluid"]. A malformed or empty size, including the default "", throws JSONException, which
	 * is swallowed, so the method returns an empty list.
	 */
	public List<Object> getFormat() {
		ArrayList<Object> array = new ArrayList<Object>();
		try {
			JSONArray jsonArray = new JSONArray(size);
			for (int i = 0; i < jsonArray.length(); ++i) {
				Object size;
				if (jsonArray.get(i) instanceof Integer) {
					size = jsonArray.optInt(i, 0);
				} else if (jsonArray.get(i) instanceof String) {
					size = jsonArray.optString(i, "");
				} else continue;
				array.add(size);
			}
		}
		catch (JSONException e) {
		}
		return array;
	}

	public String getHtml() {
		return html;
	}

	public String getId() {
		return adId;
	}

	public String getImpression() {
		return impression;
	}

	public int getIndex() {
		return index;
	}

	public boolean isAdmob() {
		return this.type != null && this.type.equalsIgnoreCase("adex");
	}

	public Boolean isFilled() {
		return filled;
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean isOutbrain() {
		return this.type != null && this.type.equalsIgnoreCase("outbrain");
	}

	public boolean isRender() {
		return render;
	}

	public boolean needsPreload() {
		return preload;
	}

	public void writeToParcel(Parcel parcel, int n) {
		parcel.writeInt(index);
		parcel.writeInt(placement);
		parcel.writeString(impression);
		parcel.writeString(html);
		parcel.writeString(type);
		// Each boolean becomes one byte, 1 or 0, matching the != 0 reads in the Parcel
		// constructor.
		parcel.writeByte(this.render ? (byte)1 : 0);
		parcel.writeByte(this.preload ? (byte)1 : 0);
		parcel.writeByte(locked ? (byte)1 : 0);
		parcel.writeString(size);
	}

}
