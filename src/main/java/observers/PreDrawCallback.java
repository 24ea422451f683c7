package observers;

import android.view.ViewTreeObserver;

import it.qualebex.qualebex.ui.activities.WizardResponseListener;
import it.qualebex.qualebex.ui.utils.AnimUtils;

/**
 * One-shot check before a list is drawn, chosen by kind. Kind 4: the feed wizard's list, just
 * filled, brings its rows in with the list animation.
 */
public final class PreDrawCallback implements ViewTreeObserver.OnPreDrawListener {

    public final Object target;
    public final int kind;

    public PreDrawCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onPreDraw() {
        WizardResponseListener listener = (WizardResponseListener) target;
        // Removed first so the animation runs once, on the first draw after the list is filled,
        // and not on every later frame.
        listener.activity.feedListView.getViewTreeObserver().removeOnPreDrawListener(this);
        AnimUtils.animateRecyclerItems(listener.activity.feedListView);
        // Returning true lets this frame draw.
        return true;
    }
}
