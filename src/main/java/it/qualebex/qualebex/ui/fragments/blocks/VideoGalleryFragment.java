/*
 * Shows a video gallery block. The toolbar is titled from the block and linked to a generic video
 * channel. The first item gets one large autoplaying video, and the second and third items get two
 * thumbnails. bind builds the AutoVideoPlayer and the click listeners, and onShow, onHide and
 * onDestroy then play, stop and release that player.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.ApiURL;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.utils.videoplayer.AutoVideoPlayer;
import it.qualebex.qualebex.utils.ImageLoader;

public class VideoGalleryFragment extends BlockFragment {

    public static final int initialIndex = 0;
    /**
     * Created on each bind and null before the first one, which is why the lifecycle methods check
     * it.
     */
    public AutoVideoPlayer videoPlayer;

    @Override
    public int getLayoutResource() {
        return AppResources.layout.fragment_block_gallery_video;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Here the player is released after super.onDestroy has run.
        if (videoPlayer != null)
            videoPlayer.release();
    }

    @Override
    public void onShow() {
        if (videoPlayer != null)
            videoPlayer.play();
    }

    @Override
    public void onHide() {
        if (videoPlayer != null)
            videoPlayer.stop();
    }

    @Override
    public void bind(Block block) {
        View view = getView();
        if (view != null) {

            toolbar.setTitle(block.getTitle(), CNToolbar.GRAVITY_LEFT);
            toolbar.setTitleColor(AppResources.color.light_white);
            Channel channel = new Channel(APICtrl.BASE_URL, Channel.ChannelTypes.NORMAL_CHANNEL, getContext());
            channel.setChannelType(Channel.ChannelTypes.NORMAL_CHANNEL);
            // The toolbar action opens a channel built here rather than taken from the block. It
            // lists items of model Video from the list endpoint under APICtrl.BASE_URL.
            channel.setContentUrl(new ApiURL(APICtrl.BASE_URL + "/item/list/", new ApiURL.Parameter("model", "Video")));
            channel.setName("video");
            channel.setTitle("Video");
            setAction(channel, false);

            toolbar.setActionIcon(AppResources.color.light_white);

            //setup big video (first item)
            View videoLargeLayout = view.findViewById(AppResources.id.item_video_large);

            // Precondition: the block must hold at least three news items, because indexes 0, 1
            // and 2 are read without checks. With fewer, get throws IndexOutOfBoundsException.
            BlockItemNews news = block.getNewsItems().get(initialIndex);

            ContentVideo video = news.getVideo();
            // A first item without video gives the player a null URL together with the item image,
            // and the click listener below receives a null video.
            videoPlayer = new AutoVideoPlayer(videoLargeLayout.findViewById(AppResources.id.autoplay_lay), video != null ? video.getUrl(ContentVideo.Quality.SD) : null, news.getImage(), 44);

            TextView title = videoLargeLayout.findViewById(AppResources.id.title);
            title.setText(news.getTitle());
            int color = ContextCompat.getColor(title.getContext(), AppResources.color.color_text_white);
            title.setTextColor(color);
            bindClick(title, news);

            // The last argument tells VideoGalleryClickListener whether it serves the large player
            // (1) or a thumbnail (0).
            videoPlayer.setOnPlayClickListener(new VideoGalleryClickListener(this, video, news, 1));

            //setup other videos (second - third item)
            View videoSmallLayout = view.findViewById(AppResources.id.first_item_video_small);
            ImageView smallImage = videoSmallLayout.findViewById(AppResources.id.image_placeholder);
            ImageLoader.load(block.getNewsItems().get(1).getImage(), smallImage);

            TextView smallTitle = videoSmallLayout.findViewById(AppResources.id.title);
            smallTitle.setText(block.getNewsItems().get(1).getTitle());
            int smallColor = ContextCompat.getColor(videoSmallLayout.getContext(), AppResources.color.color_text_white);
            smallTitle.setTextColor(smallColor);
            BlockItemNews news1 = block.getNewsItems().get(1);
            ContentVideo video1 = news1.getVideo();
            // Both the thumbnail image and its whole layout get click handling. A tap on the image
            // is handled by the image's own listener before the layout sees it.
            smallImage.setOnClickListener(new VideoGalleryClickListener(this, video1, news1, 0));
            bindClick(videoSmallLayout, block.getNewsItems().get(1));

            //setup third item
            View videoSmallLayout1 = view.findViewById(AppResources.id.second_item_video_small);
            ImageView smallImage1 = videoSmallLayout1.findViewById(AppResources.id.image_placeholder);
            ImageLoader.load(block.getNewsItems().get(2).getImage(), smallImage1);

            TextView smallTitle1 = videoSmallLayout1.findViewById(AppResources.id.title);
            smallTitle1.setText(block.getNewsItems().get(2).getTitle());
            int smallColor1 = ContextCompat.getColor(videoSmallLayout1.getContext(), AppResources.color.color_text_white);
            smallTitle1.setTextColor(smallColor1);

            BlockItemNews news2 = block.getNewsItems().get(2);
            ContentVideo video2 = news2.getVideo();
            smallImage1.setOnClickListener(new VideoGalleryClickListener(this, video2, news2, 0));
            bindClick(videoSmallLayout1, block.getNewsItems().get(2));
        }
    }
}
