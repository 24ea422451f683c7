/*
 * A RecyclerView row holder that shows one filter as a tappable badge. It switches the badge
 * between two looks, each a pair of background drawable and text color, according to the public
 * active flag. The constructor applies the active look straight away. bind then sets the title,
 * derives active from isAll, redraws the badge and attaches a click listener that carries this
 * holder, the adapter's listener and the bound filter.
 */
package it.qualebex.qualebex.ui.filtered.holder;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.ui.activities.BadgeClickListener;
import it.qualebex.qualebex.ui.filtered.adapter.FiltersTypeAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;

public class FilterBadgeHolder extends RecyclerView.ViewHolder {

    // Properties
    public static final int DEFAULT_INDEX = 0;
    public final LinearLayout container;
    public final QualeBexTextView titleView;
    public final Handler handler;
    public boolean active;

    // Constructor
    public FilterBadgeHolder(@NonNull ViewGroup parent) {
        super(LayoutInflater
                .from(parent.getContext())
                .inflate(AppResources.layout.item_filter_badge, parent, false));

        // Views
        this.container = itemView.findViewById(AppResources.id.search_filter_badge_container);
        // A freshly inflated row already has the same drawable and color that setActiveBadge gives
        // an active badge, so it looks active even before bind runs.
        this.container.setBackground(ContextCompat
                .getDrawable(itemView.getContext(), AppResources.drawable.card_category_inverted));
        this.titleView = itemView.findViewById(AppResources.id.search_filter_badge);
        this.titleView.setTextColor(ContextCompat
                .getColor(itemView.getContext(), AppResources.color.onboarding_category_text_color));

        // Others
        this.handler = new Handler(Looper.getMainLooper());
    }

    // Public methods
    public void bind(@NonNull Filter filter, boolean isAll, @NonNull FiltersTypeAdapter.OnFilterTypeClickListener listener) {

        // Populate views
        String title = filter.getTitle();
        this.titleView.setText(title);

        // Activation status
        this.active = !isAll;
        // This call must follow the assignment above because setActiveBadge reads the flag. For
        // example, isAll true makes active false, which gives card_category and the _selected text
        // color.
        this.setActiveBadge();

        // Others
        this.itemView.setOnClickListener(new BadgeClickListener(DEFAULT_INDEX + 3, this, listener, filter));
    }

    /**
     * When active is true the badge gets card_category_inverted and
     * onboarding_category_text_color; when false it gets card_category and
     * onboarding_category_text_color_selected. It can be called again after active changes to
     * redraw the badge without rebinding.
     */
    public void setActiveBadge() {
        Drawable drawable = ContextCompat.getDrawable(itemView.getContext(),
                this.active ? AppResources.drawable.card_category_inverted : AppResources.drawable.card_category);
        this.container.setBackground(drawable);

        int blue = ContextCompat.getColor(itemView.getContext(),
                this.active ? AppResources.color.onboarding_category_text_color : AppResources.color.onboarding_category_text_color_selected);
        this.titleView.setTextColor(blue);
    }
}
