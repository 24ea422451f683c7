/*
 * Packs a news item's title, base URL, id, mid-quality square image and a relative date text
 * together with a list of channels, so they can pass through a Parcel. The date is turned into
 * relative text once, when built from the item, and stored as a string.
 */
package it.qualebex.qualebex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import creators.ModelCreator;

import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.utils.DateUtils;

import java.util.List;

public class BlockChannel
	implements Parcelable
{
	public static final Parcelable.Creator<BlockChannel> CREATOR = new ModelCreator(16);
	public final String title;
	public final String baseUrl;
	public final String id;
	public final String date;
	public final List<Channel> channelList;
	public String image;

	/**
	 * Reads title, baseUrl, id, date and then the channel list, in the same order writeToParcel
	 * writes them.
	 */
	public BlockChannel(Parcel pIn)
	{
		title = pIn.readString();
		baseUrl = pIn.readString();
		id = pIn.readString();
		date = pIn.readString();
		channelList = pIn.createTypedArrayList(Channel.CREATOR);
	}

	public BlockChannel(BlockItemNews pItemNews, List<Channel> pChannelList)
	{
		title = pItemNews.getTitle();
		baseUrl = pItemNews.getBaseUrl();
		id = pItemNews.getId();

		// image stays null when the item has no image.
		if (pItemNews.getImage() != null)
		{
			image = pItemNews.getImage().getSquare(ContentImage.Quality.MID);
		}

		date = DateUtils.getRelativeTimeSpanString(pItemNews.getDate());
		// The caller's list is stored by reference, so later changes to it show through
		// getChannelList.
		channelList =  pChannelList;
	}

	public int describeContents()
	{
		return 0;
	}

	public String getBaseUrl()
	{
		return baseUrl;
	}

	public List<Channel> getChannelList()
	{
		return channelList;
	}

	public String getDate()
	{
		return date;
	}

	public String getId()
	{
		return id;
	}

	public String getImage()
	{
		return image;
	}

	public String getTitle()
	{
		return title;
	}

	public void writeToParcel(Parcel pDest, int pFlags)
	{
		pDest.writeString(title);
		pDest.writeString(baseUrl);
		pDest.writeString(id);
		pDest.writeString(date);
		pDest.writeTypedList(channelList);
	}
}
