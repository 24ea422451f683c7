/*
 * Forwards the vertical distance of each scroll callback to the comments adapter, which updates
 * the comment input view from it; dy is positive when scrolling toward the end.
 */
package it.qualebex.qualebex.ui.content.scroll;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.ui.content.scroll.helpers.OnUserScrollListener;

public final class ScrollVisibilityListener extends OnUserScrollListener
{
    public final ScrollContentAndCommentsAdapter adapter;

    public ScrollVisibilityListener(ScrollContentAndCommentsAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy, boolean userScrolling)
    {
        adapter.updateInputViewOnScroll(dy);
    }
}
