/*
 * A StyledTextView that can shorten its text to the whole lines that fit in its measured box,
 * ending the result with three dots. setCroppedText clears the text and waits through MeasureView
 * until the view has a size. It then lays the text out with a StaticLayout over the inner area and
 * notifies an optional OnCroppedListener. The view never reports vertical scrolling.
 */
package it.qualebex.qualebex.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import it.qualebex.qualebex.ui.fontstyles.StyledTextView;
import it.qualebex.qualebex.ui.utils.MeasureView;
import it.qualebex.qualebex.ui.utils.videoplayer.CroppedTextTask;

public class QualeBexTextView extends StyledTextView {

    public interface OnCroppedListener {
        void onCrop(boolean hasBeenCropped, CharSequence croppedText);
    }

    public QualeBexTextView(Context context) {
        super(context);
    }

    public QualeBexTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QualeBexTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public QualeBexTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean canScrollVertically(int i) {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setCroppedText(CharSequence text) {
        setCroppedText(text, null);
    }

    public void setCroppedText(CharSequence text, @Nullable OnCroppedListener onCroppedListener) {
        setText("");
        MeasureView.measureIfNeeded(this, (width, height) -> {
            // The inner area is the view's own width and height minus compound padding, read
            // inside the callback; the callback's width and height arguments are not used.
            CharSequence newText = cropToLines(text, getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight(), getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom());
            setText(newText);
            if (onCroppedListener != null) {
                // hasBeenCropped compares the result with the input by reference, not by content.
                onCroppedListener.onCrop(text != newText, newText);
            }
        });
    }

    public void setCroppedTextAndWrapToContent(CharSequence text) {
        setText("");
        MeasureView.measure(this, new CroppedTextTask(1, this, text));
    }

    public final CharSequence cropToLines(CharSequence text, int availableWidth, int availableHeight) {

        // The layout uses this view's paint, line spacing and font padding, so its line bottoms
        // match what the view would draw.
        StaticLayout staticLayout = new StaticLayout(text, getPaint(), availableWidth, Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        int linesCount = staticLayout.getLineCount();
        text = staticLayout.getText();
        CharSequence croppedText = null;

        for (int i = 0; i < linesCount; i++) {
            // The first line whose bottom goes past the height is dropped along with every line
            // after it. For example, with 100 px available and line bottoms at 40, 80 and 120, the
            // text is cut at the start of the third line.
            if (availableHeight < staticLayout.getLineBottom(i)) {
                int endIndex = staticLayout.getLineStart(i);
                croppedText = text.subSequence(0, endIndex);
                break;
            }
        }

        // No line overflowed, so the layout's text is returned uncut.
        if (croppedText == null) return text;

        // The last three kept characters become "...", so the length stays the same. If the first
        // line already overflows, the result is empty and gets no dots.
        if (croppedText.length() >= 3) {
            try {
                croppedText = TextUtils.concat(croppedText.subSequence(0, croppedText.length() - 3), "...");
            } catch (Exception e) {
            }
        }
        return croppedText;
    }
}
