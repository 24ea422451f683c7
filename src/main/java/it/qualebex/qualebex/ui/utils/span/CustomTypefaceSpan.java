package it.qualebex.qualebex.ui.utils.span;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.annotation.NonNull;

/**
 * Draws the spanned text with a typeface loaded by the app (e.g. from assets), keeping the style
 * bits the typeface itself doesn't have as fake bold or skew.
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {

    public final Typeface typeface;

    public CustomTypefaceSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateMeasureState(@NonNull TextPaint paint) {
        apply(paint);
    }

    public final void apply(Paint paint) {
        Typeface old = paint.getTypeface();
        // Without a typeface on the paint the old style counts as normal, so nothing is faked.
        int oldStyle = old != null ? old.getStyle() : 0;
        // These are the style bits the old typeface had and the new one lacks. For example, old
        // BOLD_ITALIC (3) and new ITALIC (2) leave BOLD (1), so only bold is faked.
        int missing = oldStyle & ~typeface.getStyle();

        if ((missing & Typeface.BOLD) != 0) paint.setFakeBoldText(true);
        // This is the usual slant for a synthetic italic.
        if ((missing & Typeface.ITALIC) != 0) paint.setTextSkewX(-0.25f);
        paint.setTypeface(typeface);
    }
}
