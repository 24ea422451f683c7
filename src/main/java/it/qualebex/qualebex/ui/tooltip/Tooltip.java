package it.qualebex.qualebex.ui.tooltip;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import app.qualebex.listeners.MultiClickListener;
import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.qualebex.ui.utils.AppInfo;
import it.qualebex.qualebex.ui.utils.FeatureDiscovery;

/**
 * Balloon pointing at the save button of a home block, shown once per feature (see
 * FeatureDiscovery); a tap on it closes it.
 */
public class Tooltip {

    public final View anchor;
    public PopupWindow popup;

    public Tooltip(View anchor) {
        this.anchor = anchor;
    }

    /**
     * Returns the tooltip for the block's footer, or null when it has no visible save button.
     */
    @Nullable
    public static Tooltip needToStart(MainActivity activity, @Nullable LikeViewCtrl ui, PreferencesCtrl prefs) {
        // A hidden or gone save button has nothing to point at, so no tooltip is made.
        if (ui == null || ui.bookmarkImg == null || ui.bookmarkImg.getVisibility() != View.VISIBLE) return null;
        return new Tooltip(ui.bookmarkImg);
    }

    /**
     * Shows the tooltip under its anchor and records its feature with the current start count:
     * the block-page tooltip when FeatureDiscovery has just flagged it, else the home one.
     */
    public void start(Tooltip tooltip, PreferencesCtrl prefs, MainActivity activity) {
        View content = LayoutInflater.from(activity).inflate(AppResources.layout.view_tooltip, null);
        content.setOnClickListener(new MultiClickListener(tooltip, 1));
        tooltip.popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tooltip.popup.setOutsideTouchable(true);
        // A block is bound before its page is on screen: the balloon shows once its anchor is.
        tooltip.anchor.post(() -> tooltip.popup.showAsDropDown(tooltip.anchor));

        // The block-page tooltip is recorded only once FeatureDiscovery has flagged it as shown
        // and it isn't yet recorded as done. Otherwise the home tooltip is the one marked done.
        String feature = FeatureDiscovery.dialogTooltipShown && !FeatureDiscovery.hasFeature(prefs, FeatureDiscovery.DIALOG_TOOLTIP)
                ? FeatureDiscovery.DIALOG_TOOLTIP : FeatureDiscovery.HOME_TOOLTIP;
        // The feature is stored with the start count at which it was shown.
        FeatureDiscovery.setFeatureDone(prefs, feature, new AppInfo(activity).startsCount());
    }

    public void dismiss() {
        // Safe to call before start, since popup is still null then, and safe to call again after
        // the popup has closed.
        if (popup != null && popup.isShowing()) popup.dismiss();
    }
}
