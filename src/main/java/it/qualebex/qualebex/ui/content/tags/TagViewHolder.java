/*
 * Row view for one tag in the tags list. The constructor inflates the row and caches its subviews,
 * along with the login flag and click listener given by the adapter. bind then fills the row from
 * a FeedModel: it shows a masked avatar only for tags in the today domain, sets the title, and
 * shows exactly one of the follow and unfollow buttons. Every clickable part is wired to the
 * shared listener with the bound model, so the listener decides what each click does.
 */
package it.qualebex.qualebex.ui.content.tags;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

public final class TagViewHolder extends RecyclerView.ViewHolder
{
    // Config
    public final boolean loggedIn;

    // Listeners
    public final TagsAdapter.OnTagClickListener clickListener;

    // Views
    public final View profilePictureContainer;
    public final QualeBexTextView titleView;
    public final LinearLayout followContainer, unfollowContainer;
    public final ImageView profilePlaceholder;
    /**
     * bind casts this view to ImageViewWithMask, so the tag_profile_picture view in the layout
     * must be of that type.
     */
    public final AppCompatImageView profilePictureView;

    // UI state
    public boolean subscribed;

    public TagViewHolder(ViewGroup parent, boolean loggedIn, TagsAdapter.OnTagClickListener clickListener)
    {
        // Inflated with attachToRoot set to false because RecyclerView attaches the row itself.
        super(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_content_tags, parent, false));

        // Views
        this.profilePictureContainer = itemView.findViewById(AppResources.id.tag_profile_picture_container);
        this.titleView = itemView.findViewById(AppResources.id.tag_title);
        this.followContainer = itemView.findViewById(AppResources.id.tag_btn_follow_container);
        this.unfollowContainer = itemView.findViewById(AppResources.id.tag_btn_unfollow_container);
        this.profilePlaceholder = itemView.findViewById(AppResources.id.tag_profile_picture_placeholder_empty);
        this.profilePictureView = itemView.findViewById(AppResources.id.tag_profile_picture);

        // Config & listeners
        this.loggedIn = loggedIn;
        this.clickListener = clickListener;

    }

    public final void updateFollowButtons(boolean showFollow)
    {
        // Exactly one container is visible: showFollow true shows follow and hides unfollow, and
        // false does the reverse.
        followContainer.setVisibility(showFollow ? View.VISIBLE : View.GONE);
        unfollowContainer.setVisibility(showFollow ? View.GONE : View.VISIBLE);
    }

    void bind(FeedModel userModel)
    {
        // Compared without regard to case; getDomain must not return null, or this line throws.
        boolean isTodayDomain = userModel.getDomain().equalsIgnoreCase(APICtrl.TODAY_DOMAIN);

        // The avatar container is hidden for any other domain.
        profilePictureContainer.setVisibility(isTodayDomain ? View.VISIBLE : View.GONE);

        // Loads a fixed avatar image into the masked view with a mask drawable; the callback
        // ignores the loaded bitmap.
        if (isTodayDomain)
            ImageLoader.loadUrlWithMask("https://assets.example/images/v2015/avatars/network-avatar.png", AppResources.drawable.placeholder_mask_25, (ImageViewWithMask) profilePictureView, new ImageLoader.BitmapLoadedCallback()
            {
                @Override
                public void onLoadOK(Bitmap bitmap, Palette palette, boolean fromMemory)
                {
                }
            });

        titleView.setText(userModel.getTitle());
        // Clicks are bound to the model passed to this bind call, so rebinding replaces the
        // listeners with ones for the new model.
        titleView.setOnClickListener(view -> clickListener.onTagClick(userModel));
        // An unsubscribed tag shows the follow button; a subscribed one shows unfollow.
        updateFollowButtons(!userModel.isSubscribe());

        // Records the model's flag at bind time; the click handlers here do not update it.
        subscribed = userModel.isSubscribe();

        followContainer.setOnClickListener(view -> clickListener.onFollow(userModel));
        // Both buttons call onFollow with the same model, so the listener must tell follow from
        // unfollow itself, for example by the model's subscription flag.
        unfollowContainer.setOnClickListener(view -> clickListener.onFollow(userModel));
    }
}
