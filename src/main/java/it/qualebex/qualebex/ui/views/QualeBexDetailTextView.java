/*
 * A text view limited to one line that, once its text wraps past that line, puts a plus or minus
 * icon in front of it and animates its height open and closed on tap. Text given to setText(text,
 * ctrl) has its URLSpans wrapped in DetailTextLinkSpan. onLayout then shows the icon-prefixed copy
 * held in expandText. A click works out a target height from the current layout, switches maxLines
 * between 1 and unlimited, and runs expandAnimator. The animator writes each value into the layout
 * params and restores completeText when it ends. reversing records that a tap turned a running
 * animation back.
 */
package it.qualebex.qualebex.ui.views;

import viewhelpers.DetailTextLinkSpan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.LinkRedirectCtrl;
import it.qualebex.qualebex.ui.fontstyles.ParagraphStyle;
import it.qualebex.qualebex.ui.utils.span.CharacterImageSpan;

public class QualeBexDetailTextView extends AppCompatTextView implements View.OnClickListener {

    public String fontPath;

    public QualeBexDetailTextListener expandListener;
    public ValueAnimator expandAnimator;
    public CharSequence completeText;
    /**
     * Set while a running animation has been turned back by a second tap; the animator's end
     * listener clears it.
     */
    public boolean reversing;

    private static final int INITIAL_VALUE = -1;

    public SpannableStringBuilder expandText;

    public QualeBexDetailTextView(Context context) {
        super(context);
    }

