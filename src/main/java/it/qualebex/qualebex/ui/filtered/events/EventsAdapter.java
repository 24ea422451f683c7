/*
 * Lists events one row per content with no header, so an adapter position is directly an index
 * into contents. Each row binds through LikeItemHolder first, then fills the title, picture, place
 * and a date range built from the content's EventInfo.
 */
package it.qualebex.qualebex.ui.filtered.events;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.content.EventInfo;
import it.qualebex.qualebex.ui.activities.ActivityClickListener;
import it.qualebex.qualebex.ui.likedislike.LikeItemsAdapter;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;
import it.qualebex.network.uielements.CoreActivity;

import java.util.List;

/**
 * Events found for the chosen filters: picture, title, place and dates, with the bookmark footer.
 */
public class EventsAdapter extends LikeItemsAdapter<EventsAdapter.EventHolder> {

    public final CoreActivity activity;

    public EventsAdapter(CoreActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Returns the inherited list itself, so changes through it change the rows shown.
     */
    public static List<ContentDetails> getEvents(EventsAdapter adapter) {
        return adapter.contents;
    }

    @NonNull
    @Override
    public EventHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EventHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull EventHolder holder, int position) {
        // The position is used as the content index as it is, with no header offset.
        holder.bind(contents.get(position));
    }

    public class EventHolder extends LikeItemHolder {
        /**
         * Gives the holder a reference to the outer adapter.
         */
        public final EventsAdapter adapter = EventsAdapter.this;
        public final ImageView imageView;
        public final QualeBexTextView titleView;
        public final QualeBexTextView placeView;
        public final QualeBexTextView dateView;

        public EventHolder(ViewGroup parent) {
            // The adapter's activity is handed to LikeItemHolder along with the inflated row.
            super(LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.item_event, parent, false), activity);
            imageView = itemView.findViewById(AppResources.id.event_header_image);
            titleView = itemView.findViewById(AppResources.id.event_title);
            placeView = itemView.findViewById(AppResources.id.location_text);
            dateView = itemView.findViewById(AppResources.id.from_to_text);
            // Set once per holder; the same listener serves every event the row is later bound to.
            itemView.setOnClickListener(new ActivityClickListener(this, 19));
        }

        @Override
        public void bind(ContentDetails details) {
            // The base binding runs first, then the event's own views are filled.
            super.bind(details);
            titleView.setText(details.getTitle());
            ImageLoader.load(details.getImage(), imageView);
            EventInfo info = details.getEventInfo();
            // A content without EventInfo shows an empty place and, below, an empty date.
            placeView.setText(info != null ? info.getLocation() : "");
            // With dateFrom "A" and dateTo "B" the text is "A - B"; an empty dateTo, or one equal
            // to "A", gives just "A". When info is present dateTo must not be null, since isEmpty
            // is called on it.
            String dates = info == null ? "" : info.getDateTo().isEmpty() || info.getDateTo().equals(info.getDateFrom())
                    ? info.getDateFrom() : info.getDateFrom() + " - " + info.getDateTo();
            dateView.setText(dates);
        }
    }
}
