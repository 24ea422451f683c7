package callbacks;

import android.view.View;

import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.Notification;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.content.ContentActivity;
import it.qualebex.qualebex.ui.notifications.NotificationsAdapter;

/**
 * Tap on a notification about a content (kind 0 a news, kind 1 a like to the user's content):
 * the notification is marked read and the content opened.
 */
public final class HolderClickListener implements View.OnClickListener {

    public final NotificationsAdapter.NotificationsHolder holder;
    public final int kind;

    public HolderClickListener(NotificationsAdapter.NotificationsHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        NotificationsAdapter adapter = (NotificationsAdapter) holder.getBindingAdapter();
        int position = holder.getBindingAdapterPosition();
        if (adapter == null || position < 0) {
            return;
        }

        Notification notification = adapter.items.get(position);
        notification.setRead(true);
        adapter.notifyItemChanged(position);

        ContentId contentId = notification.getContentId();
        String url = ContentCtrl.getContentUrl(APICtrl.getBaseUrlFromDomain(contentId.getDomain()), contentId.getId());
        // 8 is the source of contents opened from another screen's item.
        ContentActivity.openUrl(url, 8, v.getContext());
    }
}
