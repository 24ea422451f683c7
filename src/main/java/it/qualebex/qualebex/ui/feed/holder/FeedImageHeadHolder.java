package it.qualebex.qualebex.ui.feed.holder;

import android.os.Parcel;
import android.view.ViewGroup;

import it.qualebex.qualebex.core.models.content.body.Image;
import it.qualebex.qualebex.ui.content.scroll.FeedImageHolder;

/**
 * The picture at the head of a feed content; a tap opens it full screen.
 */
public class FeedImageHeadHolder extends FeedImageHolder {

    public FeedImageHeadHolder(ViewGroup parent) {
        super(parent);
    }

    public static class ImageItem extends FeedImageHolder.ImageItem {
        /**
         * Lets a parcelled item come back as this subclass rather than as
         * FeedImageHolder.ImageItem.
         */
        public static final Creator<ImageItem> CREATOR = new ImageItemCreator();

        public ImageItem(Parcel in) {
            super(in);
        }

        public ImageItem(Image image) {
            super(image);
        }
    }
}
