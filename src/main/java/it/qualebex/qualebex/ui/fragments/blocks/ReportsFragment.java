/*
 * Fills a two-report block: bind sets the title and action (with true, unlike the news blocks) and
 * calls bindReport for slots 0 and 1. Each shown slot gets a title, an image handled by
 * ImageFallbackListener, the relative time, a like button and a click. A report with no image goes
 * through the same fallback as an image that fails to load.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IdRes;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.utils.DateUtils;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.List;

/**
 * Block of readers' reports, two cards. A report without a usable photo shows its text where the
 * photo would be.
 */
public class ReportsFragment extends BlockFragment {

    @Override
    public void bind(Block block) {
        List<BlockItemNews> newsItems = block.getNewsItems();
        // bindReport uses getView() without checking it, so this return is its guard.
        if (newsItems.isEmpty() || getView() == null) return;

        toolbar.setTitle(block.getTitle(), CNToolbar.GRAVITY_LEFT);
        setAction(block.getAction(), true);

        // With a single report, the second slot is hidden by bindReport.
        bindReport(R.id.first_item, newsItems, 0);
        bindReport(R.id.second_item, newsItems, 1);
    }

    public void bindReport(@IdRes int viewId, List<BlockItemNews> newsItems, int index) {
        View itemView = getView().findViewById(viewId);
        if (itemView == null) return;

        if (index >= newsItems.size()) {
            itemView.setVisibility(View.GONE);
            return;
        }

        BlockItemNews report = newsItems.get(index);
        // Made visible again in case a previous bind with fewer reports hid it.
        itemView.setVisibility(View.VISIBLE);

        QualeBexTextView title = itemView.findViewById(R.id.title);
        title.setText(report.getTitle());

        View pictureContainer = itemView.findViewById(R.id.picture_container);
        ImageView image = itemView.findViewById(R.id.item_image);
        QualeBexTextView description = itemView.findViewById(R.id.description);
        ImageFallbackListener fallback = new ImageFallbackListener(pictureContainer, description, report);
        if (report.getImage() != null) {
            ImageLoader.load(report.getImage().getFormatFromServer(), image, fallback);
        } else {
            // Calling onError directly sends a report without an image down the same path as one
            // whose load failed.
            fallback.onError();
        }

        QualeBexTextView time = itemView.findViewById(R.id.time_news);
        // Only the relative time is shown here, with no comment count.
        time.setText(DateUtils.getRelativeTimeSpanString(report.getDate()));

        bindLike(itemView, report, false, false);
        bindClick(itemView, report);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_reports;
    }
}
