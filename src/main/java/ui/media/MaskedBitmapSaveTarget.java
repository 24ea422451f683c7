/*
 * Glide target that shows a loaded bitmap in a masked image view and also writes it to a file.
 * When the load is cleared or fails, it shows a generated placeholder mask instead. That mask is
 * drawn in maskColor and sized to sourceBitmap's width and height.
 */
package ui.media;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class MaskedBitmapSaveTarget extends CustomTarget<Bitmap> {
	public final ImageViewWithMask maskView;
	public final File outputFile;
	public final int maskColor;
	/**
	 * Only its dimensions are read, to size the placeholder.
	 */
	public final Bitmap sourceBitmap;

	public MaskedBitmapSaveTarget(int width, int height, ImageViewWithMask maskView, final File outputFile, int maskColor, Bitmap sourceBitmap) {
		super(width, height);
		this.maskView = maskView;
		this.outputFile = outputFile;
		this.maskColor = maskColor;
		this.sourceBitmap = sourceBitmap;
	}

	@Override
	public void onResourceReady(@NonNull final Bitmap resource, @Nullable final Transition<? super Bitmap> transition) {
		// The bitmap is shown before the file write, so a failed write still leaves the image on
		// screen.
		maskView.setImageBitmap(resource);

		// Save to the output file
		try {
			// FileOutputStream without append truncates any existing file at this path.
			OutputStream out = new FileOutputStream(outputFile);
			// Quality 100 is the highest JPEG setting, and JPEG drops any alpha channel.
			resource.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			// Write errors are only logged, so the caller gets no signal that the file is missing
			// or partial.
			Log.e("ImageLoader", "Unable to create image file", e);
		}
	}

	@Override
	public void onLoadCleared(@Nullable Drawable placeholder) {
		// Glide calls this when the resource may no longer be used, so the view must stop holding
		// it. A fresh placeholder replaces it, and the placeholder Glide passes in is ignored.
		maskView.setImageBitmap(ImageLoader.getPlaceHolderMaskImage(maskView.getContext(), maskColor, sourceBitmap.getWidth(), sourceBitmap.getHeight()));
	}

	@Override
	public void onLoadFailed(@Nullable final Drawable errorDrawable) {
		maskView.setImageBitmap(ImageLoader.getPlaceHolderMaskImage(maskView.getContext(), maskColor, sourceBitmap.getWidth(), sourceBitmap.getHeight()));
	}
}
