/*
 * Parcelable snapshot of one news item for the widget: title, description as subtitle, base URL,
 * id, a relative date string and a square image URL. It is built from a BlockItemNews and saved as
 * JSON through the nested DataItems holder. It also travels as a parcel in the row click intent
 * under WIDGET_DATA.
 */
package it.qualebex.qualebex.ui.widget;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.utils.DateUtils;

import java.util.List;

public class WidgetItemNews implements Parcelable {

    private final String subtitle;
    private final String title;
    private final String baseUrl;
    private final String date;
    private final String id;
    private String image;
    public static final String WIDGET_DATA = "it.qualebex.qualebex.widget.data";

    /**
     * Reads fields in the order writeToParcel writes them; image is not in the parcel, so it stays
     * null here.
     */
    public WidgetItemNews(Parcel in) {
        this.title = in.readString();
        this.subtitle = in.readString();
        this.baseUrl = in.readString();
        this.id = in.readString();
        this.date = in.readString();
    }

    public static final Creator<WidgetItemNews> CREATOR = new Creator<WidgetItemNews>() {
        @Override
        public WidgetItemNews createFromParcel(Parcel in) {
            return new WidgetItemNews(in);
        }

        @Override
        public WidgetItemNews[] newArray(int size) {
            return new WidgetItemNews[size];
        }
    };

    public WidgetItemNews(BlockItemNews newsItem) {

        this.title = newsItem.getTitle();
        this.subtitle = newsItem.getDescription();
        this.baseUrl = newsItem.getBaseUrl();
        this.id = newsItem.getId();
        // An item without an image keeps a null image URL.
        if (newsItem.getImage() != null) {
            this.image = newsItem.getImage().getSquare(ContentImage.Quality.MID);
        }

        // The date is frozen as relative text when the item is built, so a saved item keeps the
        // wording from fetch time.
        this.date = DateUtils.getRelativeTimeSpanString(newsItem.getDate());
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(baseUrl);
        dest.writeString(id);
        dest.writeString(date);
    }

    /**
     * Gives Gson a named field for the list, so the saved JSON is one object holding an mDataItems
     * array.
     */
    public static class DataItems {
        private List<WidgetItemNews> mDataItems;

        public final List getDataItems() {
            return this.mDataItems;
        }

        public final void setDataItems(List dataItems) {
            this.mDataItems = dataItems;
        }
    }
}
