package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.utils.DateUtils;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

/**
 * Block showing a single news item as a card: image, title and as much of the description as fits.
 * The image is loaded in the size it is laid out at.
 */
public class NewsSingleFragment extends BlockFragment {

    public ImageView imageView;
    public QualeBexTextView descriptionView;
    /**
     * The url last loaded into imageView, so a layout pass at the same size loads nothing.
     */
    public String loadedImageUrl;

    @Override
    public void bind(Block block) {
        // With no items, or a view not yet created, nothing is bound and the previous content
        // stays.
        if (block.getNewsItems().isEmpty() || getView() == null) return;

        View view = getView();
        // Only the first item is shown; any others are ignored.
        BlockItemNews newsItem = block.getNewsItems().get(0);

        toolbar.setTitle(block.getTitle(), CNToolbar.GRAVITY_LEFT);
        setAction(block.getAction(), false);

        imageView = view.findViewById(R.id.item_single_image);
        if (newsItem.getImage() != null) {
            // The image is loaded from a layout listener so that its laid-out size is known. A
            // later resize, such as after onTextNotCropped, triggers it again.
            imageView.addOnLayoutChangeListener(new ImageLayoutChangeListener(this, newsItem.getImage()));
        } else {
            imageView.setVisibility(View.GONE);
        }

        TextView title = view.findViewById(R.id.item_single_title);
        title.setText(newsItem.getTitle());

        TextView category = view.findViewById(R.id.item_single_category);
        if (newsItem.getCategory() != null) {
            category.setText(newsItem.getCategory());
        } else {
            category.setVisibility(View.GONE);
        }

        // Assigned before setCroppedText so that onTextNotCropped, which returns early on null,
        // finds it even if it runs during that call.
        descriptionView = view.findViewById(R.id.description);
        descriptionView.setCroppedText(newsItem.getDescription(), new NodeTextVisitor(this));

        TextView info = view.findViewById(R.id.block_single_info);
        String relativeTime = DateUtils.getRelativeTimeSpanString(newsItem.getDate());
        int commentsCount = newsItem.getCommentsCount();
        // No count is shown for zero comments, and trim drops the trailing spaces, so the line
        // reads just the time. Otherwise it reads e.g. "3 comments" after the time.
        String comments = commentsCount != 0 ? (commentsCount + " " + getString(R.string.comments).toLowerCase()) : "";
        info.setText((relativeTime + "   " + comments).trim());

        bindClick(view, newsItem);
        bindLike(view, newsItem, false, false);
    }

    /**
     * The whole description fits: it keeps just the height of its text and the image takes the
     * space left, which loads it again at its new size.
     */
    public void onTextNotCropped() {
        if (descriptionView == null) return;
        ViewGroup.LayoutParams params = descriptionView.getLayoutParams();
        // With its weight at 0 and its height wrapping the text, the LinearLayout gives all the
        // spare height to the image.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (params instanceof LinearLayout.LayoutParams)
            ((LinearLayout.LayoutParams) params).weight = 0;
        descriptionView.setLayoutParams(params);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_single;
    }
}
