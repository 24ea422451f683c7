/*
 * RecyclerView adapter that shows users, each row inflated from item_user with a masked avatar and
 * the user's name. The public users list starts empty, so no rows appear until users are added to
 * it.
 */
package it.qualebex.qualebex.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.dataModels.User;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;
import it.qualebex.qualebex.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class UsersListAdapter extends RecyclerView.Adapter {

    public final UsersListActivity activity;
    public List users = new ArrayList<User>();

    public UsersListAdapter(UsersListActivity activity) {
        this.activity = activity;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserViewHolder userHolder = (UserViewHolder) holder;

        // The list is raw, so each element is cast to User. The avatar load gets a
        // UserImageCallback built with the holder and the user.
        final User user = (User) users.get(position);
        ImageLoader.loadUrlWithMask(user.getImage(), AppResources.drawable.placeholder_mask_100, (ImageViewWithMask) userHolder.avatar, new UserImageCallback(userHolder, user));
        userHolder.nameView.setText(user.getName());
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity.getContext()).inflate(AppResources.layout.item_user, parent, false);
        return new UserViewHolder(this, view);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final int getItemCount() {
        return users.size();
    }

    /**
     * View type equals position, so RecyclerView only reuses a holder for the same position.
     * onCreateViewHolder receives that position as viewType and ignores it.
     */
    public final int getItemViewType(int position) {
        return position;
    }
}
