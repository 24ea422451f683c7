package it.qualebex.qualebex.ui.content.scroll;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base holder; inflates the given layout into the parent without attaching it, as RecyclerView
 * requires.
 */
public abstract class ItemHolder<T extends ScrollPresenter.ScrollItem> extends RecyclerView.ViewHolder {

    /**
     * View type ids start at 2, since newType pre-increments. Every type is assigned once, in
     * class-initialisation order.
     */
    public static int typeCounter = 1;

    public ItemHolder(ViewGroup parent, @LayoutRes int resId) {
        super(LayoutInflater.from(parent.getContext()).inflate(resId, parent,false));
    }

    public static int newType() {
        return ++typeCounter;
    }

    /**
     * Holders that need only their item override this; the others bind through their own
     * overloads, which take what else they need.
     */
    public void bind(T item) {
    }

}
