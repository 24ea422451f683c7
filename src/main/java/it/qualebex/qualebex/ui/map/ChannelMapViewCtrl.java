/*
 * Drives the article detail panel. The panel is hidden at construction, slides in or out only when
 * it changes between shown and hidden, and is filled with the image, title, zone and a line of
 * time plus distance. The content area and three buttons get listeners of one class, built with
 * indices 0 to 3 and this controller. details keeps the last item shown.
 */
package it.qualebex.qualebex.ui.map;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.qualebex.utils.PrettyDistanceConverter;
import it.qualebex.qualebex.utils.PrettyTimeConverter;

import app.util.TextJoiner;

public class ChannelMapViewCtrl {

	public interface OnActionListener {
		void onBack();
		void loadItem(ContentDetails item, boolean all);
	}

	public final View container;
	public final ImageView imageView;

	public final TextView titleText;
	public final TextView whereText;

	public final TextView whenText;

	public final View contentView;

	public OnActionListener listener;
	/**
	 * Tracks whether the panel was last asked to show, so that repeated items do not replay the
	 * slide-in.
	 */
	public boolean visible = false;
	public ContentDetails details;

	public ChannelMapViewCtrl(View view) {
		container = view;
		// Starts GONE; the first showDetails call with an item makes it visible.
		container.setVisibility(View.GONE);
		imageView = container.findViewById(R.id.map_content_image);
		titleText = container.findViewById(R.id.map_content_title);
		whereText = container.findViewById(R.id.map_content_where);
		whenText = container.findViewById(R.id.map_content_when);
		contentView = container.findViewById(R.id.map_content_view);

		contentView.setOnClickListener(new ChannelMapViewClickListener(this, 0));
		container.findViewById(R.id.map_close_details).setOnClickListener(new ChannelMapViewClickListener(this, 1));
		container.findViewById(R.id.map_prev_detail).setOnClickListener(new ChannelMapViewClickListener(this, 2));
		container.findViewById(R.id.map_next_detail).setOnClickListener(new ChannelMapViewClickListener(this, 3));
	}

	public void showDetails(ContentDetails item, LatLng currentPosition) {
		boolean showAction = (item != null);
		// The slide plays only on a change of state. For example, showDetails(a) followed by
		// showDetails(b) slides in once, and the second call only fades the content.
		if (visible != showAction) {
			visible = showAction;
			int anim = showAction ? R.anim.in_left_to_right : R.anim.out_right_to_left;
			Animation animation = AnimationUtils.loadAnimation(imageView.getContext(), anim);
			animation.setInterpolator(new FastOutSlowInInterpolator());
			// Hiding attaches a listener, built with this controller, to the slide-out, because
			// the container is made visible just below so the animation can play.
			if (!showAction) {
				animation.setAnimationListener(new androidx.swiperefreshlayout.widget.PanelSlideOutListener(this, 1));
			}
			container.setVisibility(View.VISIBLE);
			container.startAnimation(animation);
		}
		// A null item only hides the panel; details keeps the previous item.
		if (item == null) {
			return;
		}
		details = item;
		Animation contentAnim = AnimationUtils.loadAnimation(container.getContext(), android.R.anim.fade_in);
		contentView.startAnimation(contentAnim);

		ImageLoader.load(item.getImage(), imageView);
		titleText.setText(item.getTitle());
		// An item with no zone shows an empty place line.
		String where = (item.getZone() != null) ? item.getZone().getTitle() : "";
		whereText.setText(where);

		String when = PrettyTimeConverter.timeFromNow(item.getCreated()).toString();
		// The distance is appended after " · " only when both the current position and the item's
		// location are known.
		if ((currentPosition != null) && (item.getLocation() != null)) {
			when = TextJoiner.newAppendedBuilder(when, " \u00b7 ")
					.append(PrettyDistanceConverter.meterDistance(currentPosition, item.getLocation()))
					.toString();
		}
		whenText.setText(when);
	}

	public void setListener(OnActionListener listener) {
		this.listener = listener;
	}
}
