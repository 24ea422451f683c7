/*
 * Glide target that puts a loaded bitmap into a masked image view. When the load is cleared or
 * fails, it shows a placeholder mask from ImageLoader instead. The placeholder is drawn in
 * maskColor and takes sourceBitmap's width and height, so sourceBitmap must not be null.
 */
package ui.media;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

public final class MaskedBitmapTarget extends CustomTarget<Bitmap> {
	public final ImageViewWithMask maskView;
	public final int maskColor;
	public final Bitmap sourceBitmap;

	public MaskedBitmapTarget(int width, int height, ImageViewWithMask maskView, int maskColor, Bitmap sourceBitmap) {
		// The width and height set the size Glide requests, which can differ from sourceBitmap's
		// size.
		super(width, height);
		this.maskView = maskView;
		this.maskColor = maskColor;
		this.sourceBitmap = sourceBitmap;
	}

	@Override
	public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
		// The bitmap goes in unmodified; any masking is up to the view.
		maskView.setImageBitmap(resource);
	}

	@Override
	public void onLoadCleared(@Nullable Drawable placeholder) {
		// The view must stop referencing the cleared resource, so it is swapped for a generated
		// placeholder. The placeholder drawable Glide passes in is ignored.
		maskView.setImageBitmap(ImageLoader.getPlaceHolderMaskImage(maskView.getContext(), maskColor, sourceBitmap.getWidth(), sourceBitmap.getHeight()));
	}

	/**
	 * Set a default mask image as fallback if image load fails.
	 */
	@Override
	public void onLoadFailed(@Nullable final Drawable errorDrawable) {
		maskView.setImageBitmap(ImageLoader.getPlaceHolderMaskImage(maskView.getContext(), maskColor, sourceBitmap.getWidth(), sourceBitmap.getHeight()));
	}
}
