package it.qualebex.qualebex.ui.content.scroll;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.ui.content.relateds.RelatedViewController;

/**
 * Row showing the related contents; the list itself is kept by the activity's shared
 * RelatedViewController, which is bound to whichever row is shown.
 */
public class RelatedsHolder extends ItemHolder {

    /**
     * The row type RecyclerContentAdapter uses to match RelatedsItem to this holder.
     */
    public static int RELATEDS_TYPE = newType();

    public final RelatedViewController relatedController;

    public RelatedsHolder(@NonNull RelatedViewController relatedController, @NonNull ViewGroup parent) {
        super(parent, AppResources.layout.view_content_relateds);
        this.relatedController = relatedController;
    }

    public void bind(RelatedsItem item) {
        // The controller is shared, so it is taken off the row it was on before being bound to
        // this one.
        relatedController.unbindToLayout();
        relatedController.bindToLayout(itemView);
    }

    /**
     * Carries nothing: the details come from the controller.
     */
    public static class RelatedsItem extends ScrollPresenter.ScrollItem implements Parcelable {

        public static final Creator<RelatedsItem> CREATOR = new RelatedsItemCreator();

        public RelatedsItem() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }
}
