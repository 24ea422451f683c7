/*
 * Shows a block of two news items in the first_item and second_item slots. bind requires at least
 * two news items, then sets the toolbar and action and fills both slots. Each slot gets a masked
 * or plain image, a title, a cropped description and a time line with the comment count, plus the
 * shared like and click handling. Optional views missing from a slot are skipped.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.utils.DateUtils;
import it.qualebex.qualebex.ui.utils.MeasureView;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.List;

public class NewsDoubleFragment extends BlockFragment {

    public static final int defaultIndex = 0;

    /**
     * When the item exists, makes the slot visible and paints the whole fragment view in the
     * background colour; otherwise it hides the slot. bind checks for two items first, so the hide
     * branch runs only on a null entry.
     */
    public void bindSimpleContentItemNews(@IdRes int viewId, List<BlockItemNews> news, int newsIndex) {
        if (getView() == null) return;
        View itemView = getView().findViewById(viewId);
        if (itemView == null) return;

        if (news.size() > newsIndex && news.get(newsIndex) != null) {
            BlockItemNews newsElem = news.get(newsIndex);
            itemView.setVisibility(View.VISIBLE);
            getView().setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.background));

            bindSimpleContentItemNews(itemView, newsElem);
        } else {
            itemView.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    public void bindSimpleContentItemNews(View itemView, BlockItemNews newsElem) {
        AppCompatImageView imageView = itemView.findViewById(R.id.item_double_image);
        if (newsElem.getImage() != null) {
            // Image views that support a mask get the server-format URL with the mask and
            // placeholder drawables; other views use the plain loader.
            if ((imageView instanceof ImageViewWithMask)) {
                ImageLoader.loadUrlWithMask(newsElem.getImage().getFormatFromServer(), R.drawable.placeholder_mask_80, R.drawable.img_placeholder, (ImageViewWithMask) imageView);
            } else {
                ImageLoader.load(newsElem.getImage(), imageView);
            }
        }
        // The picture container is measured with a visitor holding the image view, but only when
        // the layout has that container.
        View pictureContainer = itemView.findViewById(R.id.picture_container);
        if (pictureContainer != null) {
            MeasureView.measure(pictureContainer, new NodeTextVisitor(imageView));
        }

        // Whenever time_news exists, this text is overwritten below by the combined time and
        // comments line.
        if (itemView.findViewById(R.id.time_news) != null) {
            QualeBexTextView timeView = itemView.findViewById(R.id.time_news);
            timeView.setText(DateUtils.getRelativeTimeSpanString(newsElem.getDate()));
        }

        View titleView = itemView.findViewById(R.id.title);
        if (titleView != null) {
            TextView itemTitle = itemView.findViewById(R.id.title);
            itemTitle.setText(newsElem.getTitle());
        }

        View descView = itemView.findViewById(R.id.description);
        if (descView != null) {
            QualeBexTextView itemDesc = itemView.findViewById(R.id.description);
            itemDesc.setCroppedText(newsElem.getDescription());
        }

        if (itemView.findViewById(R.id.time_news) != null) {
            String relativeTime = DateUtils.getRelativeTimeSpanString(newsElem.getDate());
            int commentsCount = newsElem.getCommentsCount();
            // With 3 comments the line is the relative time, three spaces, then "3" and the
            // lowercased comments string. With zero comments the three spaces remain after the
            // time, untrimmed.
            String comments = commentsCount != 0 ? (commentsCount + " " + getString(R.string.comments).toLowerCase()) : "";
            TextView timeView = itemView.findViewById(R.id.time_news);
            timeView.setText(relativeTime + "   " + comments);
        }

        bindLike(itemView, newsElem, false, false);
        bindClick(itemView, newsElem);
    }

    @Override
    public void bind(Block block) {
        // Binds nothing unless the block has items and at least two news items; a shorter block
        // leaves the layout untouched, toolbar title included.
        if (block == null || block.getItems() == null || block.getItems().isEmpty()) {
            return;
        }

        List<BlockItemNews> newsItems = block.getNewsItems();
        if (newsItems.size() < 2) {
            return;
        }

        toolbar.setTitle(block.getTitle(), CNToolbar.GRAVITY_LEFT);
        setAction(block.getAction(), false);

        bindSimpleContentItemNews(R.id.first_item, newsItems, 0);
        bindSimpleContentItemNews(R.id.second_item, newsItems, 1);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_two;
    }
}
