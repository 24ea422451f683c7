/*
 * Shows one vertical video block with title, category, comment count, like state, volume and
 * fullscreen controls, and coordinates it with the host activity's bottom audio player and comment
 * sheet. onCreate picks those sheets up from MainActivity or ChannelActivity. bind then builds the
 * VerticalVideoPlayer and wires the views. onShow, onHide, onPause and onResume start, stop, pause
 * and resume the player. Flags such as autoplayEnabled, isShown, pausedBySheet and
 * resumeWasPlaying carry state between these callbacks, and delayed main-thread posts hand the
 * audio back and forth with the bottom player.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.content.multimedia.ContentData;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.dialog.BottomCommentSheetDialog;
import it.qualebex.qualebex.dialog.BottomPlayerSheetDialog;
import it.qualebex.qualebex.service.AnimationCallback;
import it.qualebex.qualebex.ui.activities.ChannelActivity;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.utils.AnimUtils;
import it.qualebex.qualebex.ui.utils.videoplayer.VerticalVideoPlayer;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.DisplayUtil;
import it.qualebex.qualebex.utils.KeyboardUtil;

import java.util.ArrayList;

import org.json.JSONObject;

import actions.FilterConfirmListener;
import tasks.VideoTrackingTask;

public class VerticalVideoFragment extends BlockFragment {

    public static final int defaultPosition = 0;
    /**
     * Volume given to the player in bind: 0.0 when the content is muted, 1.0 otherwise.
     */
    public float volume = 0.0f;
    public VerticalVideoPlayer player;
    public QualeBexTextView titleView, categoryView;
    public AppCompatImageView playIcon, pauseIcon;
    public View overPlayButton;
    public BottomCommentSheetDialog commentSheet;
    public BottomPlayerSheetDialog bottomPlayerSheet;
    /**
     * Reset at the start of every onShow and set true only when autoplay actually started playback
     * there. onWebAudioPlayer ignores audio-focus changes while it is false, and onResume uses it
     * to choose the icons.
     */
    public boolean isShown;
    public BlockItemNews newsItem;
    public ContentData contentData;
    public QualeBexWebAnalytics analytics;
    public Handler mainHandler, delayHandler;
    public DisplayUtil displayUtil;
    public boolean isMuted;
    public KeyboardUtil keyboardUtil;
    public TextView infoText;
    /**
     * Set in onPause when the player was playing, so that onResume restarts playback once and then
     * clears it.
     */
    public boolean resumeWasPlaying;
    /**
     * Set in onCreate when the bottom player is already playing with autoplay on, and in
     * onWebAudioPlayer when the video pauses for web audio. onHide and onWebAudioPlayer clear it
     * after restarting the other side.
     */
    public boolean pausedBySheet;
    public int lastPosition = -1;
    /**
     * Starts true. bind and onShow recompute it from the content data's autoplay flag and the
     * player's Wi-Fi-only check, and onPause forces it to false.
     */
    public boolean autoplayEnabled = true;
    public boolean hasStarted;
    /**
     * Removed from delayHandler in onDestroy when both are set, so it cannot run after
     * destruction.
     */
    public VideoTrackingTask delayedRunnable;
    public boolean isPaused;
    public boolean hideControlsScheduled;

    /**
     * Registered in a field initializer because AndroidX requires registerForActivityResult to be
     * called before the fragment is created. Results go to VerticalVideoCallbacks, and the
     * launcher is handed to the comment sheet in onCreate.
     */
    public final ActivityResultLauncher<Intent> commentResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new VerticalVideoCallbacks(this));

    @Override
    public int getLayoutResource() {
        return AppResources.layout.fragment_block_vertical_video;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keyboard helper and analytics need the activity; analytics come from the application
        // object cast to MainAppLauncher.
        if (getActivity() != null) {
            keyboardUtil = new KeyboardUtil(getActivity());
            analytics = ((MainAppLauncher) getActivity().getApplicationContext()).getAnalytics();

        }

        // Only these two host activities supply the comment and bottom-player sheets. Under any
        // other host both stay null, and the comment and audio-handoff steps below are skipped.
        if (getActivity() instanceof MainActivity) {
            commentSheet = ((MainActivity) getActivity()).getCommentSheetDialog();
            bottomPlayerSheet = ((MainActivity) getActivity()).getBottomPlayerSheetDialog();
        } else if (getActivity() instanceof ChannelActivity) {
            commentSheet = ((ChannelActivity) getActivity()).getCommentSheetDialog();
            bottomPlayerSheet = ((ChannelActivity) getActivity()).getBottomPlayerSheetDialog();
        }

        // If the bottom player is already playing when this fragment is created with autoplay on,
        // the flag lets onHide toggle the bottom player back later.
        if (autoplayEnabled && bottomPlayerSheet != null && bottomPlayerSheet.isPlaying()) {
            pausedBySheet = true;
        }

        if (commentSheet != null) {
            commentSheet.setActivityForResult(commentResultLauncher);
            commentSheet.addOnKeyboardListener(keyboardUtil);
            commentSheet.setVerticalVideoCommentListener(new VerticalVideoCallbacks(this));
        }

        // The handler must exist before onShow or onWebAudioPlayer post to it.
        mainHandler = new Handler(Looper.getMainLooper());
        displayUtil = new DisplayUtil(getResources(), getContext());
    }

    @Override
    public void onShow() {
        super.onShow();
        isShown = false;

        // Nothing can play or be tracked until bind has created the player.
        if (player == null) return;

        if (contentData != null)
            autoplayEnabled = contentData.isAutoplay() && !player.isWifiOnly(getContext());

        // With autoplay on, sound on and a bottom player present, a VerticalVideoTask in mode 0 is
        // posted to run after 800 ms.
        if (autoplayEnabled && !isMuted && bottomPlayerSheet != null) {
            mainHandler.postDelayed(new VerticalVideoTask(this, 0), 800);
        }

        if (autoplayEnabled) {
            player.play();
            isShown = true;
            if (pauseIcon != null && playIcon != null) {
                pauseIcon.setVisibility(View.VISIBLE);
                playIcon.setVisibility(View.GONE);
            }
            animateTitles();
        }

        //tracking
        player.trackTotalView();
        if (analytics != null)
            player.trackSingleView(analytics);
    }

    @Override
    public void onHide() {
        super.onHide();
        if (player != null)
            player.stop();

        //give the audio back to the bottom player if this video had paused it
        if (pausedBySheet && bottomPlayerSheet != null && !bottomPlayerSheet.isPlaying()) {
            // The toggle is only called when the bottom player is not playing, so it switches that
            // player back on. The flag is then cleared so this happens once per takeover.
            bottomPlayerSheet.onPlayerToggle();
            pausedBySheet = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //to resume the video
        if (player != null && player.isPlaying()) {
            player.pause();
            resumeWasPlaying = true;
        }

        // After any pause, autoplay stays off until onShow or bind recomputes it. Because of this,
        // onResume without resumeWasPlaying shows the overlay and play icon and hides the pause
        // icon.
        autoplayEnabled = false;
        isPaused = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (player != null) {
            //if the vertical video was playing, resume playing
            if (resumeWasPlaying) {
                player.play();
                resumeWasPlaying = false;
                if (playIcon != null && pauseIcon != null) {
                    playIcon.setVisibility(View.GONE);
                    pauseIcon.setVisibility(View.VISIBLE);
                }
                animateTitles();
                // Returning here skips the comment options refresh below on this path.
                return;
            } else if (!player.isPlaying()) {
                if (overPlayButton != null && playIcon != null && pauseIcon != null) {
                    // Example: after onPause, autoplayEnabled is false, so the overlay and play
                    // icon become VISIBLE and the pause icon becomes GONE.
                    overPlayButton.setVisibility(autoplayEnabled && isShown ? View.GONE : View.VISIBLE);
                    playIcon.setVisibility(autoplayEnabled && isShown ? View.GONE : View.VISIBLE);
                    pauseIcon.setVisibility(autoplayEnabled && isShown ? View.VISIBLE : View.GONE);
                }
            }
        }

        // Refreshes comment sheet options for the current item on every resume except when
        // playback was resumed above.
        if (commentSheet != null && newsItem != null && displayUtil != null)
            commentSheet.fetchOptions(newsItem.getBaseUrl(), newsItem.getId(), displayUtil.isNeedResizeForDensity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null)
            player.release();

        if (delayHandler != null && delayedRunnable != null)
            delayHandler.removeCallbacks(delayedRunnable);

        lastPosition = -1;
    }

    @Override
    public void bind(Block block) {
        // bind does nothing until the fragment view exists. The block itself must be non-null,
        // because getNewsItems is called without a check.
        View view = getView();
        if (view != null) {
            ArrayList<BlockItemNews> newsItems = block.getNewsItems();
            if (newsItems != null && !newsItems.isEmpty()) {
                newsItem = newsItems.get(defaultPosition);

                if (newsItem == null) return;

                ContentVideo video = newsItem.getVideo();

                // If parsing fails, contentData keeps its previous value, which is null on the
                // first bind. In that case autoplay stays on, sound stays on and the title is
                // hidden.
                try {
                    JSONObject data = newsItem.getData();
                    this.contentData = new ContentData(data);
                } catch (Exception ignored) {}

                View progressContainer = view.findViewById(AppResources.id.progress_container);
                // Returning true consumes every touch on the progress container, so touches there
                // never reach the views beneath it.
                progressContainer.setOnTouchListener((v, event) -> true);

                player = new VerticalVideoPlayer(view.findViewById(AppResources.id.player_view), video, newsItem.getImage(), 44, progressContainer, newsItem.getArticleUri(), newsItem.getId(), newsItem.getTitle(), new VerticalVideoCallbacks(this));
                player.hidePlayerBtn();
                player.setAccentColor(block.isToday() ? AppResources.color.todayBlue : AppResources.color.colorAccent);
                player.setPayerResizeMode(2);

                if (contentData != null) {
                    // Autoplay needs both the content's autoplay flag and the player not being
                    // limited to Wi-Fi in the current context.
                    autoplayEnabled = contentData.isAutoplay() && !player.isWifiOnly(getContext());
                }

                if (autoplayEnabled)
                    progressContainer.setVisibility(View.VISIBLE);

                titleView = view.findViewById(AppResources.id.item_single_title);
                categoryView = view.findViewById(AppResources.id.item_single_category);
                playIcon = view.findViewById(AppResources.id.over_play_icon);
                // Initial icons: the play icon shows when autoplay is off, and the pause icon
                // shows when it is on.
                playIcon.setVisibility(!autoplayEnabled ? View.VISIBLE : View.GONE);
                pauseIcon = view.findViewById(AppResources.id.over_pause_icon);
                pauseIcon.setVisibility(!autoplayEnabled ? View.GONE : View.VISIBLE);
                overPlayButton = view.findViewById(AppResources.id.over_play_button);

                // The second argument selects the action of VerticalVideoClickListener: 0 here for
                // the player, 1 below for the comment button.
                player.setOnPlayClickListener(new VerticalVideoClickListener(this, 0));

                View volumeButtoContainer = view.findViewById(AppResources.id.volume_btn_container);
                AppCompatImageView volumeButton = view.findViewById(AppResources.id.volume_button);
                volumeButtoContainer.setOnClickListener(new FilterConfirmListener(12, this, volumeButton));

                //set mute or volume
                if (contentData != null) {
                    isMuted = contentData.isMute();
                    // Example: isMute true gives volume 0.0 and a half-transparent volume button
                    // at alpha 0.5. False gives 1.0 for both.
                    volume = isMuted ? 0.0f : 1.0f;

                    float volumeButtonAlpha = isMuted ? 0.5f : 1.0f;
                    volumeButton.setAlpha(volumeButtonAlpha);

                    player.setVolume(volume);
                }

                view.findViewById(AppResources.id.fullscreen_btn_container).setOnClickListener(new FilterConfirmListener(13, this, video));

                if (titleView != null) {
                    // The title shows only when content data exists, asks for a title, and the
                    // item's title is non-empty; in every other case it is hidden.
                    if (contentData != null && (contentData.isShowTitle() && (newsItem.getTitle() != null && !newsItem.getTitle().isEmpty()))) {
                        titleView.setText(newsItem.getTitle());
                        titleView.setVisibility(View.VISIBLE);
                    } else {
                        titleView.setVisibility(View.GONE);
                    }
                }

                if (newsItem.getCategory() != null) {
                    // Premium takes precedence over today. Premium and ordinary items tint the
                    // existing background with different colors, while today items replace the
                    // background with a drawable.
                    if (newsItem.isPremium()) {
                        DrawableCompat.setTint(categoryView.getBackground(), ContextCompat.getColor(getView().getContext(), AppResources.color.dossier_ui_03));
                    } else if (newsItem.isToday()) {
                        categoryView.setBackground(ContextCompat.getDrawable(getView().getContext(), AppResources.drawable.feature_today_radius));
                    } else {
                        DrawableCompat.setTint(categoryView.getBackground(), ContextCompat.getColor(getView().getContext(), AppResources.color.colorPrimary));
                    }
                    categoryView.setText(newsItem.getCategory());
                }

                View commentBtn = view.findViewById(AppResources.id.comment_btn);
                // Without a comment sheet the comment button gets no click listener.
                if (commentSheet != null)
                    commentBtn.setOnClickListener(new VerticalVideoClickListener(this, 1));

                int numComments = newsItem.getCommentsCount();
                // Example: 3 comments gives "3 " followed by the lowercased comments string. It is
                // set with a leading space and only when the count is nonzero, so zero leaves the
                // view's current text.
                String info = numComments + " " + getString(AppResources.string.comments).toLowerCase();

                infoText = view.findViewById(AppResources.id.block_single_info);

                if (numComments != 0) {
                    infoText.setText(" " + info);
                }

                bindLike(view, newsItem, false, false);
            }
        }
    }

    public final void animateTitles() {
        // Titles fade in over 500 ms only while isPaused is false. The category fade carries an
        // AnimationCallback with code 2.
        if (!isPaused) {
            if (titleView != null && categoryView != null) {
                titleView.startAnimation(AnimUtils.fade(500, View.VISIBLE, 0.0f, 1.0f, null));
                categoryView.startAnimation(AnimUtils.fade(500, View.VISIBLE, 0.0f, 1.0f, new AnimationCallback(this, 2)));
            }
        }
    }

    public void onWebAudioPlayer(boolean onAudioFocus) {
        // Audio-focus events are ignored unless autoplay started playback in onShow.
        if (!isShown) return; //the video is shown and was started

        // After an 800 ms delay on the main thread, the player's state is compared with the focus
        // change. If the video is playing and focus goes to web audio, the video pauses and
        // pausedBySheet is set. If the video is paused, focus is released and this method caused
        // the pause, playback resumes and the flag is cleared.
        mainHandler.postDelayed(() -> {
            boolean isPlaying = player.isPlaying();
            if (isPlaying && onAudioFocus) {
                pausedBySheet = true;
                player.pause();
                animateTitles();
            } else if (!isPlaying && !onAudioFocus && pausedBySheet) {
                pausedBySheet = false;
                player.play();
            }
        }, 800);
    }
}
