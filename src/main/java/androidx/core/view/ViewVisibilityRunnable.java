package androidx.core.view;

import android.view.View;

/**
 * Shared runnable on a view; kind 2 shows it (the video started loading), kind 3 hides it (the
 * first frame is drawn).
 */
public final class ViewVisibilityRunnable implements Runnable {
    public final View view;
    public final int kind;

    public ViewVisibilityRunnable(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only kind 2 shows the view. Every other kind hides it.
        switch (kind) {
            case 2:
                view.setVisibility(View.VISIBLE);
                return;
            default:
                view.setVisibility(View.GONE);
        }
    }
}
