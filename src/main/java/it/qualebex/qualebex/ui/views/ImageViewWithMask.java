package it.qualebex.qualebex.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

/**
 * Image view that shows its image only inside the opaque part of a mask drawable (e.g. a circle
 * for avatars), with an optional oval border.
 */
public class ImageViewWithMask extends AppCompatImageView {

    @Nullable public Drawable mask;
    public float strokeWidth;
    public final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public ImageViewWithMask(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // DST_IN keeps the image pixels only where the mask drawn over them is opaque, scaled by
        // the mask's alpha.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setMask(@DrawableRes int maskRes) {
        mask = ContextCompat.getDrawable(getContext(), maskRes);
        invalidate();
    }

    public void setStrokeColor(@ColorRes int colorRes) {
        strokePaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    /**
     * Width of the border in dp; 0 draws no border.
     */
    public void setStrokeWidth(float widthDp) {
        // The width is converted from dp to pixels. For example, 2 dp at density 3 gives 6 px.
        strokeWidth = widthDp * getResources().getDisplayMetrics().density;
        strokePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mask == null) {
            super.onDraw(canvas);
        } else {
            // The image is drawn on its own layer and the mask then keeps only the pixels under
            // its opaque part.
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            super.onDraw(canvas);
            // Restoring this layer composites the mask onto the image layer through maskPaint's
            // DST_IN. Restoring the outer layer then puts the cut image on the canvas, so the
            // restores must stay in this order.
            int maskLayer = canvas.saveLayer(0, 0, getWidth(), getHeight(), maskPaint);
            // The bounds are set on every draw so the mask follows size changes of the view.
            mask.setBounds(0, 0, getWidth(), getHeight());
            mask.draw(canvas);
            canvas.restoreToCount(maskLayer);
            canvas.restoreToCount(layer);
        }

        // The border is drawn after the layers are restored, so the mask doesn't cut it.
        if (strokeWidth > 0) {
            // A stroke is centred on its path, so insetting by half the width keeps the whole
            // border inside the view. A 6 px border gives a 3 px inset.
            float inset = strokeWidth / 2f;
            bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
            canvas.drawOval(bounds, strokePaint);
        }
    }
}
