/*
 * Adjusts layout once a view has been measured, in one of two modes fixed at construction, and
 * also counts completions in a batch of network requests. The untyped target and callback are cast
 * according to the mode. Mode 0 treats them as a video player and its bottom bar view, and any
 * other mode as a text view and the text to fit into it. onRequestCompleted casts them to a
 * request batch and its response callback without checking mode.
 */
package it.qualebex.qualebex.ui.utils.videoplayer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import it.qualebex.qualebex.ui.utils.MeasureView;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.network.MultipleCoreRequests;

public final class CroppedTextTask implements MeasureView.OnMeasureListener {
	public final int mode;
	public final Object target;
	public final Object callback;

	public CroppedTextTask(int mode, Object target, Object callback) {
		this.mode = mode;
		this.target = target;
		this.callback = callback;
	}

	public final void onRequestCompleted(boolean success) {
		MultipleCoreRequests requests = (MultipleCoreRequests) target;
		MultipleCoreRequests.MultipleCoreRequestsResponse responseCallback = (MultipleCoreRequests.MultipleCoreRequestsResponse) callback;

		// Every call is counted, success or failure, and a failure only sets the shared finished
		// flag, so the batch reports success just when no request failed. Example: with three
		// requests where the second fails, the third call brings the count to 3, which equals the
		// size, and onAllFinished gets false.
		int finishedCount = ++requests.finishedCount;
		if (!success) {
			requests.finished = true;
		}
		if (finishedCount == requests.requests.size()) {
			responseCallback.onAllFinished(!requests.finished);
		}
	}

	@Override
	public final void onMeasure(int width, int height) {
		switch (mode) {
			case 0:
				// keep the play button above the measured bottom bar
				VideoPlayer videoPlayer = (VideoPlayer) target;
				View rootView = (View) callback;
				ConstraintLayout.LayoutParams bottomBarLP = (ConstraintLayout.LayoutParams) rootView.getLayoutParams();
				View buttonContainer = videoPlayer.playButtonContainer;
				FrameLayout.LayoutParams buttonContainerLp = (FrameLayout.LayoutParams) buttonContainer.getLayoutParams();
				// Example: bottom bar margins of 16 and 8 with a measured height of 48 give the
				// button container a bottom margin of 72.
				buttonContainerLp.bottomMargin = bottomBarLP.bottomMargin + bottomBarLP.topMargin + height;
				buttonContainer.setLayoutParams(buttonContainerLp);
				return;

			default:
				// crop the text to the measured size and let the view wrap it
				QualeBexTextView textView = (QualeBexTextView) target;
				CharSequence subject = (CharSequence) callback;
				textView.setText(textView.cropToLines(subject, width, height));
				ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
				layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				// Clearing the weight lets wrap content decide the height instead of a share of
				// the parent's leftover space.
				if (layoutParams instanceof LinearLayout.LayoutParams) {
					((LinearLayout.LayoutParams) layoutParams).weight = 0;
				}
				textView.setLayoutParams(layoutParams);
		}
	}
}
