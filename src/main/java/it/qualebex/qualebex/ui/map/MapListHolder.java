/*
 * Row holder for one small article: image, title, a subtitle with age and optional distance from
 * home, and a divider.
 */
package it.qualebex.qualebex.ui.map;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.qualebex.utils.PrettyDistanceConverter;
import it.qualebex.qualebex.utils.PrettyTimeConverter;

public class MapListHolder extends RecyclerView.ViewHolder {

    public final View divider;
    public final ImageView image;
    public final TextView title;
    public final TextView subtitle;
    public ContentDetails item;

    public MapListHolder(ViewGroup parent, @Nullable final OnClickListener onClick) {
        super(LayoutInflater.from(parent.getContext()).inflate(
                AppResources.layout.item_small_article, parent, false));

        // The listener reads the item field when clicked, not when created, so a recycled holder
        // reports the article it currently shows. A null listener makes clicks do nothing.
        itemView.setOnClickListener(v -> {
            if (onClick != null)
                onClick.onClick(item);
        });
        divider = itemView.findViewById(AppResources.id.small_article_divider);
        image = itemView.findViewById(AppResources.id.small_article_image);
        title = itemView.findViewById(AppResources.id.small_article_title);
        subtitle = itemView.findViewById(AppResources.id.small_article_subtitle);
    }

    /**
     * Distance is appended only when both home and the article location are present. Otherwise the
     * subtitle is the relative time alone.
     */
    public void bind(ContentDetails item, boolean showDivider, LatLng home) {
        this.item = item;
        divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        title.setText(item.getTitle());

        String date = PrettyTimeConverter.timeFromNow(item.getCreated()).toString();
        if (home != null && item.getLocation() != null)
            date = date + " \u00b7 "
                    + PrettyDistanceConverter.meterDistance(home, item.getLocation());

        subtitle.setText(date);
        ImageLoader.load(item.getImage(), image);
    }

    /**
     * Called with the article bound to the tapped row.
     */
    public interface OnClickListener {
        void onClick(ContentDetails article);
    }
}
