package actions;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.ui.activities.VerticalVideoFullScreenActivity;
import it.qualebex.qualebex.ui.filtered.FilterChoiceActivity;
import it.qualebex.qualebex.ui.fragments.blocks.BlockFragment;
import it.qualebex.qualebex.ui.fragments.blocks.VerticalVideoFragment;
import it.qualebex.qualebex.ui.likedislike.DislikeActivity;
import it.qualebex.qualebex.ui.likedislike.LikeStatus;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.qualebex.ui.likedislike.LikeViewResponse;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;

import java.util.ArrayList;

/**
 * One click listener shared by several screens; the kind picks the action, and target and payload
 * must be of the types that kind casts them to.
 */
public final class FilterConfirmListener implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object payload;

    public FilterConfirmListener(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1: {
                // Returns the picked single-choice filter, if any, and the picked types.
                FilterChoiceActivity activity = (FilterChoiceActivity) target;
                ArrayList<Filter> singles = (ArrayList<Filter>) payload;
                Intent data = new Intent();
                // With no pick, such as index -1, or an index past the list, no "selection" extra
                // is put. "selection_type" is always put.
                if (activity.selectedIndex >= 0 && activity.selectedIndex < singles.size())
                    data.putExtra("selection", singles.get(activity.selectedIndex));
                data.putParcelableArrayListExtra("selection_type", activity.selectedTypes);
                activity.setResult(FilterChoiceActivity.RESULT_OK, data);
                activity.finish();
                break;
            }
            case 9:
                ((BlockFragment) target).openChannel((Channel) payload);
                break;
            case 10:
            case 11:
                // The block's "see all" opens the channel of its action.
                ((BlockFragment) target).openChannel(((Block) payload).getAction());
                break;
            case 12: {
                VerticalVideoFragment fragment = (VerticalVideoFragment) target;
                ImageView volumeButton = (ImageView) payload;
                // Muting sets volume 0 and dims the button to half alpha.
                fragment.isMuted = !fragment.isMuted;
                fragment.volume = fragment.isMuted ? 0.0f : 1.0f;
                volumeButton.setAlpha(fragment.isMuted ? 0.5f : 1.0f);
                // Without a player, the mute state and button still change.
                if (fragment.player != null)
                    fragment.player.setVolume(fragment.volume);
                break;
            }
            case 13: {
                // The inline player stops while the video plays full screen.
                VerticalVideoFragment fragment = (VerticalVideoFragment) target;
                ContentVideo video = (ContentVideo) payload;
                // Without a video or an attached activity, nothing happens and the inline player
                // keeps playing.
                if (video == null || fragment.getActivity() == null)
                    return;
                if (fragment.player != null && fragment.player.isPlaying())
                    fragment.player.pause();
                Intent intent = new Intent(fragment.getActivity(), VerticalVideoFullScreenActivity.class);
                intent.putExtra(VerticalVideoFullScreenActivity.CONTENT_VIDEO, video);
                // Same resize mode (2, fixed height) as the inline player.
                intent.putExtra(VerticalVideoFullScreenActivity.VIDEO_RESIZE_MODE, 2);
                fragment.startActivity(intent);
                break;
            }
            case 14: {
                // "Not interested": the user picks what to see less of for this content.
                LikeViewCtrl likeViewCtrl = (LikeViewCtrl) target;
                // Without a content id, the click does nothing.
                if (likeViewCtrl.contentId != null)
                    DislikeActivity.start(likeViewCtrl.contentId, view.getContext());
                break;
            }
            case 15: {
                // Saves or removes the bookmark; once the server confirms, the bounce plays and the
                // screen tells whether it was added or removed.
                LikeViewCtrl likeViewCtrl = (LikeViewCtrl) target;
                LikesViewCtrl likesViewCtrl = (LikesViewCtrl) payload;
                LikeStatus status = likeViewCtrl.status;
                // Clicks are ignored while a toggle is loading, so two requests never overlap.
                if (status == null || status.isLoading())
                    return;
                // True only when the click adds the bookmark.
                likeViewCtrl.pendingAnimation = !status.haveLike();
                likesViewCtrl.toggle(status, new LikeViewResponse(likeViewCtrl));
                break;
            }
            default:
                break;
        }
    }
}
