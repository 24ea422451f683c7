/*
 * Shows the first news item of a social block: its title, a source label, a subtitle made of the
 * relative date and the feed name, and either an autoplaying video or a single tappable image.
 * bind fills the views and creates a video player only when the item has a video. onShow, onHide
 * and onDestroy then play, stop and release that player, and each of them does nothing while no
 * player exists.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.util.TextJoiner;
import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.utils.DateUtils;
import it.qualebex.qualebex.ui.utils.videoplayer.AutoVideoPlayer;
import it.qualebex.qualebex.utils.ImageLoader;

public class SocialFragment extends BlockFragment {

    public static final int initialIndex = 0;
    /**
     * Assigned by bind only when the first item has a video, so it stays null for photo items and
     * the lifecycle methods must check it.
     */
    public AutoVideoPlayer videoPlayer;

    @Override
    public int getLayoutResource() {
        return AppResources.layout.fragment_block_social;
    }

    @Override
    public void onDestroy() {
        // The player is released before super.onDestroy runs.
        if (videoPlayer != null)
            videoPlayer.release();

        super.onDestroy();
    }

    @Override
    public void onShow() {
        super.onShow();
        if (videoPlayer != null)
            videoPlayer.play();
    }

    @Override
    public void onHide() {
        super.onHide();
        if (videoPlayer != null)
            videoPlayer.stop();
    }

    @Override
    public void bind(Block block) {
        // Binding is skipped when there is no block, no items, or no created view yet, since every
        // step below reads from getView().
        if (block == null || block.getNewsItems() == null || block.getNewsItems().isEmpty() || getView() == null)
            return;

        TextView source = getView().findViewById(AppResources.id.text_source);
        TextView content = getView().findViewById(AppResources.id.text_content);
        TextView subtitle = getView().findViewById(AppResources.id.text_subtitle);
        ImageView image = getView().findViewById(AppResources.id.image_view);
        View videoLayout = getView().findViewById(AppResources.id.player_view);

        BlockItemNews news = block.getNewsItems().get(initialIndex);

        content.setText(news.getTitle());
        // An empty description hides the source label with INVISIBLE, which keeps its space in the
        // layout, unlike GONE. A null description is not handled here, so getDescription must
        // return a string.
        if (!news.getDescription().isEmpty())
            source.setText(news.getDescription());
        else
            source.setVisibility(View.INVISIBLE);

        if (block.isToday())
            source.setBackgroundColor(ContextCompat.getColor(getView().getContext(), AppResources.color.todayBlue));

        //subtitle
        String date = DateUtils.getRelativeTimeSpanString(news.getDate());
        // optString returns the fallback "null" when the key is missing. That value, the literal
        // "undefined" and an empty string all count as no feed, and then the subtitle shows only
        // the date.
        String feed = news.getData().optString("source", "null");

        if ("null".equals(feed) || "undefined".equals(feed) || feed.isEmpty())
            subtitle.setText(date);
        else {
            // Joins the date, a four-space separator, the video or photo label, a space and the
            // feed name. The label depends on whether the item has a video.
            String generatedSubtitle = TextJoiner.newAppendedBuilder(date, "    ")
                    .append(getString(news.getVideo() != null ? AppResources.string.video_of : AppResources.string.photo_of))
                    .append(" ")
                    .append(feed).toString();
            subtitle.setText(generatedSubtitle);
        }


        //video or single image
        if (news.getVideo() != null) {
            videoLayout.setVisibility(View.VISIBLE);
            // The player uses the SD quality URL and is attached to the player layout, so the
            // static image view is hidden in this branch.
            videoPlayer = new AutoVideoPlayer(videoLayout, news.getVideo().getUrl(ContentVideo.Quality.SD), news.getImage(), 44);
            videoPlayer.setPayerResizeMode(2);
            videoPlayer.setOnPlayClickListener(new SocialClickListener(this, news, 0)); //0=video
            image.setVisibility(View.GONE);
        } else {
            videoLayout.setVisibility(View.GONE);
            // Photo items load the original image at HIGH quality into the image view and make
            // that view the tap target.
            ImageLoader.load(news.getImage().getOriginal(ContentImage.Quality.HIGH), image);
            image.setOnClickListener(new SocialClickListener(this, news, 1)); //1=photo
        }
    }
}
