/*
 * Binds the first news item of a block into a single cover card: title, category chip styled by
 * premium or today status, image, and a line joining relative time and comment count. The whole
 * fragment view is the click target and also receives the like binding.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.utils.DateUtils;
import it.qualebex.qualebex.utils.ImageLoader;

public class NewsSingleCoverFragment extends BlockFragment {

    @Override
    public void bind(Block block) {
        // An empty news list binds nothing, leaving the views as the layout defines them.
        if (block.getNewsItems().size() == 0) return;

        BlockItemNews newsItem = block.getNewsItems().get(0);

        if (getView() != null) {
            ImageView image = getView().findViewById(R.id.item_single_image);
            TextView title = getView().findViewById(R.id.item_single_title);
            TextView category = getView().findViewById(R.id.item_single_category);
            TextView info = getView().findViewById(R.id.block_single_info);
            title.setText(newsItem.getTitle());
            category.setText(newsItem.getCategory());

            // Chip style by priority: premium and the default case tint the existing background,
            // while today replaces it with its own drawable.
            if (newsItem.getCategory() != null) {
                if (newsItem.isPremium()) {
                    DrawableCompat.setTint(category.getBackground(), ContextCompat.getColor(getView().getContext(), R.color.dossier_ui_03));
                } else if (newsItem.isToday()) {
                    category.setBackground(ContextCompat.getDrawable(getView().getContext(), R.drawable.feature_today_radius));
                } else {
                    DrawableCompat.setTint(category.getBackground(), ContextCompat.getColor(getView().getContext(), R.color.colorPrimary));
                }
                category.setText(newsItem.getCategory());
            }

            ImageLoader.load(newsItem.getImage(), image);
            bindClick(getView(), newsItem);
            String relativeTime = DateUtils.getRelativeTimeSpanString(newsItem.getDate());
            int commentsCount = newsItem.getCommentsCount();
            String comments = commentsCount != 0 ? (commentsCount + " " + getString(R.string.comments).toLowerCase()) : "";
            String timeAndComments = relativeTime + "   " + comments;
            // Trimming removes the three trailing spaces left when there are no comments, so zero
            // comments shows only the time.
            info.setText(timeAndComments.trim());
            bindLike(getView(), newsItem, false, true);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_single_cover;
    }
}
