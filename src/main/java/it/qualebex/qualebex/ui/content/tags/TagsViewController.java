/*
 * Binds a list of tags into a layout that holds a tags RecyclerView, a progress view and a "show
 * more" control. bindToLayout stores the root, FeedCtrl and tags, then sets up or reuses the
 * adapter cached in the RecyclerView's tag. It hides the progress view, hands the tags to the
 * adapter, and when there are more than three tags limits the list to 185 dp with a toggle to
 * expand it. Clicks come back through TagClickBridge to toggleSubscription, which uses the stored
 * feedCtrl, so bindToLayout must first run with a non-null FeedCtrl.
 */
package it.qualebex.qualebex.ui.content.tags;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.FeedCtrl;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.views.QualeBexTextView;
import it.qualebex.qualebex.utils.DisplayUtil;

import java.util.List;

import callbacks.TitleLayoutImageCallback;

public class TagsViewController
{
    public List<FeedModel> tags;
    public FeedCtrl feedCtrl;
    public View rootView, progressView;
    public boolean hasTags;

    public TagsAdapter adapter;


    public void bindToLayout(View root, FeedCtrl feedCtrl, List<FeedModel> tags)
    {
        this.rootView = root;
        this.feedCtrl = feedCtrl;
        this.tags = tags;

        // The fields are stored before this check, so a null tags list or root still replaces the
        // previous values but skips all view setup.
        if (tags == null || rootView == null)
            return;

        View v = rootView.findViewById(AppResources.id.view_tags);

        if (v == null)
            v = rootView.findViewById(AppResources.id.view_tags);

        RecyclerView recyclerView = v.findViewById(AppResources.id.tags_recycler);

        // The adapter is stored as the RecyclerView's tag, so binding the same layout again reuses
        // it instead of creating a second adapter and layout manager.
        if (recyclerView.getTag() == null)
        {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

            // The login flag is fixed when the adapter is created; a reused adapter keeps the flag
            // from its first bind.
            adapter = new TagsAdapter(this.feedCtrl.getSession().isLoggedIn());
            adapter.setHasStableIds(true);
            adapter.setOnClickListener(new TagClickBridge(this));

            recyclerView.setAdapter(adapter);
            recyclerView.setTag(adapter);
        }
        else
        {
            adapter = ((TagsAdapter) recyclerView.getTag());
        }

        progressView = v.findViewById(AppResources.id.tags_progress);
        // Hidden in every case once the tags are passed in.
        progressView.setVisibility(View.GONE);

        adapter.setItems(tags);

        FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) recyclerView.getLayoutParams());
        View container = v.findViewById(AppResources.id.tags_show_more_btn_container);
        QualeBexTextView button = v.findViewById(AppResources.id.tags_show_more_btn);

        // With four or more tags the list starts collapsed at 185 dp; with three or fewer the
        // toggle is hidden and the height is not changed here.
        if (tags.size() > 3)
        {
            container.setVisibility(View.VISIBLE);
            layoutParams.height = DisplayUtil.dpToPx(185);
            recyclerView.setLayoutParams(layoutParams);

            container.setOnClickListener(view -> {
                // The current height holds the state. At 185 dp the list counts as collapsed, so a
                // click expands it to MATCH_PARENT and sets the label to "Mostra meno"; any other
                // height collapses it back and sets "Mostra tutti".
                boolean needsExpansion = layoutParams.height == DisplayUtil.dpToPx(185);
                boolean isExpanded = !needsExpansion;

                layoutParams.height = needsExpansion ? FrameLayout.LayoutParams.MATCH_PARENT : DisplayUtil.dpToPx(185);

                recyclerView.setLayoutParams(layoutParams);
                button.setText(isExpanded ? "Mostra tutti" : "Mostra meno");

                // Returns to the first tag after each change of height.
                recyclerView.smoothScrollToPosition(0);
            });
        }
        else
            container.setVisibility(View.GONE);
    }

    public void unbindToLayout()
    {
        // Only the adapter and root are cleared; feedCtrl and tags are kept, and the RecyclerView
        // still holds the adapter in its tag.
        adapter = null;
        rootView = null;
    }

    // Subscription methods

    public static void toggleSubscription(TagsViewController controller, FeedModel tag)
    {
        // The last argument selects follow (0) or unfollow (1) handling of the response
        if (!tag.isSubscribe())
            controller.feedCtrl.onFollowSubscription(tag.getDomain(), tag.getTypeName(), tag.getObject().getId(), tag.getObject().getName(), new TitleLayoutImageCallback(controller, tag, 0));
        else
            controller.feedCtrl.onRemoveSubscription(tag.getDomain(), tag.getTypeName(), tag.getObject().getId(), tag.getObject().getName(), new TitleLayoutImageCallback(controller, tag, 1));
    }

}
