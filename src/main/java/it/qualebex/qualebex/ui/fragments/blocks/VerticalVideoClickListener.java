/*
 * Handles taps on a vertical video screen: action 0 toggles playback and briefly shows the play
 * overlay, and any other action toggles the comment sheet. Hiding the overlay is left to
 * VerticalVideoTask action 2 on the fragment's mainHandler, and both classes share the
 * hideControlsScheduled flag.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;

public final class VerticalVideoClickListener implements View.OnClickListener {

  public final int action;
  public final VerticalVideoFragment fragment;

  public VerticalVideoClickListener(VerticalVideoFragment fragment, int action) {
    this.action = action;
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    switch (action) {
      case 0:
        // While the comment sheet is open, a tap on the video only closes the sheet and leaves
        // playback alone.
        if (fragment.commentSheet != null && fragment.commentSheet.isOpened()) {
          fragment.commentSheet.hide();
          return;
        }
        if (fragment.mainHandler != null) {
          fragment.overPlayButton.setVisibility(View.VISIBLE);
          fragment.player.playOrPause();
          if (fragment.pauseIcon != null && fragment.playIcon != null) {
            // The state is read after playOrPause, so a paused player shows the play icon. The
            // first tap falls to the else branch and marks playback as started.
            if (!fragment.player.isPlaying() && fragment.hasStarted) {
              fragment.playIcon.setVisibility(View.VISIBLE);
              fragment.pauseIcon.setVisibility(View.GONE);
            } else {
              fragment.hasStarted = true;
              fragment.playIcon.setVisibility(View.GONE);
              fragment.pauseIcon.setVisibility(View.VISIBLE);
            }
            fragment.isPaused = !fragment.player.isPlaying();
            fragment.animateTitles();
          }
          // The flag stops repeated taps from queuing more than one hide. The task clears it after
          // hiding the overlay 2000 ms later.
          if (!fragment.hideControlsScheduled) {
            fragment.hideControlsScheduled = true;
            fragment.mainHandler.postDelayed(new VerticalVideoTask(fragment, 2), 2000L);
          }
        }
        break;
      default:
        fragment.commentSheet.showHide();
        break;
    }
  }
}
