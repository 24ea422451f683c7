/*
 * List row whose only job is to report a click-tracking hit the first time its item is bound. bind
 * checks the item's tracked flag and sets it before calling AnalyticsTrackController.trackClick,
 * so rebinding the same item does not track it twice. The flag is parcelled together with url and
 * id, so a restored item keeps it.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.AppResources;

public class AnalyticsTrackHolder extends ItemHolder {

    public static int ANALYTICS_TYPE = newType();

    public final AnalyticsTrackController controller;

    public AnalyticsTrackHolder(@NonNull AnalyticsTrackController controller, @NonNull ViewGroup parent) {
        super(parent, AppResources.layout.analytics_track_empty);

        this.controller = controller;
    }

    public void bind(@NonNull AnalyticsTrackItem item) {
        if (item.tracked) {
            return; // è stato già tracciato
        }

        // The flag is set before the call, so the item counts as tracked even when trackClick
        // returns early on an empty url or id.
        item.tracked = true;
        controller.trackClick(item.url, item.id);
    }

    public static class AnalyticsTrackItem extends ScrollPresenter.ScrollItem implements Parcelable {

        public static final Creator<AnalyticsTrackItem> CREATOR = new AnalyticsTrackItemCreator();

        public final String  url;
        public final String  id;
        public       boolean tracked;

        public AnalyticsTrackItem(@NonNull Parcel in) {
            url = in.readString();
            id = in.readString();
            // tracked is stored as a single byte: 1 means true and 0 means false, matching
            // writeToParcel.
            tracked = in.readByte() != 0;
        }

        public AnalyticsTrackItem(String url, String id, boolean tracked) {
            this.url = url;
            this.id = id;
            this.tracked = tracked;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeString(id);
            dest.writeByte((byte) (tracked ? 1 : 0));
        }
    }
}
