/*
 * Shows the tag list of a feed entry as one scrolling row. FeedTagsItem keeps only the FeedModel
 * entries whose type is tag, attribute-zone or attribute-area, and can be written to and read back
 * from a Parcel. The holder inflates the tag layout and hands those tags, with its FeedCtrl, to a
 * TagsViewController passed in from outside, first unbinding the controller on every bind.
 */
package it.qualebex.qualebex.ui.feed.holder;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.content.scroll.ItemHolder;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.content.tags.TagsViewController;

import java.util.ArrayList;
import java.util.List;

public class FeedTagsHolder extends ItemHolder<FeedTagsHolder.FeedTagsItem> {

    /**
     * View type value taken from ItemHolder.newType() when the class is loaded, marking rows of
     * this kind.
     */
    public static int FEED_TAGS_TYPE = ItemHolder.newType();

    public final TagsViewController tagsController;
    public final FeedCtrl feedCtrl;


    public FeedTagsHolder(TagsViewController tagsController, FeedCtrl feedCtrl, ViewGroup parent) {
        super(parent, AppResources.layout.item_feed_content_tag);
        this.tagsController = tagsController;
        this.feedCtrl = feedCtrl;
    }

    @Override
    public void bind(FeedTagsItem item) {
        // The controller is detached from whatever layout it was bound to last before it is bound
        // to this row's view.
        tagsController.unbindToLayout();
        tagsController.bindToLayout(itemView, feedCtrl, item.tags);
    }

    public static class FeedTagsItem extends ScrollPresenter.ScrollItem implements Parcelable {
        public static final Creator<FeedTagsItem> CREATOR = new FeedTagsItemCreator();

        public List<FeedModel> tags;

        public FeedTagsItem(Parcel in) {
            tags = new ArrayList<>();

            // The class loader restores the concrete type of each element
            tags = in.readArrayList(FeedModel.class.getClassLoader());
        }

        public FeedTagsItem(List<FeedModel> tags) {
            this.tags = new ArrayList<>();

            for (FeedModel tag : tags) {
                // Matching ignores case, so "Tag" or "ATTRIBUTE-ZONE" are kept; any other type
                // name is dropped, and an input holding none of the three gives an empty list.
                if (tag.getTypeName().equalsIgnoreCase("tag")
                        || tag.getTypeName().equalsIgnoreCase("attribute-zone")
                        || tag.getTypeName().equalsIgnoreCase("attribute-area")) {
                    this.tags.add(tag);
                }
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written with writeList so the Parcel constructor can read it back with
            // readArrayList.
            dest.writeList(tags);
        }

    }
}
