package tasks;

import it.qualebex.qualebex.ui.fragments.blocks.VerticalVideoFragment;

/**
 * Repeating check of a playing social video (kind 3): once the video has been playing for
 * VIEW_SECONDS it counts as viewed and is tracked once. It reschedules itself every second on the
 * fragment's delay handler while the player plays, and stops when it does not.
 */
public final class VideoTrackingTask implements Runnable {

    public static final int VIEW_SECONDS = 3;

    public final int kind;
    public final VerticalVideoFragment fragment;
    public final String articleUri;
    public final String title;
    public final String socialVideoId;
    public int playedSeconds;

    public VideoTrackingTask(int kind, VerticalVideoFragment fragment, String articleUri, String title, String socialVideoId) {
        this.kind = kind;
        this.fragment = fragment;
        this.articleUri = articleUri;
        this.title = title;
        this.socialVideoId = socialVideoId;
    }

    @Override
    public void run() {
        if (fragment.player == null || !fragment.player.isPlaying() || fragment.delayHandler == null) return;
        if (playedSeconds == VIEW_SECONDS && fragment.analytics != null) {
            fragment.analytics.trackSocialVideoView(articleUri, socialVideoId);
            return;
        }
        playedSeconds++;
        fragment.delayHandler.postDelayed(this, 1000L);
    }
}
