/*
 * Static helpers build or run view animations: list entrance, slide and fade, bounce, zoom, scale
 * and the like-icon toggle. Helpers given a view start their animation on it at once, except
 * fillLike, which animates only when asked. fade, scale, scaleAndFade and topDown only configure
 * and return an Animation for the caller to start.
 */
package it.qualebex.qualebex.ui.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnimUtils {

	/**
	 * Fades in only the children currently attached to the RecyclerView, in shuffled order, each
	 * 50ms after the previous. With 4 children, the last starts at 150ms and all finish by 1150ms.
	 */
	public static void animateRecyclerItems(RecyclerView recyclerView) {

		List<Integer> positions = new ArrayList<>();
		for (int i = 0; i < recyclerView.getChildCount(); i++) {
			positions.add(i);
		}
		// Shuffling the indices rather than the views randomises which child gets each delay.
		Collections.shuffle(positions);

		for (int i = 0; i < recyclerView.getChildCount(); i++) {
			View child = recyclerView.getChildAt(positions.get(i));
			child.setAlpha(0);
			child.animate()
				.alpha(1f)
				.setDuration(1000)
				.setStartDelay(i * 50)
				.start();
		}
	}

	/**
	 * The vertical offset goes from 100 to 0 over 1200ms while the fade starts 300ms late, so the
	 * effect ends at 1500ms.
	 */
	public static void bottomToTop(View view) {
		// The true argument makes the animations in the set share one interpolator.
		AnimationSet set = new AnimationSet(true);
		Animation animation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, -1, 100f, -1, 0f);
		animation.setDuration(1200);
		set.addAnimation(animation);

		Animation fadeInAnimation = new AlphaAnimation(0, 1);
		fadeInAnimation.setDuration(1200);
		fadeInAnimation.setStartOffset(300);
		set.addAnimation(fadeInAnimation);
		view.startAnimation(set);
	}

	/**
	 * Starts the bounce resource on the view and also returns it, so the caller can keep a
	 * reference.
	 */
	public static Animation fillBounce(View view) {
		Animation animation = AnimationUtils.loadAnimation(view.getContext(), AppResources.anim.bounce);
		view.startAnimation(animation);
		return animation;
	}

	/**
	 * Wraps a single alpha animation in a set, and the duration and offset given to the set apply
	 * to it. The two fill flags hold the start alpha during the offset and the end alpha
	 * afterwards.
	 */
	public static Animation fade(int duration, int startOffset, float fromAlpha, float toAlpha, @Nullable Animation.AnimationListener listener) {
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(fromAlpha, toAlpha);

		set.addAnimation(animation);

		set.setDuration(duration);
		set.setFillAfter(true);
		set.setFillBefore(true);
		set.setStartOffset(startOffset);
		if(listener != null) {
			set.setAnimationListener(listener);
		}
		return set;
	}

	/**
	 * Swaps the icon without animating it.
	 */
	public static void fillLike(Context context, ImageView target, boolean active) {
		fillLike(context, target, active, false);
	}

	public static void fillLike(Context context, ImageView target, boolean active, boolean startAnimation) {
		// active selects the filled drawable, otherwise the plain one.
		target.setImageDrawable(ContextCompat.getDrawable(context, active ? AppResources.drawable.bitmap_comment_like_filled : AppResources.drawable.bitmap_comment_like));
		if(startAnimation) {
			Animation animation = AnimationUtils.loadAnimation(target.getContext(), AppResources.anim.bounce);
			target.startAnimation(animation);
		}
	}

	/**
	 * The pivot is the horizontal centre. The animation is not started and keeps its end scale
	 * once finished.
	 */
	public static Animation scale(int duration, int offset, float fromY, float toY) {
		// Scales both axes from 0.95 to fromY; toY is the vertical pivot
		Animation animation = new ScaleAnimation(0.95f, fromY, 0.95f, fromY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, toY);
		animation.setFillAfter(true);
		animation.setFillBefore(true);
		animation.setDuration(duration);
		animation.setStartOffset(offset);
		return animation;
	}

	/**
	 * Uses the default duration of 300ms.
	 */
	public static Animation scaleAndFade(int additionalDelay, float fromY, float toY) {
		return scaleAndFade(300, additionalDelay, fromY, toY);
	}

	public static Animation scaleAndFade(int duration, int additionalDelay, float fromY, float toY) {
		AnimationSet set = new AnimationSet(true);
		// Scale is clamped to at least 0.9, while the alpha below uses the raw values. For
		// example, scaleAndFade(300, 0, 0f, 1f) grows from 0.9 to 1 while fading from 0 to 1.
		Animation animation = new ScaleAnimation(Math.max(fromY, 0.9f), Math.max(toY, 0.9f),
												 Math.max(fromY, 0.9f), Math.max(toY, 0.9f),
												 Animation.RELATIVE_TO_SELF, 0.5f,
												 Animation.RELATIVE_TO_SELF, 0.5f);
		set.addAnimation(animation);

		animation = new AlphaAnimation(fromY, toY);
		set.addAnimation(animation);

		set.setDuration(duration);
		set.setFillAfter(true);
		set.setFillBefore(true);
		set.setStartOffset(additionalDelay);
		return set;
	}

	public static void bounce(View v) {
		Animation animation = AnimationUtils.loadAnimation(v.getContext(), AppResources.anim.small_bounce);
		v.startAnimation(animation);
	}

	public static void zoom(View v) {
		Animation animation = AnimationUtils.loadAnimation(v.getContext(), AppResources.anim.zoom);
		v.startAnimation(animation);
	}

	/**
	 * Loads the top-to-bottom entrance resource and overrides its timing, and the caller must
	 * start it.
	 */
	public static Animation topDown(Context context, int duration, int offset) {
		Animation animation = AnimationUtils.loadAnimation(context, AppResources.anim.in_top_to_bottom);
		animation.setDuration(duration);
		animation.setStartOffset(offset);
		return animation;
	}
}
