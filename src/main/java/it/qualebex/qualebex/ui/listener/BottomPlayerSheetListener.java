/*
 * Callback contract that reports play-state changes and, separately, a stop of the player.
 */
package it.qualebex.qualebex.ui.listener;

public interface BottomPlayerSheetListener {

	void onPlaying(boolean isPlaying);

	void onPlayerStop();

}
