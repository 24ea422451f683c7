package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;
import android.widget.TextView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.utils.DateUtils;
import it.qualebex.qualebex.ui.utils.videoplayer.AutoVideoPlayer;

/**
 * Block showing one video item: it plays muted while the page is shown, as the social block's
 * video does, and a tap opens the video article.
 */
public class SingleVideoFragment extends SocialFragment {

    @Override
    public int getLayoutResource() {
        return AppResources.layout.fragment_block_single_video;
    }

    @Override
    public void bind(Block block) {
        View view = getView();
        // No view, or no items, means nothing is bound.
        if (view == null || block.getNewsItems().isEmpty()) return;

        toolbar.setTitle(block.getTitle(), CNToolbar.GRAVITY_LEFT);
        setAction(block.getAction(), false);

        // initialIndex has to be within the list; only an empty list is checked above.
        BlockItemNews news = block.getNewsItems().get(initialIndex);
        ContentVideo video = news.getVideo();
        // Without a video the player shows just the item image.
        videoPlayer = new AutoVideoPlayer(view.findViewById(AppResources.id.autoplay_lay), video != null ? video.getUrl(ContentVideo.Quality.SD) : null, news.getImage(), 44);

        TextView title = view.findViewById(AppResources.id.title);
        title.setText(news.getTitle());

        TextView info = view.findViewById(AppResources.id.block_single_info);
        int commentsCount = news.getCommentsCount();
        String comments = commentsCount != 0 ? (commentsCount + " " + getString(AppResources.string.comments).toLowerCase()) : "";
        info.setText((DateUtils.getRelativeTimeSpanString(news.getDate()) + "   " + comments).trim());

        // The play button opens the article like the rest of the block.
        bindClick(view, news);
        // performClick runs whatever click listener the root has at tap time, which is the one
        // bindClick sets just above.
        videoPlayer.setOnPlayClickListener(v -> view.performClick());
        bindLike(view, news, false, false);
    }
}
