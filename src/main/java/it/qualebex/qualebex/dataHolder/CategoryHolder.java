/*
 * Renders a Dislike category as a card whose background and label colour follow the public
 * selected flag, which bind copies from category.enabled. Taps go to a SharedClickListener built
 * with this holder and the category, so whatever receives the holder can read and change selected.
 */
package it.qualebex.qualebex.dataHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.SharedClickListener;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.dataAdapters.CategoryAdapter;

/**
 * A category card that toggles on tap; its look follows the selected flag, which starts from the
 * category's enabled state.
 */
public class CategoryHolder extends RecyclerView.ViewHolder {

    public final CategoryAdapter.OnCategoryClickListener listener;
    public final View card;
    public final TextView label;
    /**
     * Public and mutable, but bind overwrites it from the model, so a change kept only here is
     * lost when the row is rebound.
     */
    public boolean selected;

    public CategoryHolder(@NonNull ViewGroup parent, CategoryAdapter.OnCategoryClickListener listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_category, parent, false));
        this.listener = listener;
        card = itemView.findViewById(AppResources.id.category_card);
        label = itemView.findViewById(AppResources.id.category_label);
    }

    public void bind(@NonNull Dislike category) {
        selected = category.enabled;
        label.setText(category.getTitle());
        // Enabled uses card_category with the selected text colour; disabled uses the inverted
        // card and the plain colour. Both are set on each bind because recycled rows keep their
        // last look.
        card.setBackground(ContextCompat.getDrawable(itemView.getContext(), selected ? AppResources.drawable.card_category : AppResources.drawable.card_category_inverted));
        label.setTextColor(ContextCompat.getColor(itemView.getContext(), selected ? AppResources.color.onboarding_category_text_color_selected : AppResources.color.onboarding_category_text_color));
        itemView.setOnClickListener(new SharedClickListener(11, this, category));
    }
}
