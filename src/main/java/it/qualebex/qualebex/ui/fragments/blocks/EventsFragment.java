package it.qualebex.qualebex.ui.fragments.blocks;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;

import actions.FilterConfirmListener;

import app.qualebex.listeners.MultiClickListener;

public class EventsFragment extends BlockFragment {
    public static final int DEFAULT_INDEX = 0;
    public ArrayList<BlockItemNews> newsItems = new ArrayList<>();
    /**
     * Row order: head event, then two more. bind expects at least this many news items; with
     * fewer, get throws IndexOutOfBoundsException.
     */
    public final int[] eventViewIds = new int[]{R.id.head_event, R.id.event_one, R.id.event_two};
    public int currentEventIndex = DEFAULT_INDEX;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_block_events;
    }

    @Override
    public void bind(Block block) throws JSONException {

        this.newsItems = block.getNewsItems();
        this.toolbar.setTitle(block.getTitle(), CNToolbar.GRAVITY_LEFT);
        this.setAction(block.getAction(),false);

        if (getView() != null) {
            View v = getView();

            try {
                TextView subtitle = v.findViewById(R.id.events_block_subtitle);
                subtitle.setText(block.getData().getString("subtitle"));
            } catch (JSONException e) {
                // A missing subtitle is logged and does not stop the rest of the bind.
                AppLogger.Logger.logError("Failed to set subtitle text ", e.getLocalizedMessage(), "EventsFragment");
            }

            ImageView actionArrow = v.findViewById(R.id.action_arrow);
            actionArrow.setOnClickListener(new FilterConfirmListener(10, this, block));
            // Clicks on the subtitle are forwarded to the action arrow.
            v.findViewById(R.id.events_block_subtitle).setOnClickListener(new MultiClickListener(actionArrow, 3));

            // currentEventIndex advances in step with i, so item i fills row i. It is reset to 0
            // afterwards so the next bind starts at the head row.
            for (int i = 0; i < this.eventViewIds.length; ++i) {
                BlockItemNews news = this.newsItems.get(i);

                if (news.getImage() != null) {
                    ImageLoader.load(news.getImage(), v.findViewById(this.eventViewIds[this.currentEventIndex]).findViewById(R.id.event_header_image));
                }

                ((QualeBexTextView) v.findViewById(this.eventViewIds[this.currentEventIndex]).findViewById(R.id.event_title)).setText(news.getTitle());

                String eventTag = "Evento";
                // The head row's tag comes from the block's "featured" key, and getString throws
                // if that key is absent. Other rows use the item's "type", or "" if missing.
                if (block.getData() != null && this.currentEventIndex == DEFAULT_INDEX) {
                    eventTag = block.getData().getString("featured");
                } else if (news.getData() != null) {
                    eventTag = news.getData().optString("type");
                }
                this.bindClick(v.findViewById(this.eventViewIds[this.currentEventIndex]), news);

                ((QualeBexTextView) v.findViewById(this.eventViewIds[this.currentEventIndex]).findViewById(R.id.event_tag_tv)).setText(eventTag);
                if (this.currentEventIndex < this.eventViewIds.length) {
                    ++this.currentEventIndex;
                }
            }

            this.currentEventIndex = DEFAULT_INDEX;
        }

    }
}
