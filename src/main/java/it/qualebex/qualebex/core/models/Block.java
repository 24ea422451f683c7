/*
 * Represents one block of a home feed: a type string from the TYPE_ constants, an optional title,
 * a list of BlockItem entries, and optional extras such as raw html, a data object, an action
 * Channel and ad data. It is built from feed JSON, from a single news item, from an AdResponse or
 * from a Parcel. writeToParcel must emit fields in the order the Parcel constructor reads them.
 * apiBaseUrl picks between two API bases and is reused when parsing the items and the action
 * channel.
 */
package it.qualebex.qualebex.core.models;

import AppLogger.Logger;

import android.os.Parcel;
import android.os.Parcelable;

import creators.ModelCreator;

import it.qualebex.qualebex.core.models.homeitems.BlockItem;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.core.rest.APICtrl;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Block
	implements Parcelable
{
	public static final Parcelable.Creator<Block> CREATOR = new ModelCreator(15);
	public static final String TYPE_ADVERT = "ADVERT";
	public static final String TYPE_BLOG = "blog-double";
	public static final String TYPE_CUSTOM_HTML = "custom-html";
	public static final String TYPE_EVENTS = "events";
	public static final String TYPE_FILMS = "films";
	public static final String TYPE_HEADLINES = "headlines";
	public static final String TYPE_INFO_CAROUSEL = "info-carousel";
	public static final String TYPE_LATEST_VIEW = "news-five";
	public static final String TYPE_NEWS_AD = "news-double-native-ad";
	public static final String TYPE_NEWS_DOUBLE = "news-double";
	public static final String TYPE_NEWS_SINGLE = "news-single-light";
	public static final String TYPE_NEWS_SINGLE_COVER = "news-single";
	public static final String TYPE_NEWS_TRIPLE = "news-triple";
	public static final String TYPE_PHOTO_GALLERY = "photos";
	public static final String TYPE_REPORTS = "reports";
	public static final String TYPE_SINGLE_VIDEO = "video-single";
	public static final String TYPE_SOCIAL_IMAGE = "social-image";
	public static final String TYPE_SOCIAL_VIDEO = "social-video";
	public static final String TYPE_VERTICAL_VIDEO = "video-vertical";
	public static final String TYPE_VIDEO_GALLERY = "video-triple";
	/**
	 * Every constructor that returns normally creates this list, so it is never null afterwards.
	 */
	public final ArrayList<BlockItem> items;
	public Channel action;
	public JSONObject data;
	public AdResponse advertData;
	public String apiBaseUrl;
	public String html = "";
	public String title;
	public String type;

	/**
	 * Reads in writeToParcel's order: type, title, the item count and then each item through
	 * BlockItem.parse, a 0/1 flag before the optional data JSON text, the action, apiBaseUrl, and
	 * a 0/1 flag before the optional AdResponse.
	 */
	public Block(Parcel in)
	{
		type = in.readString();
		title = in.readString();

		items = new ArrayList<>();

		for (int count = in.readInt(), i = 0; i < count; i++)
		{
			items.add(BlockItem.parse(in));
		}

		if (in.readInt() != 0)
		{
			try
			{
				// If the stored text fails to parse, the error is logged and data stays null, so
				// the rest of the block still loads.
				data = new JSONObject(in.readString());
			}
			catch (JSONException e)
			{
				Logger.log("Failed to deserialize Block response ", e.getLocalizedMessage(), getClass().getSimpleName());
			}
		}

		action = in.readParcelable(Channel.class.getClassLoader());
		apiBaseUrl = in.readString();

		if (in.readInt() != 0)
		{
			advertData = in.readParcelable(AdResponse.class.getClassLoader());
		}
	}

	/**
	 * An outbrain response leaves type and advertData null, so isAdvert returns false for it. Any
	 * other response becomes an ADVERT block.
	 */
	public Block(AdResponse pAdResponse)
	{
		if (!pAdResponse.isOutbrain())
		{
			type = TYPE_ADVERT;
			advertData = pAdResponse;
		}

		items = new ArrayList<>();
	}

	/**
	 * The block takes its title and base URL from the single item it wraps.
	 */
	public Block(String pType, BlockItemNews pItem)
	{
		type = pType;
		title = pItem.getTitle();
		apiBaseUrl = pItem.getBaseUrl();

		items = new ArrayList<>();
		items.add(pItem);
	}

	public Block(JSONObject object)
	{
		try
		{
			type = object.getString("type");
			title = object.optString("title", "");

			// The block-level "source" gives the first choice: any source containing "today",
			// ignoring case, selects TODAY_BASE_URL.
			apiBaseUrl = object.optString("source", "").toLowerCase().contains("today")
				? APICtrl.TODAY_BASE_URL
				: APICtrl.BASE_URL;

			items = new ArrayList<>();

			JSONArray jsonArray = object.getJSONArray("items");

			for (int i = 0; i < jsonArray.length(); i++)
			{
				// Each item's "uri" overrides apiBaseUrl before that item is parsed. After the
				// loop the field holds the choice made for the last item, and the action channel
				// below uses that value. With no items, the source-based choice stays.
				apiBaseUrl = jsonArray.getJSONObject(i)
					.optString("uri", "")
					.contains(APICtrl.TODAY_URL)
					? APICtrl.TODAY_BASE_URL
					: APICtrl.BASE_URL;

				items.add(BlockItem.parse(apiBaseUrl, jsonArray.getJSONObject(i)));
			}

			// optString with no fallback gives an empty string when "html" is missing.
			html = object.optString("html");
			data = object.optJSONObject("data");

			if (object.has("action"))
			{
				action = new Channel(apiBaseUrl, object.getJSONObject("action"), false);
			}

			// Films blocks retype their action as a films channel, so they need an "action" object
			// to be present.
			if (type.equals(TYPE_FILMS))
			{
				action.setChannelType(Channel.ChannelTypes.FILMS_CHANNEL);
			}
		}
		catch (Throwable e)
		{
			// Any failure, including a missing "type" or "items", is rethrown unchanged, so the
			// constructor declares no checked exception.
			throw sneakyThrow(e);
		}
	}

	/**
	 * Compares only the host of apiBaseUrl with the host of a fixed site address, ignoring scheme
	 * and path. A malformed apiBaseUrl is logged and the method returns false.
	 */
	public boolean isToday()
	{
		try
		{
			URI url1 = new URI("https://www.national-news.example");
			URI url2 = new URI(apiBaseUrl);

			return url2.getHost().equals(url1.getHost());
		}
		catch (URISyntaxException e)
		{
			Logger.log("Failed to get URI ", e.getLocalizedMessage(), getClass().getSimpleName());
		}

		return false;
	}

	public Channel getAction()
	{
		return action;
	}

	public AdResponse getAdvertData()
	{
		return advertData;
	}

	public int describeContents()
	{
		return 0;
	}

	public JSONObject getData()
	{
		return data;
	}

	public String getHtml()
	{
		return html;
	}

	public ArrayList<BlockItem> getItems()
	{
		return items;
	}

	/**
	 * Returns a new list holding only the BlockItemNews entries, in their original order. Other
	 * item kinds are dropped.
	 */
	public ArrayList<BlockItemNews> getNewsItems()
	{
		ArrayList<BlockItemNews> news = new ArrayList<>();

		for (BlockItem item : items)
		{
			if (item instanceof BlockItemNews)
			{
				news.add((BlockItemNews) item);
			}
		}

		return news;
	}

	public String getTitle()
	{
		return title;
	}

	public String getType()
	{
		return type;
	}

	/**
	 * Depends only on advertData, not on type.
	 */
	public boolean isAdvert()
	{
		return advertData != null;
	}

	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(type);
		dest.writeString(title);
		dest.writeInt(items.size());

		for (BlockItem item : items)
		{
			item.write(dest, flags);
		}

		// A 0/1 marker comes before each optional value so the reader knows whether to read it.
		// data is written as its JSON text.
		dest.writeInt(data == null ? 0 : 1);

		if (data != null)
		{
			dest.writeString(data.toString());
		}

		dest.writeParcelable(action, flags);
		dest.writeString(apiBaseUrl);
		dest.writeInt(advertData == null ? 0 : 1);

		if (advertData != null)
		{
			dest.writeParcelable(advertData, flags);
		}
	}

	// Rethrows the original exception unchanged, even if it is checked
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
