/*
 * Glide listener that controls whether an ImageView is shown for the outcome of a load. On failure
 * it puts a default user drawable in the view and hides it. On success it only makes the view
 * visible and leaves drawing to the target.
 */
package ui.media;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import it.qualebex.qualebex.AppResources;

final public class ImageViewVisibilityListener implements RequestListener {

	public final ImageView imageView;

	public ImageViewVisibilityListener(@NonNull final ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public boolean onLoadFailed(@Nullable GlideException e, Object model, final Target target, final boolean isFirstResource) {
		this.imageView.setImageDrawable(ContextCompat.getDrawable(this.imageView.getContext(), AppResources.drawable.default_user));
		// INVISIBLE keeps the view's layout space, so the surrounding views do not shift when a
		// load fails.
		this.imageView.setVisibility(View.INVISIBLE);
		// Returning true tells Glide the failure is handled, so the target's own failure handling
		// is skipped.
		return true;
	}

	@Override
	public boolean onResourceReady(final Object resource, final Object model, final Target target, final DataSource dataSource, final boolean isFirstResource) {
		final Drawable unloadImage = (Drawable) resource;
		this.imageView.setVisibility(View.VISIBLE);
		// Returning false lets Glide go on to set the resource on the target.
		return false;
	}
}
