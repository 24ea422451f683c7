/*
 * Routes a click to one of nine actions, chosen by the kind given at construction, and casts the
 * stored target to the type that action needs. The actions are: skipping sign-up, dismissing a
 * tooltip, switching the bottom bar, forwarding a click to an image, toggling a bottom sheet,
 * toggling a like, requesting a GPS position, opening notification settings and opening an app's
 * store link. Target and kind must be paired correctly, or the cast throws ClassCastException when
 * the click happens.
 */
package app.qualebex.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import cityapps.AppViewHolder;
import app.network.responses.MultiModeResponse;
import it.qualebex.qualebex.core.models.CityApp;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.activities.NotificationSettingsActivity;
import it.qualebex.qualebex.ui.fragments.SignUpWithEmailFragment;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;
import it.qualebex.qualebex.ui.fragments.blocks.InfographicGalleryFragment;
import it.qualebex.qualebex.ui.likedislike.LikeActionListener;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.qualebex.ui.map.MapFragment;
import it.qualebex.qualebex.ui.notifications.NotificationsFragment;
import it.qualebex.qualebex.ui.tooltip.Tooltip;

/**
 * Click listener that runs one of several actions, chosen by kind
 */
public final class MultiClickListener implements View.OnClickListener {

    /**
     * Kinds 0 and 2 to 8 have their own case; any other value, such as 1, treats the target as a
     * Tooltip.
     */
    public final int kind;
    public final Object target;

    public MultiClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (this.kind) {
            case 0:
                ((SignUpWithEmailFragment)target).signEventListener.onSkipButton();
                break;
            // default is written before later cases but runs only for kinds without their own
            // case, since case order does not affect matching in a Java switch.
            default:
                Tooltip tooltip = (Tooltip)target;
                tooltip.dismiss();
                break;
            case 2:
                BlockFragment blockFragment = (BlockFragment) target;
                ((MainActivity) blockFragment.getActivity()).getBottomBarHandler().setSelectedIndex(1, true);
                break;
            case 3:
                ImageView imgFavBtn = (ImageView)target;
                imgFavBtn.callOnClick();
                break;
            case 4:
                InfographicGalleryFragment infGalleryFragment = (InfographicGalleryFragment) target;
                infGalleryFragment.bottomSheet.showHide();
                break;
            case 5:
                LikeViewCtrl thisLikeViewCtrl = (LikeViewCtrl)target;
                // The toggle runs when the session is logged in or when a like button exists.
                if (thisLikeViewCtrl.session.isLoggedIn() || thisLikeViewCtrl.likeBtn != null) {
                    if (!thisLikeViewCtrl.added) {
                        // The count and added state change locally before the server call, e.g. 4
                        // likes becomes 5, and then the add request is sent with the content's id.
                        thisLikeViewCtrl.setReaction(thisLikeViewCtrl.likesCount + 1, true);
                        thisLikeViewCtrl.likesCtrl.addItemReaction(thisLikeViewCtrl.contentId.getId(), new MultiModeResponse(thisLikeViewCtrl, 4));
                    } else {
                        // The removal mirrors the add path: the count drops by one first, and the
                        // result goes to a LikeActionListener instead of a MultiModeResponse.
                        thisLikeViewCtrl.setReaction(thisLikeViewCtrl.likesCount - 1, false);
                        thisLikeViewCtrl.likesCtrl.removeItemReaction(thisLikeViewCtrl.contentId.getId(), new LikeActionListener(thisLikeViewCtrl));
                    }
                }
                break;
            case 6:
                MapFragment.OnNewPositionListener newPositionListener = ((MapFragment)target).newPositionListener;
                if (newPositionListener != null) {
                    newPositionListener.onGpsPosition();
                }
                break;
            case 7:
                NotificationsFragment notificationsFragment = (NotificationsFragment) target;
                if (notificationsFragment.getContext() != null) {
                    NotificationSettingsActivity.start(notificationsFragment.getContext());
                }
                break;
            case 8:
                AppViewHolder appViewHolder = (AppViewHolder)target;
                Context context = appViewHolder.adapter.context;
                // The holder's current adapter position picks the app, so that position must be
                // valid for the adapter's list.
                CityApp cityApp = appViewHolder.adapter.apps.get(appViewHolder.getAbsoluteAdapterPosition());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(cityApp.storeLink));
                context.startActivity(intent);
                break;
        }
    }
}
