/*
 * Base class for content blocks. createFragment maps a block type string to a concrete subclass,
 * and getInstance packs the Block, its position and a no-toolbar flag into the arguments.
 * onViewCreated unpacks them, picks up the host's LikesViewCtrl, builds the CNToolbar and only
 * then calls the subclass's bind, so bind can use both. Subclasses wire rows through bindClick and
 * bindLike; each LikeViewCtrl made there is kept and unbound in onDestroyView. Most remaining
 * methods forward tab, scroll and feature-discovery calls to a MainActivity host and do nothing
 * for other hosts.
 */
package it.qualebex.qualebex.ui.fragments.blocks;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.models.Block;
import it.qualebex.qualebex.core.models.Channel;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;
import it.qualebex.qualebex.ui.utils.CNToolbar;
import it.qualebex.qualebex.ui.utils.FeatureDiscovery;
import it.qualebex.network.uielements.CoreFragment;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;

import actions.FilterConfirmListener;

import app.qualebex.listeners.MultiClickListener;

public abstract class BlockFragment extends CoreFragment {
    public static final int THEME_DARK = 1;
    public static final int THEME_LIGHT = 2;
    public static final int THEME_TODAY = 3;
    /**
     * Set in onViewCreated only when the activity is a LikesContainer; while it is null, bindLike
     * does nothing.
     */
    public LikesViewCtrl likesViewCtrl;
    /**
     * The most recently bound like controller, used by onSelect and showFeatureDiscover for the
     * feature tooltips.
     */
    public LikeViewCtrl lastLikeViewCtrl;
    protected CNToolbar toolbar;
    /**
     * Holds every LikeViewCtrl made by bindLike so onDestroyView can unbind them.
     */
    public final ArrayList likeViewCtrls = new ArrayList();
    public boolean noToolbar = false;
    protected Block data = null;

    public interface ToolbarActivity {
        void setToolbarVisibility(boolean visible);
    }

    /**
     * Matching is exact and case-sensitive ("ADVERT" is upper case, the rest lower case), and
     * unknown types give null. news-single-light and news-double-native-ad both map to
     * NewsSingleFragment, and social-image and social-video both map to SocialFragment.
     */
    public static BlockFragment createFragment(String type) {
        switch (type) {
            case "custom-html":
                return new CustomWebViewFragment();
            case "video-single":
                return new SingleVideoFragment();
            case "video-triple":
                return new VideoGalleryFragment();
            case "events":
                return new EventsFragment();
            case "photos":
                return new ImageGalleryFragment();
            case "news-double":
                return new NewsDoubleFragment();
            case "headlines":
                return new HeadlineFragment();
            case "news-single-light":
            case "news-double-native-ad":
                return new NewsSingleFragment();
            case "films":
                return new FilmsFragment();
            case "news-single":
                return new NewsSingleCoverFragment();
            case "news-triple":
                return new NewsTripleFragment();
            case "news-five":
                return new LatestNewsFragment();
            case "blog-double":
                return new BlogFragment();
            case "video-vertical":
                return new VerticalVideoFragment();
            case "reports":
                return new ReportsFragment();
            case "social-image":
            case "social-video":
                return new SocialFragment();
            case "info-carousel":
                return new InfographicGalleryFragment();
            case "ADVERT":
                return new AdvertFragment();
            default:
                return null;
        }
    }

    /**
     * Returns null for an unsupported type, so callers need isSupported or a null check.
     */
    public static BlockFragment getInstance(Block block, int position, boolean noToolbar) {
        BlockFragment fragment = createFragment(block.getType());
        Bundle bundle = new Bundle();
        bundle.putParcelable("fragment.headline.data", block);
        bundle.putInt("block.data.position", position);
        bundle.putBoolean("fragment.no.toolbar", noToolbar);
        if (fragment != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Builds and discards a fragment instance just to test the type.
     */
    public static boolean isSupported(Block block) {
        return createFragment(block.getType()) != null;
    }

    public abstract void bind(Block block) throws JSONException;

    public void bindClick(View view, BlockItemNews blockItemNews) {
        boolean equalsIgnoreCase = blockItemNews.getModel().equalsIgnoreCase("video");
        // 1 when the item's model is "video" in any case or it carries a video, otherwise 0; for
        // example, a model "Article" with no video gives 0.
        int i = (equalsIgnoreCase || blockItemNews.getVideo() != null) ? 1 : 0;
        if (getActivity() instanceof MainActivity) {
            view.setOnClickListener(new MainNewsClickListener(blockItemNews, i, getHomTabPosition(), view));
        } else {
            view.setOnClickListener(new NewsClickListener(view, blockItemNews, i));
        }
    }

    public void bindLike(View view, BlockItemNews blockItemNews, boolean showVisibility, boolean whiteIcons) {
        LikesViewCtrl likesViewCtrl;
        // Both conditions are needed: rows without a content_footer view, and hosts without a
        // LikesViewCtrl, get no like controller.
        if (view.findViewById(AppResources.id.content_footer) != null && (likesViewCtrl = this.likesViewCtrl) != null) {
            LikeViewCtrl likeViewCtrl = new LikeViewCtrl(likesViewCtrl, view, showVisibility, whiteIcons, getActivity());
            likeViewCtrl.bind(blockItemNews);
            this.lastLikeViewCtrl = likeViewCtrl;
            this.likeViewCtrls.add(likeViewCtrl);
        }
    }

    public int getHomTabPosition() {
        if (getActivity() instanceof MainActivity) {
            return ((MainActivity) getActivity()).getHomeTabPosition();
        }
        return 0;
    }

    public abstract int getLayoutResource();

    public CNToolbar getToolbar() {
        return this.toolbar;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(getLayoutResource(), viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds each like controller that bindLike created, once the view is gone.
        Iterator iterator = this.likeViewCtrls.iterator();
        while (iterator.hasNext()) {
            ((LikeViewCtrl) iterator.next()).unbind();
        }
    }

    public void onHide() {
        Log.d(getClass().getSimpleName(), "onHide");
    }

    public void onHomeTabScroll(float f) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).onHomeTabScroll(f);
        }
    }

