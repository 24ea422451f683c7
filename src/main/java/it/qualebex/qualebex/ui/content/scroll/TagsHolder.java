/*
 * Shows a row of tags in the scroll list by handing the item's feed models to a shared
 * TagsViewController together with the FeedCtrl. TagsItem filters out street attributes when it is
 * built and carries the remaining models through a Parcel. bind must unbind the controller first
 * because the controller instance is reused across rows.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.content.tags.TagsViewController;

import java.util.ArrayList;
import java.util.List;

public class TagsHolder extends ItemHolder {

    /**
     * View type id taken from ItemHolder.newType when the class is first loaded.
     */
    public static int TAGS_TYPE = newType();

    /**
     * Passed in rather than created here, so the same controller may serve more than one holder.
     */
    public final TagsViewController tagsController;
    public final FeedCtrl feedCtrl;

    public TagsHolder(TagsViewController tagsController, FeedCtrl feedCtrl, ViewGroup parent) {
        super(parent, AppResources.layout.view_tags);
        this.tagsController = tagsController;
        this.feedCtrl = feedCtrl;
    }

    public void bind(TagsItem item) {
        // Detaches the controller from whatever layout it was last bound to before binding it to
        // this row's view.
        tagsController.unbindToLayout();
        tagsController.bindToLayout(itemView, feedCtrl, item.feedModels);
    }


    public static class TagsItem extends ScrollPresenter.ScrollItem implements Parcelable {

        public static final Creator<TagsItem> CREATOR = new TagsItemCreator();

        public final List<FeedModel> feedModels;

        /**
         * Reads back the list as it was written, which is already filtered, so no filtering is
         * repeated here.
         */
        public TagsItem(Parcel in) {
            feedModels = in.createTypedArrayList(FeedModel.CREATOR);
        }

        /**
         * Copies the list, dropping each model whose type name equals attribute-street in any
         * letter case; for example, type names Attribute-Street and genre leave only the genre
         * model. A null list or a null type name throws NullPointerException.
         */
        public TagsItem(List<FeedModel> feedModels) {
            this.feedModels = new ArrayList<>();
            for (FeedModel feedModel : feedModels) {
                if (!feedModel.getTypeName().equalsIgnoreCase("attribute-street")) {
                    this.feedModels.add(feedModel);
                }
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Written as a typed list so the Parcel constructor can read it back with
            // FeedModel.CREATOR.
            parcel.writeTypedList(feedModels);
        }
    }
}
