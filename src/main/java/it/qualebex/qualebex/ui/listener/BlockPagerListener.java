/*
 * Contract for the host of a paged view. It pairs a scroll-enabled setter with its getter, adds
 * queries about emptiness and the first position, and carries player pause, resume and play-state
 * calls.
 */
package it.qualebex.qualebex.ui.listener;

public interface BlockPagerListener {

	void setScrollEnabled(boolean enabled);

	boolean isScrollEnabled();

	boolean isNotEmpty();

	boolean goToFirstItem();

	boolean isFirstItem();

	void onPauseVideoPlayer();

	void onResumeVideoPlayer();

	void onPlayWebPlayer(boolean isPlaying);

	void getHome();

}