    public QualeBexDetailTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    public QualeBexDetailTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(attrs);
    }

    /**
     * Only the two attribute constructors call this. It reads the font, registers the view as its
     * own click listener, builds the height animator and starts at one line.
     */
    public final void initFromAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.QualeBexDetailTextView);
        String font = attributes.getString(R.styleable.QualeBexDetailTextView_CNDetailfont);
        setFont(font);
        setOnClickListener(this);
        attributes.recycle();

        // Height animator used to expand and collapse the text
        expandAnimator = ValueAnimator.ofInt(INITIAL_VALUE, INITIAL_VALUE).setDuration(450);
        expandAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Each frame writes the animated pixel value into the layout params, so the view keeps
        // that explicit height after the animation ends.
        expandAnimator.addUpdateListener(valueAnimator -> {

            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = (int) valueAnimator.getAnimatedValue();
            setLayoutParams(layoutParams);
        });
        expandAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                reversing = false;
                // Setting the cached text again lets the next onLayout rebuild the icon prefix for
                // the new maxLines.
                setText(completeText);
            }
        });
        setMaxLines(1);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Every assignment routed through this override becomes the cached full text.
        // setCompleteText and setTextNoCaching call the superclass directly and leave the cache
        // alone.
        this.completeText = text;
        super.setText(text, type);
    }

    public String getFont() {
        return fontPath;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Text that fits on one line gets no icon and the full text is restored. Longer text is
        // re-prefixed on each layout unless an animation is running.
        if (getLineCount() <= 1) {
            super.setText(completeText);
        } else if (!expandAnimator.isRunning()) {
            setExpandText(getText());
        }
    }

    /**
     * Top plus bottom compound padding, added to layout heights so that the animation targets the
     * view's outer height.
     */
    private int getPaddingHeight() {
        return getCompoundPaddingBottom() + getCompoundPaddingTop();
    }

    private void setExpandText(CharSequence text) {
        // The prefix is built once per text and reused; later calls only swap the icon span, until
        // setText(text, ctrl) clears it for a new text.
        if (expandText == null) {
            expandText = new SpannableStringBuilder();
            expandText.append("@");
            expandText.append("  ");
            expandText.append(text);
        }
        // The plus icon shows while maxLines is limited and the minus icon shows once it is
        // Integer.MAX_VALUE.
        CharacterImageSpan span = new CharacterImageSpan(ContextCompat.getDrawable(getContext(), isCollapsed() ? R.drawable.plus_square : R.drawable.minus_square));
        // The image span covers only the '@' placeholder at index 0, and the two spaces after it
        // leave a gap before the text.
        expandText.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With reversing set, the text is cut at the end of the first line. Otherwise the whole
        // prefixed text is shown without replacing completeText.
        if (reversing) {
            setTextNoCaching(expandText);
        } else {
            setCompleteText(expandText);
        }
    }

    public final boolean isCollapsed() {
        // This class only ever sets 1 or Integer.MAX_VALUE, so any other limit also counts as
        // collapsed.
        return Integer.MAX_VALUE != getMaxLines();
    }

    @Override
    public void onClick(View view) {
        // A tap during an animation flips reversing, switches maxLines back and runs the animator
        // backwards from its current value, so two quick taps return the view to where it started.
        if (expandAnimator.isRunning()) {
            reversing = !reversing;
            setMaxLines(isCollapsed() ? Integer.MAX_VALUE : 1);
            expandAnimator.reverse();
            return;
        }
        int height;
        if (isCollapsed()) {
            if (expandListener != null) {
                // The listener receives false when the view expands and true when it collapses.
                expandListener.onDetailExpanded(false);
            }
            // Expanding targets the full layout height plus compound padding. For example, a 120
            // px layout with 8 px top and 8 px bottom padding animates toward 136 px.
            height = getLayout().getHeight() + getPaddingHeight();
            setMaxLines(Integer.MAX_VALUE);
        } else {
            if (expandListener != null) {
                expandListener.onDetailExpanded(true);
            }
            // Collapsing targets the bottom of the first line plus the layout's bottom padding and
            // the compound padding.
            height = ((getLayout().getLineBottom(0)) + getLayout().getBottomPadding()) + getPaddingHeight();
            setMaxLines(1);
        }
        int[] values = new int[] {getHeight(), height};
        expandAnimator.setIntValues(values);
        animatorStart();
    }

    public void setFont(@Nullable String path) {
        if (path == null) return;
        fontPath = path;
        // A null path keeps the current typeface; otherwise the asset is loaded again on every
        // call.
        Typeface font = Typeface.createFromAsset(getResources().getAssets(), path);
        setTypeface(font);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return false;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }

    public void setTypographyStyle(ParagraphStyle style) {
        // Reads the font from the style resource that the ParagraphStyle returns, using the same
        // styleable as the XML attributes.
        TypedArray attributes = getContext().obtainStyledAttributes(style.getStyle(getContext()), R.styleable.QualeBexDetailTextView);
        String font = attributes.getString(R.styleable.QualeBexDetailTextView_CNDetailfont);
        setFont(font);
        attributes.recycle();
    }

    public void setCompleteText(CharSequence text) {
        super.setText(text, BufferType.NORMAL);
    }

    public void setOnExpandListener(QualeBexDetailTextListener expandListener) {
        this.expandListener = expandListener;
    }

    public void setText(CharSequence text, LinkRedirectCtrl ctrl) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        URLSpan[] urls = spannable.getSpans(0, text.length(), URLSpan.class);

        for (URLSpan span : urls) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            int flags = spannable.getSpanFlags(span);
            spannable.setSpan(new DetailTextLinkSpan(this, ctrl, span), start, end, flags);
            spannable.removeSpan(span);
        }

        expandText = null;
        setExpandText(spannable);
        setMovementMethod(LinkMovementMethod.getInstance());
        // Set last, as the first setMovementMethod call stores the prefixed text through setText.
        completeText = spannable;
    }

    public void setTextNoCaching(CharSequence text) {
        // Shows only the characters up to the end of the current layout's first line and leaves
        // completeText untouched. A layout must already exist.
        super.setText(text.subSequence(0, getLayout().getLineEnd(0)), BufferType.NORMAL);
    }

    public void animatorStart() {
        expandAnimator.start();
    }

    public interface QualeBexDetailTextListener {
        void onDetailExpanded(boolean collapsed);
    }
}
