/*
 * Glide listener that tints an SVG's PictureDrawable with one colour. On success it gives the
 * target's view a software layer whose paint uses a SRC_ATOP colour filter. Every drawn pixel
 * takes the colour while keeping its own alpha. On failure it removes the layer again. Both
 * callbacks need the target to be an ImageViewTarget.
 */
package ui.media;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

public final class SvgColorFilterListener implements RequestListener<PictureDrawable> {

    /**
     * Colour int applied as the tint, not a resource id.
     */
    @ColorInt
    public final int color;

    public SvgColorFilterListener(@ColorInt int color) {
        this.color = color;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<PictureDrawable> target, boolean isFirstResource) {
        // This cast throws if the target is not an ImageViewTarget.
        ImageView view = ((ImageViewTarget<?>) target).getView();
        // Removing the layer drops the tint paint set by an earlier successful load.
        view.setLayerType(View.LAYER_TYPE_NONE, null);
        return false;
    }

    @Override
    public boolean onResourceReady(PictureDrawable resource, Object model, Target<PictureDrawable> target, DataSource dataSource, boolean isFirstResource) {
        ImageView view = ((ImageViewTarget<?>) target).getView();
        // A layer paint only takes effect while the view has a layer, so a software layer is set
        // first.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        view.setLayerPaint(paint);
        // Returning false lets Glide still set the drawable on the target.
        return false;
    }
}
