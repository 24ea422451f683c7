/*
 * A text view that shows collapsedLines lines (4 unless the maxLines attribute overrides it), ends
 * them with a coloured ellipsis and optional read-more label, and animates to full height and back
 * when tapped. completeText caches the full text whenever it passes through the setText override.
 * appendReadMoreLink and setTextNoCaching draw a shortened copy without touching that cache.
 * onClick picks a target height from the layout and runs expandAnimator. The animator's end
 * listener switches maxLines, unless the tap was reversed, and restores completeText so that
 * onLayout can add the ellipsis again. Text that already fits is left whole and made
 * non-clickable.
 */
package it.qualebex.qualebex.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.ui.fontstyles.ParagraphStyle;

public class QualeBexExpandTextView extends AppCompatTextView implements View.OnClickListener {

    public String fontPath;
    public String ellipsis = "...";
    public int collapsedLines = 4;
    private static final int INITIAL_VALUE = -1;

    public ValueAnimator expandAnimator;
    public CharSequence completeText;
    public boolean reversing;

    /**
     * This constructor has no attributes, so initFromAttributes applies the defaults.
     */
    public QualeBexExpandTextView(Context context) {
        super(context);
        initFromAttributes(null);
    }

    public QualeBexExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    public QualeBexExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(attrs);
    }

    public final void initFromAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.QualeBexExpandTextView);
        collapsedLines = attributes.getInt(R.styleable.QualeBexExpandTextView_maxLines, 4);
        // Appends the readMore text and a space, or just a space when the attribute is absent,
        // which gives "... " of four characters. Each call extends the field further.
        ellipsis += (attributes.getString(R.styleable.QualeBexExpandTextView_readMore) != null ? attributes.getString(R.styleable.QualeBexExpandTextView_readMore) + " " : " ");
        setFont(attributes.getString(R.styleable.QualeBexExpandTextView_CNExpandfont));
        attributes.recycle();

        // Height animator used to expand and collapse the text
        expandAnimator = ValueAnimator.ofInt(INITIAL_VALUE, INITIAL_VALUE).setDuration(450);
        expandAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        expandAnimator.addUpdateListener(valueAnimator -> {

            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // Each frame fixes the view's height in its layout params to the animated pixel value.
            layoutParams.height = (int) valueAnimator.getAnimatedValue();
            setLayoutParams(layoutParams);
        });
        expandAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // maxLines changes only when the animation reached its target. A reversed run ends
                // where it began, so the limit stays as it was.
                if (!reversing) {
                    setMaxLines(isCollapsed() ? Integer.MAX_VALUE : collapsedLines);
                }
                reversing = false;
                // Restoring the full text leads to a new layout, in which onLayout adds the
                // ellipsis again if the view ended collapsed.
                setText(completeText);
            }
        });
        setMaxLines(collapsedLines);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        this.completeText = text;
        super.setText(text, type);
    }

    public String getFont() {
        return fontPath;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Text that fits in the collapsed lines needs no ellipsis and no tap handling, so the full
        // text is restored and clicks are turned off.
        if (getLineCount() <= collapsedLines) {
            super.setText(completeText);
            setClickable(false);
        } else {
            setClickable(true);
            if (!expandAnimator.isRunning() && isCollapsed()) {
                appendReadMoreLink();
            }
        }
    }

    private int getPaddingHeight() {
        return getCompoundPaddingBottom() + getCompoundPaddingTop();
    }

    public final void appendReadMoreLink() {

        int lineEndIndex = getLayout().getLineEnd(collapsedLines - 1);
        CharSequence text = getText();
        // Character count of that line plus 4. For the 120-to-150 line this is 34, so the early
        // return fires only when the line is more than four characters shorter than the ellipsis.
        int lineWidth = getLayout().getLineEnd(collapsedLines - 1) - getLayout().getLineStart(collapsedLines - 1) + 4;

        if (lineWidth < ellipsis.length()) {
            return;
        }

        SpannableStringBuilder spanned = new SpannableStringBuilder(text);
        // The replacement has the same length as the replaced range, so characters 146 to 150
        // become "... " and the cut in setTextNoCaching lands right after it.
        spanned.replace(lineEndIndex - ellipsis.length(), lineEndIndex, ellipsis);
        spanned.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.light_blue)), lineEndIndex - ellipsis.length(), lineEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setTextNoCaching(spanned);
    }

    public final boolean isCollapsed() {
        return Integer.MAX_VALUE != getMaxLines();
    }

    @Override
    public void onClick(View view) {
        if (expandAnimator.isRunning()) {
            reversing = !reversing;
            // Only the flag flips and the animation runs backwards; maxLines stays as it is
            // because the end listener then skips its switch.
            expandAnimator.reverse();
            return;
        }
        // Before expanding, the full text replaces the ellipsized copy so that the layout height
        // covers every line.
        if (isCollapsed()) setText(completeText);
        // The collapsed state targets the full layout height. The expanded state targets the
        // bottom of line collapsedLines plus the layout's bottom padding. Both add the compound
        // padding.
        int height = isCollapsed() ? (getLayout().getHeight() + getPaddingHeight()) : ((getLayout().getLineBottom(collapsedLines - 1)) + getLayout().getBottomPadding()) + getPaddingHeight();
        int[] values = new int[] {getHeight(), height};
        expandAnimator.setIntValues(values);
        expandAnimator.start();
    }

    public void setFont(@Nullable String path) {
        if (path == null) return;
        fontPath = path;
        Typeface font = Typeface.createFromAsset(getResources().getAssets(), path);
        setTypeface(font);
    }

    public void setTypographyStyle(ParagraphStyle style) {
        TypedArray attributes = getContext().obtainStyledAttributes(style.getStyle(getContext()), R.styleable.QualeBexExpandTextView);
        String font = attributes.getString(R.styleable.QualeBexExpandTextView_CNExpandfont);
        setFont(font);
        attributes.recycle();
    }

    public void setTextNoCaching(CharSequence text) {
        // Cuts the text at the end of the last collapsed line in the current layout and sets it
        // through the superclass, so completeText stays whole. A layout must already exist.
        super.setText(text.subSequence(0, getLayout().getLineEnd(collapsedLines - 1)), BufferType.NORMAL);
    }
}
