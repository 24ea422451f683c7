package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;

/**
 * Actions 0 and 1 pause the bottom player, any other action hides the playback controls
 */
public final class VerticalVideoTask implements Runnable {

  public final int action;
  public final VerticalVideoFragment fragment;

  public VerticalVideoTask(VerticalVideoFragment fragment, int action) {
    this.action = action;
    this.fragment = fragment;
  }

  @Override
  public void run() {
    switch (action) {
      case 0:
        // Unlike action 1, this dereferences bottomPlayerSheet without a null check.
        if (fragment.bottomPlayerSheet.isPlaying()) {
          fragment.bottomPlayerSheet.onPlayerToggle();
          fragment.pausedBySheet = true;
        }
        break;
      case 1:
        if (fragment.bottomPlayerSheet != null && fragment.bottomPlayerSheet.isPlaying()) {
          fragment.bottomPlayerSheet.onPlayerToggle();
          fragment.pausedBySheet = true;
        }
        break;
      default:
        fragment.overPlayButton.setVisibility(View.GONE);
        // Clears the flag so the next tap can schedule another hide.
        fragment.hideControlsScheduled = false;
        break;
    }
  }
}
