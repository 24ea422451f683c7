package items;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.ui.activities.ActivityClickListener;

/**
 * A row that reports taps with the item it shows (ActivityClickListener action 4).
 */
public class ClickableItemHolder extends RecyclerView.ViewHolder {

    public interface OnItemClickListener {
        void onClick(ClickableItemHolder holder, Object item);
    }

    public final OnItemClickListener clickListener;
    public Object item;

    public ClickableItemHolder(@NonNull View itemView, OnItemClickListener clickListener) {
        super(itemView);
        this.clickListener = clickListener;
        itemView.setOnClickListener(new ActivityClickListener(this, 4));
    }

    public void bind(Object item) {
        this.item = item;
    }
}