    public void onScrollFinished() {
        // Passes 2, the value of THEME_LIGHT, to the bottom bar.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).getBottomBarHandler().setTheme(2);
        }
    }

    /**
     * The tooltip step fires only on a real page change inside MainActivity and only after at
     * least one like controller was bound; onSelect(2, 2), for example, does nothing.
     */
    public void onSelect(int lastPosition, int currentPosition) {
        if (this.lastLikeViewCtrl != null && currentPosition != lastPosition && (getActivity() instanceof MainActivity)) {
            FeatureDiscovery.onBlockPageSelected(lastPosition, this.lastLikeViewCtrl, (MainActivity) getActivity());
        }
    }

    public void onShow() {
        // Uses getContext to find the ToolbarActivity; this default brings back the toolbar that
        // subclasses such as AdvertFragment hide in their own onShow.
        if (getContext() instanceof ToolbarActivity) {
            ((ToolbarActivity) getContext()).setToolbarVisibility(true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Fetched before bind runs below, so bindLike calls made from bind already see the
        // controller.
        if (getActivity() instanceof LikesViewCtrl.LikesContainer) {
            this.likesViewCtrl = ((LikesViewCtrl.LikesContainer) getActivity()).getLikesViewCtrl();
        }
        if (getArguments() != null) {
            // Failures while reading the arguments, or later in bind, are only logged, so a broken
            // block still shows its inflated layout.
            try {
                if (getArguments().containsKey("fragment.headline.data")) {
                    this.data = (Block) getArguments().getParcelable("fragment.headline.data");
                }
                if (getArguments().containsKey("fragment.no.toolbar")) {
                    this.noToolbar = getArguments().getBoolean("fragment.no.toolbar");
                }
            } catch (Exception unused) {
                Log.e("Block Exception", "");
            }
        }
        // Built before bind so subclasses can set toolbar actions there.
        this.toolbar = CNToolbar.build(getActivity(), view);
        Block block = this.data;
        if (block != null) {
            try {
                bind(block);
            } catch (Exception e) {
                Log.e("Block Exception", "");
            }
        }
        View toolbarPadding = view.findViewById(AppResources.id.toolbar_padding);
        // Without a ToolbarActivity host there is no toolbar overlay, so the padding is hidden.
        if (!(getActivity() instanceof ToolbarActivity) && toolbarPadding != null) {
            toolbarPadding.setVisibility(View.GONE);
        }
        CNToolbar toolbar = this.toolbar;
        if (toolbar != null && this.noToolbar) {
            // INVISIBLE keeps the toolbar's layout space.
            toolbar.setVisibility(View.INVISIBLE);
        }
    }

    public void openChannel(Channel channel) {
        if ((getContext() instanceof MainActivity) && getActivity() != null) {
            ((MainActivity) getActivity()).openChannel(channel);
        }
    }

    public void openFeed() {
        if ((getContext() instanceof MainActivity) && getActivity() != null) {
            CNToolbar toolbar = this.toolbar;
            if (toolbar != null) {
                // Sets empty action text and a MultiClickListener tied to this fragment, only for
                // MainActivity hosts that have a toolbar.
                toolbar.setActionText("").setAction(new MultiClickListener(this, 2));
            }
        }
    }

    public void setAction(@Nullable Channel channel, boolean showTitle) {
        CNToolbar toolbar = this.toolbar;
        if (toolbar != null) {
            if (channel == null) {
                toolbar.setActionText(null);
                return;
            }
            // Without a channel the action text is cleared; otherwise showTitle decides whether the
            // channel title is shown.
            toolbar.setActionText(showTitle ? channel.getTitle() : "").setAction(new FilterConfirmListener(9, this, channel));
        }
    }

    public void setTabEnabled(boolean enabled) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setTabEnabled(enabled);
        }
    }

    public void showFeatureDiscover() {
        if (getActivity() instanceof MainActivity) {
            FeatureDiscovery.onHomePageTooltip(this.lastLikeViewCtrl, (MainActivity) getActivity());
        }
    }
}
