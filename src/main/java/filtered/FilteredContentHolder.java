package filtered;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import contents.ContentItemHolder;

import it.qualebex.qualebex.core.models.content.ContentDetails;

/**
 * One content of a filtered list: picture, title, and its place or age. A tap opens the content.
 */
public class FilteredContentHolder extends ContentItemHolder {

    public FilteredContentHolder(ViewGroup parent, ContentItemHolder.Adapter adapter) {
        // 20 is the click case that opens a content of a filtered list.
        super(parent, adapter, 20);
    }

    @Override
    public void bind(ContentDetails details) {
        // The base bind sets the age on every bind. Without a city the age stays, and a recycled
        // row never keeps an old city.
        super.bind(details);
        // The place, when known, is shown instead of the age.
        String city = details.getCity();
        if (city != null && !city.isEmpty()) infoView.setText(city);
    }

    /**
     * The contents found for the chosen filters, one row each.
     */
    public static class Adapter extends ContentItemHolder.Adapter {
        @NonNull
        @Override
        public ContentItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FilteredContentHolder(parent, this);
        }
    }
}
