/*
 * Shows an HTML block in the scroll list through one of two controllers built on the same item
 * view. Items of type 15 go to WebPlayerContentController, which loads the HTML as a live web view
 * unless it plays media or the item is forced static; every other type goes to
 * WebContentController.load. The attach and detach hooks toggle the player's blocked state and
 * static view for type 15 items whose HTML plays media; other items are ignored there.
 */
package it.qualebex.qualebex.ui.content.scroll;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.content.body.WebContent;
import it.qualebex.qualebex.ui.content.WebContentController;
import it.qualebex.qualebex.ui.content.WebPlayerContentController;

public class WebContentHolder extends ItemHolder {

    /**
     * View type id taken from ItemHolder.newType when the class is first loaded.
     */
    public static int WEB_CONTENT_TYPE = newType();

    /**
     * Both controllers wrap the same itemView, so only one of them is used for any given item.
     */
    public final WebContentController webContentController;
    public final WebPlayerContentController webPlayerController;

    public WebContentHolder(ViewGroup parent) {
        super(parent, AppResources.layout.item_content_web);

        this.webContentController = new WebContentController(itemView);
        this.webPlayerController = new WebPlayerContentController(itemView);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bind(WebContentItem item) {
        // Example: type 15 with HTML that does not play media and forceStatic false loads via
        // setWebView; the same HTML with forceStatic true, or HTML that plays media, gets
        // setStaticWebView.
        int type = item.type;
        String html = item.html;
        // type 15 is rendered through the player controller
        if (type == 15) {
            WebPlayerContentController controller = webPlayerController;
            if (!controller.isPlayingMedia(html) && !item.forceStatic) {
                controller.setWebView(html);
            } else {
                controller.setStaticWebView();
            }
        } else {
            webContentController.load(html, type);
        }
    }

    /**
     * A null item or a non-15 type does nothing. For media HTML the player is blocked and switched
     * to its static view when the row is attached.
     */
    public void onViewAttachedToWindow(@Nullable WebContentItem item) {
        if (item == null || item.type != 15) return;

        if (webPlayerController.isPlayingMedia(item.html)) {
            webPlayerController.setOnPlayerBlocked(true);
            webPlayerController.setStaticWebView();
        }
    }

    /**
     * Reverse of the attach step: for media HTML the player is unblocked and resumed when the row
     * is detached.
     */
    public void onViewDetachedFromWindow(@Nullable WebContentItem item) {
        if (item == null || item.type != 15) return;

        if (webPlayerController.isPlayingMedia(item.html)) {
            webPlayerController.setOnPlayerBlocked(false);
            webPlayerController.onResume();
        }
    }


    public static class WebContentItem extends ScrollPresenter.ScrollItem implements Parcelable {

        public static final Creator<WebContentItem> CREATOR = new WebContentItemCreator();

        public final String html;
        public final int type;
        /**
         * Not set by the WebContent constructor, so it starts false; only direct assignment or the
         * Parcel constructor makes it true.
         */
        public boolean forceStatic;

        /**
         * Reads html, type and the forceStatic byte in the same order writeToParcel writes them;
         * any nonzero byte counts as true.
         */
        public WebContentItem(Parcel in) {
            html = in.readString();
            type = in.readInt();
            forceStatic = in.readByte() != 0;
        }

        public WebContentItem(WebContent webContent) {
            html = webContent.getHtml();
            type = webContent.getType();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getHtml() {
            return html;
        }

        public int getType() {
            return type;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(html);
            parcel.writeInt(type);
            // The boolean is stored as one byte, 1 for true and 0 for false.
            parcel.writeByte((byte) (forceStatic ? 1 : 0));
        }
    }
}
