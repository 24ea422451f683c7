/*
 * Draws a drawable inline in text as a square whose side equals the font's top-to-bottom extent,
 * holding the drawable through a weak reference so it can be fetched again once collected.
 */
package it.qualebex.qualebex.ui.utils.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

public class CharacterImageSpan extends ImageSpan {

    public WeakReference drawableRef;

    public CharacterImageSpan(Drawable drawable) {
        super(drawable);
    }

    //The span is as wide as the font's line height
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return -paint.getFontMetricsInt().top + paint.getFontMetricsInt().bottom;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Reuses the drawable from the weak reference and falls back to getDrawable() when none
        // was stored yet or it was collected.
        Drawable drawable = this.drawableRef != null ? (Drawable)this.drawableRef.get() : null;
        if (drawable == null) {
            drawable = this.getDrawable();
            this.drawableRef = new WeakReference(drawable);
        }

        int ascent = -paint.getFontMetricsInt().top + paint.getFontMetricsInt().bottom;

        drawable.setBounds(0, 0, ascent, ascent);

        // Shifts the square up from the line bottom by its side plus ascent+descent; e.g. top -20,
        // bottom 5, ascent -18, descent 4 give side 25 and offset -39.
        int bottomPadding = -drawable.getBounds().bottom + (paint.getFontMetricsInt().ascent + paint.getFontMetricsInt().descent);

        canvas.save();
        canvas.translate(x, (float)(bottomPadding + bottom));
        drawable.draw(canvas);
        canvas.restore();
    }
}
