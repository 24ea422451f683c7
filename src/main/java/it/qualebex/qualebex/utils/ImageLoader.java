package it.qualebex.qualebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import ui.media.MaskedBitmapTarget;
import ui.media.TintedBitmapTarget;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Loads remote and local images into views through Glide. The "mask" loaders show the image
 * inside the mask of an ImageViewWithMask; when no placeholder drawable is given, a failed load
 * shows the mask filled with the placeholder colour.
 */
public class ImageLoader {

    /**
     * Longest side, in pixels, of a compressed upload image.
     */
    public static final int COMPRESS_MAX_SIDE = 1280;
    /**
     * Load size of masks that have no size of their own, when the view has none yet.
     */
    public static final int DEFAULT_MASK_SIZE_DP = 100;

    public interface ImageLoadListener {
        void onSuccess();
        void onError();
    }

    public interface ImageLoadingListener {
        void onImageReady();
        void onImageFail();
    }

    public interface BitmapLoadedCallback {
        /**
         * fromMemory is true when the bitmap came from the memory cache without loading.
         */
        void onLoadOK(Bitmap bitmap, Palette palette, boolean fromMemory);
    }

    public static void load(@Nullable ContentImage image, ImageView view) {
        // A null image loads a null url, which Glide treats as a failed load.
        load(image != null ? image.getFormatFromServer() : null, view);
    }

    public static void load(@Nullable String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }

    public static void load(@Nullable String url, ImageView view, final ImageLoadListener listener) {
        Glide.with(view).load(url).listener(outcome(listener::onSuccess, listener::onError)).into(view);
    }

    public static void loadUrlWithMask(@Nullable String url, @DrawableRes int maskRes, ImageViewWithMask view, final ImageLoadListener listener) {
        loadMasked(url, maskRes, view, outcome(listener::onSuccess, listener::onError));
    }

