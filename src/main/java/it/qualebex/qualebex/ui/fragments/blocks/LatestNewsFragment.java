/*
 * Renders a block of up to five latest news as numbered rows. bind sets the toolbar and action,
 * then fills five fixed slots by list index. Each filled slot gets an image, a coloured number
 * before the title, a relative time, and like and click handling. Slots past the end of the list
 * are hidden, and the last filled slot loses its separator.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.utils.span.CustomTypefaceSpan;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.DisplayUtil;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LatestNewsFragment extends BlockFragment {


    /**
     * With three items, slots 0 and 1 are bound normally, slot 2 is bound with its separator
     * hidden, and slots 3 and 4 are hidden entirely; a null entry also hides its slot. Returns
     * unchanged when the fragment view or the slot is missing.
     */
    public void bindSimpleContentItemNews(@IdRes int viewId, List<BlockItemNews> news, int newsIndex) {
        if (getView() == null) return;
        View itemView = getView().findViewById(viewId);
        if (itemView == null) return;

        if (news.size() > newsIndex && news.get(newsIndex) != null) {
            BlockItemNews newsElem = news.get(newsIndex);
            bindSimpleContentItemNews(itemView, newsElem, newsIndex);

            if (newsIndex != news.size() - 1) return;

            // The last item hides its separator
            itemView = itemView.findViewById(R.id.separator);
        }

        itemView.setVisibility(View.GONE);
    }

    public void bindSimpleContentItemNews(View itemView, BlockItemNews newsElem, int index) {

        AppCompatImageView imageView = itemView.findViewById(R.id.latest_news_image);
        if (newsElem.getImage() != null) {
            ImageLoader.load(newsElem.getImage(), imageView);
        }

        // The number is one-based, so index 0 shows "1. ". The font, size and colour spans cover
        // only this prefix, leaving the appended title unstyled.
        String numText = (index + 1) + ". ";
        SpannableString snNum = new SpannableString(numText);

        final Typeface newCenturySchoolbookFont = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Inter-Bold.ttf");
        snNum.setSpan(new CustomTypefaceSpan(newCenturySchoolbookFont), 0, numText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        /* TODO Hardcoded value */
        snNum.setSpan(new AbsoluteSizeSpan(DisplayUtil.spToPx(14f, itemView.getContext())), 0, numText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        snNum.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.yellow_base)), 0, numText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append(snNum);
        span.append(newsElem.getTitle());

        QualeBexTextView titleTextView = itemView.findViewById(R.id.item_title);
        titleTextView.setCroppedText(span);

        // Relative time from the Android DateUtils, with every right single quotation mark
        // replaced by a plain apostrophe.
        final CharSequence date = DateUtils.getRelativeTimeSpanString(newsElem.getDate().getTime());
        String dateString = date.toString().replaceAll("’", "\'");
        TextView itemTime = itemView.findViewById(R.id.item_time);
        itemTime.setText(dateString);

        bindLike(itemView, newsElem, false, false);
        bindClick(itemView, newsElem);
    }

    @Override
    public void bind(Block block) {
        // Only the first five news items get a slot; any further items are not shown.
        ArrayList<BlockItemNews> newsItems = block.getNewsItems();

        toolbar.setTitle(block.getTitle(), CNToolbar.GRAVITY_LEFT);

        setAction(block.getAction(), false);

        bindSimpleContentItemNews(R.id.latest_news_first, newsItems, 0);
        bindSimpleContentItemNews(R.id.latest_news_two, newsItems, 1);
        bindSimpleContentItemNews(R.id.latest_news_three, newsItems, 2);
        bindSimpleContentItemNews(R.id.latest_news_four, newsItems, 3);
        bindSimpleContentItemNews(R.id.latest_news_five, newsItems, 4);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_latest_news;
    }
}
