/*
 * Glide target that recolours a loaded bitmap before showing it in a masked image view. The
 * success colour is looked up from the resource id colorResId. On clear or failure it shows a
 * placeholder mask instead, drawn with placeholderColor passed straight through without a lookup
 * and sized to sourceBitmap.
 */
package ui.media;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

public final class TintedBitmapTarget extends CustomTarget<Bitmap> {

	public final ImageViewWithMask maskView;
	/**
	 * Colour resource id, resolved against the view's context on each successful load.
	 */
	public final int colorResId;
	/**
	 * Passed unchanged to getPlaceHolderMaskImage, unlike colorResId which goes through a resource
	 * lookup.
	 */
	public final int placeholderColor;
	public final Bitmap sourceBitmap;

	public TintedBitmapTarget(int width, int height, @NonNull final ImageViewWithMask imageView, int colorResId, int placeholderColor, Bitmap sourceBitmap) {
		super(width, height);
		this.maskView = imageView;
		this.colorResId = colorResId;
		this.placeholderColor = placeholderColor;
		this.sourceBitmap = sourceBitmap;
	}

	@Override
	public void onResourceReady(@NonNull final Bitmap resource, @Nullable final Transition<? super Bitmap> transition) {
		// The view shows the bitmap returned by changeColor, not the loaded bitmap.
		Bitmap img = ImageLoader.changeColor(resource, ContextCompat.getColor(maskView.getContext(), colorResId));
		maskView.setImageBitmap(img);
	}

	@Override
	public void onLoadCleared(@Nullable final Drawable placeholder) {
		// Glide needs the cleared bitmap released, so the view gets a new placeholder sized to
		// sourceBitmap.
		maskView.setImageBitmap(ImageLoader.getPlaceHolderMaskImage(maskView.getContext(), placeholderColor, sourceBitmap.getWidth(), sourceBitmap.getHeight()));
	}

	@Override
	public void onLoadFailed(@Nullable final Drawable errorDrawable) {
		maskView.setImageBitmap(ImageLoader.getPlaceHolderMaskImage(maskView.getContext(), placeholderColor, sourceBitmap.getWidth(), sourceBitmap.getHeight()));
	}
}
