/*
 * Fills a three-news block: the first news is given CoverImageLoadListener, the other two
 * ThumbImageLoadListener, and both listeners also receive the title and its layout params. bind
 * sets the block title and action and then calls bindNews for each of the three slots. A slot
 * beyond the list's size is hidden. Each shown slot gets a title, an image or no image, a line
 * with the relative time and comment count, a like button and a click.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.utils.DateUtils;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.List;

/**
 * Block showing three news: the first with a cover image, the other two as rows with a thumbnail.
 * A row whose image fails lets its title take the whole width.
 */
public class NewsTripleFragment extends BlockFragment {

    @Override
    public void bind(Block block) {
        List<BlockItemNews> newsItems = block.getNewsItems();
        // bindNews calls getView() without a null check, so this early return is what keeps it
        // from running with no view.
        if (newsItems.isEmpty() || getView() == null) return;

        toolbar.setTitle(block.getTitle(), CNToolbar.GRAVITY_LEFT);
        setAction(block.getAction(), false);

        // Slots are filled by index, so a block with two news shows the first two slots and hides
        // the third.
        bindNews(R.id.first_item, newsItems, 0);
        bindNews(R.id.second_item, newsItems, 1);
        bindNews(R.id.third_item, newsItems, 2);
    }

    public void bindNews(@IdRes int viewId, List<BlockItemNews> newsItems, int index) {
        View itemView = getView().findViewById(viewId);
        // A layout without this id is skipped without error.
        if (itemView == null) return;

        // A block with fewer than three news hides the rows it cannot fill.
        if (index >= newsItems.size()) {
            itemView.setVisibility(View.GONE);
            return;
        }

        BlockItemNews news = newsItems.get(index);
        // Made visible again because an earlier bind with fewer news may have hidden this slot.
        itemView.setVisibility(View.VISIBLE);

        QualeBexTextView title = itemView.findViewById(R.id.title);
        title.setText(news.getTitle());

        ImageViewWithMask image = itemView.findViewById(R.id.item_image);
        // The title must sit directly in a ConstraintLayout, or this cast throws
        // ClassCastException.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) title.getLayoutParams();
        if (news.getImage() == null) {
            image.setVisibility(View.GONE);
        } else if (index == 0) {
            ImageLoader.load(news.getImage().getFormatFromServer(), image, new CoverImageLoadListener(image, params, title));
        } else {
            ImageLoader.load(news.getImage().getFormatFromServer(), image, new ThumbImageLoadListener(image, params, title));
        }

        QualeBexTextView time = itemView.findViewById(R.id.time_news);
        int commentsCount = news.getCommentsCount();
        // Three comments give "3 comments" and zero give "". trim then drops the three trailing
        // spaces, so only the time is shown.
        String comments = commentsCount != 0 ? (commentsCount + " " + getString(R.string.comments).toLowerCase()) : "";
        time.setText((DateUtils.getRelativeTimeSpanString(news.getDate()) + "   " + comments).trim());

        bindLike(itemView, news, false, false);
        bindClick(itemView, news);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_triple;
    }
}
