package it.qualebex.qualebex.ui.content;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import it.qualebex.qualebex.core.models.AdResponse;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.core.models.content.ContentBody;
import it.qualebex.qualebex.ui.common.ImpressionsViewCtrl;
import it.qualebex.qualebex.ui.content.comments.CommentsFragment;
import it.qualebex.qualebex.ui.content.pages.PageFragment;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentAndCommentsFragment;
import it.qualebex.qualebex.ui.content.scroll.ScrollContentFragment;
import it.qualebex.qualebex.ui.content.scroll.ScrollPresenter;
import it.qualebex.qualebex.ui.fragments.blocks.AdvertFragment;
import it.qualebex.qualebex.utils.KeyboardUtil;

import java.util.Collections;
import java.util.List;

/**
 * Pages of the content screen's vertical pager. A scrolling article is one page holding the whole
 * list (with its comments when they can be read); a paged article has one page per
 * PageFragment.Page, an advert page per AdResponse, and the comments as last page.
 */
public class ContentAdapter extends FragmentStateAdapter {

    public final ContentActivity activity;
    public final ContentBody body;
    public final CommentsOptions commentsOptions;
    public final ViewPager2 viewPager;
    public final KeyboardUtil host;
    public final ImpressionsViewCtrl impressionTracker;
    /**
     * ScrollItems, PageFragment.Page or AdResponse, one per page before the comments page.
     */
    public final List<Object> pages;
    public final boolean paged;
    /**
     * Keyed by page position; createFragment only overwrites entries, and this class never removes
     * them.
     */
    public final SparseArray<Fragment> fragments = new SparseArray<>();
    public final SparseArray<AdvertFragment> advertFragments = new SparseArray<>();
    /**
     * The shown page with a comment box, or null when the page has none.
     */
    public Fragment currentFragment;
    public Fragment commentsFragment;
    public int currentPosition;
    /**
     * Set to open the keyboard as soon as the comments page is shown.
     */
    public boolean showKeyboardPending;

    /**
     * Scrolling article: the items become one list page.
     */
    public ContentAdapter(@NonNull ContentActivity activity, @NonNull ContentBody body, @NonNull ScrollPresenter.ScrollItems items, @NonNull CommentsOptions commentsOptions) {
        // With paged false there is no separate comments page; comments live inside the list page
        // when they can be read.
        this(activity, body, Collections.<Object>singletonList(items), commentsOptions, false);
    }

    /**
     * Paged article: pages and ads as merged by AdCtrl.mergeDetails, followed by a comments page.
     */
    public ContentAdapter(@NonNull ContentActivity activity, @NonNull ContentBody body, @NonNull List<Object> pages, @NonNull CommentsOptions commentsOptions) {
        this(activity, body, pages, commentsOptions, true);
    }

    public ContentAdapter(ContentActivity activity, ContentBody body, List<Object> pages, CommentsOptions commentsOptions, boolean paged) {
        super(activity);
        this.activity = activity;
        this.body = body;
        this.pages = pages;
        this.commentsOptions = commentsOptions;
        this.paged = paged;
        this.viewPager = activity.verticalPager;
        this.host = new KeyboardUtil(activity);
        this.impressionTracker = activity.getImpressionsViewCtrl();

        // Related content gets the article details as soon as the adapter exists, before any page
        // is created.
        activity.getRelatedCtrl().setDetails(body.getDetails());
    }

    @Override
    public int getItemCount() {
        // Example: 3 pages and 1 advert in a paged article give 4 + 1 = 5 items, the last being
        // comments.
        return pages.size() + (paged ? 1 : 0);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Fragment fragment;

        // Position pages.size() exists only when paged; a scrolling article has 1 item, so
        // position 1 is never asked for.
        if (position == pages.size()) {
            fragment = CommentsFragment.getInstance(commentsOptions, 0, activity.commentAuthorId);
            commentsFragment = fragment;
        } else {
            Object page = pages.get(position);

            if (page instanceof ScrollPresenter.ScrollItems) {
                ScrollPresenter.ScrollItems items = (ScrollPresenter.ScrollItems) page;

                // When comments can be read, the list page also serves as commentsFragment.
                if (commentsOptions.canRead()) {
                    fragment = ScrollContentAndCommentsFragment.getInstance(items, commentsOptions, body.getDetails());
                    commentsFragment = fragment;
                } else {
                    fragment = ScrollContentFragment.getInstance(items);
                }
            } else if (page instanceof AdResponse) {
                AdvertFragment advertFragment = AdvertFragment.getInstance((AdResponse) page);
                advertFragments.put(position, advertFragment);
                fragment = advertFragment;
            } else {
                // Any other entry is cast to PageFragment.Page; a different type throws
                // ClassCastException.
                fragment = ((PageFragment.Page) page).getFragment();
            }
        }

        fragments.put(position, fragment);

        // Set only when the current page's fragment is created; this method does not follow later
        // changes of currentPosition.
        if (position == currentPosition) {
            // Pages without a comment box leave it null, so it must be null-checked before use as
            // CommentableItem.
            currentFragment = fragment instanceof CommentableItem ? fragment : null;
        }

        return fragment;
    }

    /**
     * The fragment of the page shown, if already made.
     */
    public Fragment getFragment() {
        // Null while the page at currentPosition has not been created.
        return fragments.get(currentPosition);
    }

    /**
     * A page with a comment box.
     */
    public interface CommentableItem {
        void loadEditText();

        void showKeyboard(boolean show);
    }
}
