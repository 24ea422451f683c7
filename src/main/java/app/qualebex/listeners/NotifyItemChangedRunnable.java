/*
 * A deferred task that tells the discussion upload fragment's adapter to redraw the item at the
 * stored position.
 */
package app.qualebex.listeners;

import it.qualebex.qualebex.ui.fragments.NewDiscussionUploadFragment;

public final class NotifyItemChangedRunnable implements Runnable {

    public final NewDiscussionUploadFragment fragment;
    public final int kind;
    public final int position;

    public NotifyItemChangedRunnable(NewDiscussionUploadFragment fragment, int position, int kind) {
        super();
        this.kind = kind;
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void run() {
        // Both branches issue the same notifyItemChanged call, so kind does not change the result.
        switch(this.kind) {
            case 0:
                fragment.getNewDiscussionAdapter().notifyItemChanged(position);
                break;
            default:
                fragment.getNewDiscussionAdapter().notifyItemChanged(position);
                break;
        }
    }
}
