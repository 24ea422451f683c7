/*
 * Decides whether one-time tooltips and walkthroughs are shown. It relies on two guards: static
 * flags that stop a repeat within the running process, and a string set stored in shared
 * preferences under FEATURES that records features marked done. Each entry point builds a
 * PreferencesCtrl from the MainActivity, so the activity must also be a VolleyUi for the cast to
 * succeed. The tooltip paths continue only when AppInfo reports the version as not updated and
 * Tooltip.needToStart returns a tooltip, and setFeatureDone adds an id to the stored set.
 */
package it.qualebex.qualebex.ui.utils;

import android.annotation.SuppressLint;
import android.view.View;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.ui.likedislike.LikeViewCtrl;
import it.qualebex.qualebex.ui.tooltip.Tooltip;
import it.qualebex.qualebex.ui.tooltip.WalkthroughDialog;
import it.qualebex.network.uielements.VolleyUi;

import java.util.HashSet;
import java.util.Set;

public class FeatureDiscovery {

    public static final String HOME_TOOLTIP = "HOME_TOOLTIP";
    public static final String DIALOG_TOOLTIP = "DIALOG_TOOLTIP";
    public static final String FEATURES_PROPS_KEY = "FEATURES";
    public static final String LAST_TIME_FEATURE_SHOWED = "last.app.starts.count";
    public static boolean homeTooltipShown = false;
    public static boolean dialogTooltipShown = false;

    /**
     * Shows the dialog tooltip when a page after the first is selected, unless it has been shown before.
     */
    public static void onBlockPageSelected(int position , LikeViewCtrl ui, MainActivity mainActivity){
        PreferencesCtrl prefs = new PreferencesCtrl((VolleyUi) mainActivity);
        AppInfo appInfo = new AppInfo(mainActivity.getContext());
        if (!appInfo.isAppVersionUpdated()) {
            if (!hasFeature(prefs, DIALOG_TOOLTIP)) {//not shown yet
                Tooltip detailTooltip = Tooltip.needToStart(mainActivity, ui, prefs);
                if (detailTooltip != null) {
                    // The dialog tooltip needs a page after the first, so position 0 never starts
                    // it. The static flag is set before start, so a second selection in the same
                    // process cannot start it again.
                    if (position > 0 && (!dialogTooltipShown) && !hasFeature(prefs, DIALOG_TOOLTIP)) {
                        dialogTooltipShown = true;
                        detailTooltip.start(detailTooltip, prefs, mainActivity);
                    }
                }
            }
        }
    }

    /**
     * Method to show HomePage tooltip.
     * Will start the first time is called if has NOT been shown before.
     * @param ui {@link LikeViewCtrl}
     * @param mainActivity {@link MainActivity}
     */
    public static void onHomePageTooltip(LikeViewCtrl ui, MainActivity mainActivity) {
        // startsCount runs on every call, before the checks below and regardless of their outcome.
        new AppInfo(mainActivity).startsCount();
        PreferencesCtrl prefs = new PreferencesCtrl((VolleyUi) mainActivity);
        if (!new AppInfo(mainActivity.getContext()).isAppVersionUpdated() && !hasFeature(prefs, HOME_TOOLTIP)) {
            Tooltip pageTooltip = Tooltip.needToStart(mainActivity, ui, prefs);
            if (pageTooltip != null) {
                if (!homeTooltipShown && !hasFeature(prefs, HOME_TOOLTIP)) {
                    homeTooltipShown = true;
                    pageTooltip.start(pageTooltip, prefs, mainActivity);
                }
            }
        }
    }

    public static void onFeedWalkThroughStep(MainActivity mainActivity, View tooltipView, View tooltipLayer) {
        PreferencesCtrl prefs = new PreferencesCtrl((VolleyUi) mainActivity);
        // A missing key reads as false, so the walkthrough runs until WALKTHROUGH_TOP_FEED is
        // stored as true, which this method does not do. The top walkthrough starts only from the
        // fab walkthrough's completion callback.
        boolean feedFabIsFirtTime = !prefs.getSharedPreferences().getBoolean("WALKTHROUGH_TOP_FEED", false);
        if (feedFabIsFirtTime) {
            WalkthroughDialog.fabWalkthroughDialogStart(mainActivity, tooltipView, prefs, () -> {
                WalkthroughDialog.topWalkthroughDialogStart(mainActivity, tooltipLayer, prefs, null);
            });
        }
    }

    public static boolean hasFeature(PreferencesCtrl prefs, String featureID) {
        // A missing key yields the empty default set, so an unknown feature reports false.
        Set<String> features = prefs.getSharedPreferences().getStringSet(FEATURES_PROPS_KEY, new HashSet<>());
        return features.contains(featureID);
    }

    /**
     * A copy of the stored set is changed before it is written back.
     */
    @SuppressLint("MutatingSharedPrefs")
    public static void setFeatureDone(PreferencesCtrl prefs, String featureID, int startsCount) {
        Set<String> features = prefs.getSharedPreferences().getStringSet(FEATURES_PROPS_KEY,  new HashSet<>());
        if (features == null) {
            features = new HashSet<>();
        }
        // The set returned by getStringSet must not be modified in place, so the id goes into a
        // fresh HashSet that is written back together with startsCount.
        features = new HashSet<>(features);
        features.add(featureID);
        prefs.getEditor().putStringSet(FEATURES_PROPS_KEY, features)
                .putInt(LAST_TIME_FEATURE_SHOWED, startsCount)//save how many times app has started
                .apply();
    }
}
