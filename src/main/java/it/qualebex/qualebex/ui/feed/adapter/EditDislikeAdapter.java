/*
 * Keeps two copies of each data set: a full list and a filtered list that the view reads. The set
 * methods fill both copies. The filter methods rebuild the filtered copy from the full one by a
 * case-insensitive substring match, collecting hits in a matched list first. Rows below the
 * filtered dislike count are dislikes; the rows after them are users, offset by that count.
 * Neither the set methods nor the filter methods notify, so callers must do it themselves.
 */
package it.qualebex.qualebex.ui.feed.adapter;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.core.models.Dislike;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.feed.holder.EditDislikeHolder;
import it.qualebex.qualebex.ui.feed.holder.EditUserDislikeHolder;
import it.qualebex.qualebex.ui.likedislike.DislikeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One list shows the disliked content rows, then the ignored users.
 */
public class EditDislikeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Scratch list: filterDislikeData fills it with the rows that hit and then copies them into
     * filteredDislikeRows.
     */
    public final               ArrayList<DislikeAdapter.DislikeRow> matchedDislikeRows    = new ArrayList<>();
    /**
     * The dislike rows the adapter shows, at positions 0 to size-1.
     */
    public final               ArrayList<DislikeAdapter.DislikeRow> filteredDislikeRows   = new ArrayList<>();
    /**
     * Full dislike rows built by setDislikeData; filterDislikeData always reads from this list.
     */
    public final               ArrayList<DislikeAdapter.DislikeRow> dislikeRows           = new ArrayList<>();
    public final               ArrayList<User>     matchedUserIgnoreList  = new ArrayList<>();
    /**
     * Full ignored-user list; filterUserIgnoreData and updateData search this list, not the
     * filtered one.
     */
    public final               ArrayList<User>     userIgnoreList         = new ArrayList<>();
    /**
     * The ignored users that are shown; the first one sits at position filteredDislikeRows.size().
     */
    public final               ArrayList<User>     filteredUserIgnoreList = new ArrayList<>();
    public final EditFollowSearchAdapter.OnSearchFollowClickListener listener;

    public EditDislikeAdapter(EditFollowSearchAdapter.OnSearchFollowClickListener listener) {
        this.listener = listener;
    }

    public void setDislikeData(List<Dislike> data) {
        // Each Dislike is wrapped in a new DislikeRow, so rows from an earlier call are dropped
        // and not reused.
        dislikeRows.clear();
        for (Dislike dislike : data) {
            dislikeRows.add(new DislikeAdapter.DislikeRow(dislike));
        }
        // The filtered copy mirrors all rows, none for empty input.
        filteredDislikeRows.clear();
        filteredDislikeRows.addAll(dislikeRows);
    }

    /**
     * Replaces the users and resets the filtered list to all of them, so any active search on this
     * page is lost.
     */
    public void setUserIgnoreDataData(List<User> users) {
        userIgnoreList.clear();
        userIgnoreList.addAll(users);
        filteredUserIgnoreList.clear();
        filteredUserIgnoreList.addAll(userIgnoreList);
    }

    @Override
    public int getItemCount() {
        // The dislikes, then the ignored users.
        return filteredDislikeRows.size() + filteredUserIgnoreList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's kind: 0 for a dislike, 1 for an ignored user.
        return position < filteredDislikeRows.size() ? 0 : 1;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a row's id changes when rows before it are filtered
        // out or removed.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // User rows are offset by the dislike count. With 3 dislike rows, position 4 binds
        // filteredUserIgnoreList index 1.
        if (holder instanceof EditDislikeHolder)
            ((EditDislikeHolder) holder).bind(filteredDislikeRows.get(position));
        else if (holder instanceof EditUserDislikeHolder)
            ((EditUserDislikeHolder) holder).bind(filteredUserIgnoreList.get(position - filteredDislikeRows.size()));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Holders get a relay or proxy built around this adapter instead of the listener field.
        if (viewType == 0)
            return new EditDislikeHolder(parent, new DislikeAdapterFollowRelay(this));
        else return new EditUserDislikeHolder(parent, new DislikeAdapterFollowProxy(this));
    }

    /**
     * An empty query matches every row, because contains("") is true. A null query throws at
     * toLowerCase.
     */
    public void filterDislikeData(String query) {
        matchedDislikeRows.clear();
        filteredDislikeRows.clear();
        for (int i = 0; i < dislikeRows.size(); i++)
            if (dislikeRows.get(i).getTitle().toLowerCase().contains(query.toLowerCase()))
                matchedDislikeRows.add(dislikeRows.get(i));
        filteredDislikeRows.addAll(matchedDislikeRows);
    }

    /**
     * Matches on the user's name, lower-cased on both sides, as filterDislikeData does with
     * titles.
     */
    public void filterUserIgnoreData(String query) {
        matchedUserIgnoreList.clear();
        filteredUserIgnoreList.clear();

        for (int i = 0; i < userIgnoreList.size(); i++)
            if (userIgnoreList.get(i).getName().toLowerCase().contains(query.toLowerCase()))
                matchedUserIgnoreList.add(userIgnoreList.get(i));
        filteredUserIgnoreList.addAll(matchedUserIgnoreList);
    }

    /**
     * Matches ids ignoring case, skips users with a null id and acts only on the first match: a
     * user no longer ignored leaves the list.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updateData(String id, boolean ignore) {
        for (int i = 0; i < userIgnoreList.size(); i++)
            if (userIgnoreList.get(i).getId() != null && id.equalsIgnoreCase(userIgnoreList.get(i).getId())) {
                if (!ignore)
                    filteredUserIgnoreList.remove(userIgnoreList.remove(i));
                // The notify runs even when ignore is true and no list changed.
                notifyDataSetChanged();
                return;
            }
    }
}