    public static void loadUrlWithMask(@Nullable String url, @DrawableRes int maskRes, ImageViewWithMask view, final BitmapLoadedCallback callback) {
        loadMasked(url, maskRes, view, new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Bitmap> target, boolean isFirstResource) {
                // Returning false lets the target handle the failure as usual. The callback is
                // called only on success.
                return false;
            }

            @Override
            public boolean onResourceReady(@NonNull Bitmap resource, @NonNull Object model, Target<Bitmap> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                // The palette is generated synchronously in the ready callback. fromMemory is true
                // only for a memory-cache hit.
                callback.onLoadOK(resource, Palette.from(resource).generate(), dataSource == DataSource.MEMORY_CACHE);
                // Returning false lets the target still receive and show the bitmap.
                return false;
            }
        });
    }

    /**
     * The placeholder drawable shows while loading and when the load fails.
     */
    public static void loadUrlWithMask(@Nullable String url, @DrawableRes int maskRes, @DrawableRes int placeholderRes, ImageViewWithMask view) {
        // The mask must be on the view before the image arrives, because the view draws it.
        view.setMask(maskRes);
        // The same drawable covers both loading and failure.
        Glide.with(view).asBitmap().load(url).placeholder(placeholderRes).error(placeholderRes).into(view);
    }

    /**
     * Loads a local file, e.g. a photo just taken or picked for the profile.
     */
    public static void loadPathWithMask(@Nullable String path, ImageViewWithMask view) {
        // A null path loads a null model, which fails and shows the placeholder colour inside the
        // mask.
        loadMasked(path != null ? new File(path) : null, AppResources.drawable.placeholder_mask_80, view, null);
    }

    /**
     * Shows the image recoloured with colorRes (see changeColor).
     */
    public static void loadUrlWithFilterMask(@Nullable String url, @DrawableRes int maskRes, ImageViewWithMask view, @ColorRes int colorRes, final ImageLoadingListener listener) {
        loadFiltered(url, maskRes, view, colorRes, outcome(listener::onImageReady, listener::onImageFail));
    }

    /**
     * Like the listener form; the placeholder drawable shows while the image loads.
     */
    public static void loadUrlWithFilterMask(@Nullable String url, @DrawableRes int maskRes, @DrawableRes int placeholderRes, ImageViewWithMask view, @ColorRes int colorRes) {
        // The placeholder is set directly on the view; the target replaces it when the tinted
        // image arrives.
        view.setImageResource(placeholderRes);
        loadFiltered(url, maskRes, view, colorRes, null);
    }

    /**
     * A Glide listener that only tells whether the image arrived; Glide still shows the result.
     */
    public static <T> RequestListener<T> outcome(final Runnable onReady, final Runnable onFail) {
        return new RequestListener<T>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<T> target, boolean isFirstResource) {
                onFail.run();
                // Returning false keeps Glide's own failure handling on the target.
                return false;
            }

            @Override
            public boolean onResourceReady(@NonNull T resource, @NonNull Object model, Target<T> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                onReady.run();
                // Returning false lets the target still receive the resource.
                return false;
            }
        };
    }

    public static void loadMasked(@Nullable Object model, @DrawableRes int maskRes, ImageViewWithMask view, @Nullable RequestListener<Bitmap> listener) {
        view.setMask(maskRes);
        // The mask bitmap's size is the size the image is loaded and cut at.
        Bitmap mask = getMaskBitmap(view, maskRes);
        Glide.with(view).asBitmap().load(model).listener(listener)
                .into(new MaskedBitmapTarget(mask.getWidth(), mask.getHeight(), view, AppResources.color.image_placeholder, mask));
    }

    public static void loadFiltered(@Nullable String url, @DrawableRes int maskRes, ImageViewWithMask view, @ColorRes int colorRes, @Nullable RequestListener<Bitmap> listener) {
        view.setMask(maskRes);
        Bitmap mask = getMaskBitmap(view, maskRes);
        Glide.with(view).asBitmap().load(url).listener(listener)
                .into(new TintedBitmapTarget(mask.getWidth(), mask.getHeight(), view, colorRes, AppResources.color.image_placeholder, mask));
    }

    /**
     * A blank bitmap of the mask drawable's own size, which is the size images are loaded at (the
     * targets read only its size; the view draws the mask). A mask without a size of its own (e.g.
     * a shape) takes the view's size, or DEFAULT_MASK_SIZE_DP before the view is laid out.
     */
    public static Bitmap getMaskBitmap(ImageView view, @DrawableRes int maskRes) {
        Drawable drawable = ContextCompat.getDrawable(view.getContext(), maskRes);
        // For example, 100 dp at density 2.625 gives Math.round(262.5) = 263 px.
        int fallback = Math.round(DEFAULT_MASK_SIZE_DP * view.getResources().getDisplayMetrics().density);
        // Width and height fall back independently, so a drawable with only an intrinsic width
        // still takes its height from the view.
        int width = drawable != null && drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth()
                : view.getWidth() > 0 ? view.getWidth() : fallback;
        int height = drawable != null && drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight()
                : view.getHeight() > 0 ? view.getHeight() : fallback;
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * A bitmap of the given size filled with a colour resource; the masked view shows it in the
     * mask's shape.
     */
    public static Bitmap getPlaceHolderMaskImage(Context context, @ColorRes int color, int width, int height) {
        // Bitmap.createBitmap rejects a zero size, so each side is at least 1 px.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(ContextCompat.getColor(context, color));
        return bitmap;
    }

    /**
     * A copy of the bitmap in shades of one colour: the image is turned to grey and multiplied by
     * the colour, so light parts take the colour and dark parts stay dark. Alpha is kept.
     */
    public static Bitmap changeColor(Bitmap source, int color) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        ColorMatrix grey = new ColorMatrix();
        // Saturation 0 turns every pixel grey while keeping its brightness.
        grey.setSaturation(0);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(grey));
        canvas.drawBitmap(source, 0, 0, paint);
        // MULTIPLY scales each channel by the colour. White becomes the colour and black stays
        // black. With an opaque colour, each pixel's alpha is unchanged.
        canvas.drawColor(color, PorterDuff.Mode.MULTIPLY);
        return result;
    }

    /**
     * Writes a JPEG copy of the image, scaled down so its longest side is at most
     * COMPRESS_MAX_SIDE, to the cache directory and returns its path; null when the image can't be
     * read. A uri without a scheme is taken as a file path.
     */
    @Nullable
    public static String compress(Context context, Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // This pass reads only the size, without allocating pixels.
            bounds.inJustDecodeBounds = true;
            try (InputStream in = open(context, uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            // An undecodable image leaves the sizes at -1, so null is returned.
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // The sample size doubles only while the decoded longest side stays at or above
            // COMPRESS_MAX_SIDE. For example, 4000×3000 gives 2 (4000/4 = 1000 < 1280), so it
            // decodes at about 2000×1500.
            while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= COMPRESS_MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap;
            // The first stream was used up by the bounds pass, so the source is opened again.
            try (InputStream in = open(context, uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) return null;

            // Images already within the limit are not enlarged. For example, 2000×1500 scales by
            // 0.64 to 1280×960.
            float scale = (float) COMPRESS_MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (scale < 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            }

            // The name comes from the current time in milliseconds, so files written in the same
            // millisecond share a name.
            File file = new File(context.getCacheDir(), "compressed_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            }
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            Log.e("ImageLoader", "Unable to compress " + uri, e);
            return null;
        }
    }

    public static InputStream open(Context context, Uri uri) throws IOException {
        // A uri with no scheme is read as a plain file path.
        InputStream in = uri.getScheme() == null
                ? new FileInputStream(uri.toString())
                : context.getContentResolver().openInputStream(uri);
        // A null stream from the resolver is treated as an unreadable image.
        if (in == null) throw new IOException("No stream for " + uri);
        return in;
    }
}
