/*
 * Runnable posted with a delay to hide the keyboard of a ScrollContentAndCommentsFragment; every
 * type value leads to showKeyboard(false).
 */
package it.qualebex.qualebex.ui.content.scroll;

public final class HideKeyboardRunnable implements Runnable {
    public final int type;
    public final ScrollContentAndCommentsFragment fragment;

    public HideKeyboardRunnable(ScrollContentAndCommentsFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                fragment.showKeyboard(false);
                return;
            default:
                fragment.showKeyboard(false);
                return;
        }
    }
}
