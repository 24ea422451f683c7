/*
 * Shows one walkthrough tooltip as a dialog over MainActivity and picks one of two layouts from
 * the anchor's id. The static starters first record in preferences that the walkthrough was shown
 * and save the step as JSON. getInstance then passes the steps through the fragment arguments,
 * turns off home scrolling and shows the dialog. onCreate takes the first step from those
 * arguments, onCreateView fills the chosen layout with its texts, and a tap dismisses it.
 * Dismissal calls the shared static callback, and detaching turns home scrolling back on.
 */
package it.qualebex.qualebex.ui.tooltip;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.ui.activities.MainActivity;
import it.qualebex.qualebex.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class WalkthroughDialog extends DialogFragment {

  public static final String WALKTHROUGH_PROPS_KEY = "WALKTHROUGH";
  public static final String WALKTHROUGH_STEP      = "WALKTHROUGH_STEEP";
  public static final String WALKTHROUGH_DATA_STEP_KEY = "WALKTHROUGH_DATA_STEP";

  public static final String BOTTOM_FEED = "BOTTOM_FEED";
  public static final String TOP_FEED    = "TOP_FEED";

  public TooltipStep                step;
  /**
   * Static, so all instances share one callback and each getInstance call replaces the previous
   * one.
   */
  public static WalkthroughDialogEvent event;

  public static WalkthroughDialog getInstance(MainActivity activity, WalkthroughDialogEvent event, TooltipStep... steps) {
    WalkthroughDialog dialog = new WalkthroughDialog();
    // Back presses and outside taps do not close the dialog, so it closes only through the click
    // listeners set in onCreateView.
    dialog.setCancelable(false);
    WalkthroughDialog.event = event;

    Bundle bundle = new Bundle();
    ArrayList<TooltipStep> arrayList = new ArrayList<>(Arrays.asList(steps));
    bundle.putParcelableArrayList(WALKTHROUGH_STEP, arrayList);
    dialog.setArguments(bundle);
    // Home scrolling stays off while the dialog is up, and onDetach turns it back on.
    activity.setHomeScrollEnabled(false);
    // The timestamp gives each shown dialog its own fragment tag.
    dialog.show(activity.getSupportFragmentManager(), "walkthrough_" + new Date().getTime());
    return dialog;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setStyle(DialogFragment.STYLE_NO_TITLE, AppResources.style.TooltipDialog);

    ArrayList<TooltipStep> stepList = null;

    if (getArguments() != null) {
      stepList = getArguments().getParcelableArrayList(WALKTHROUGH_STEP);
    }

    if (stepList != null && !stepList.isEmpty()) {
      // Only the first step is kept. At least one step must be passed, because onCreateView reads
      // step without a null check.
      this.step = stepList.remove(0);
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = null;

    // The top-toolbar anchor shifts the layout's target and info markers horizontally to line up
    // with the anchor view. If the anchor id matches neither branch, view stays null and the
    // method returns null.
    if (step.anchor.anchorId == AppResources.id.feed_toolbar_desc) {
      view = inflater.inflate(AppResources.layout.dialog_top_walkthrough, container, false);

      ((TextView) view.findViewById(AppResources.id.walkthrough_title)).setText(step.title);
      ((TextView) view.findViewById(AppResources.id.walkthrough_description)).setText(step.description);
      ((TextView) view.findViewById(AppResources.id.walkthrough_info)).setText(step.info);

      view.setOnClickListener(v -> WalkthroughDialog.this.dismiss());
      View anchor = view.findViewById(AppResources.id.walkthrough_target);
      View anchorInfo = view.findViewById(AppResources.id.anchor);
      // A MeasureSpec of 0 is UNSPECIFIED, so this measures the anchor at its natural size even
      // before layout.
      step.anchor.view.measure(0,0);
      ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) anchor.getLayoutParams();
      // This is the anchor's measured width minus 10dp per character of the edit label, plus 6dp.
      // For a 4-character label, that is the width minus 40dp plus 6dp, in pixels.
      layoutParams.leftMargin = step.anchor.view.getMeasuredWidth() - DisplayUtil.dpToPx(view.getContext().getString(AppResources.string.edit).length() * 10) + DisplayUtil.dpToPx(6);

      ConstraintLayout.LayoutParams infoLayoutParams = (ConstraintLayout.LayoutParams) anchorInfo.getLayoutParams();
      infoLayoutParams.leftMargin = layoutParams.leftMargin + DisplayUtil.dpToPx(view.getContext().getString(AppResources.string.edit).length() + DisplayUtil.dpToPx(view.getContext().getString(AppResources.string.edit).length()));
    }
    // With the FAB anchor, both the FAB copy inside the layout and the background dismiss the
    // dialog.
    if (step.anchor.anchorId == AppResources.id.toolbar_fab_btn) {
      view = inflater.inflate(AppResources.layout.dialog_feed_walkthrough, container, false);

      ((TextView) view.findViewById(AppResources.id.walkthrough_title)).setText(step.title);
      ((TextView) view.findViewById(AppResources.id.walkthrough_description)).setText(step.description);
      ((TextView) view.findViewById(AppResources.id.walkthrough_info)).setText(step.info);
      view.findViewById(AppResources.id.toolbar_fab_btn).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          WalkthroughDialog.this.dismiss();
        }
      });
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          WalkthroughDialog.this.dismiss();
        }
      });
    }

    return view;
  }

  /**
   * The next step, if one was given, follows this one; not when the screen is going away.
   */
  @Override
  public void onDismiss(@NonNull DialogInterface dialog) {
    super.onDismiss(dialog);
    if (event != null && !isStateSaved()) {
      event.onDismiss();
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();

    // Restores the scrolling that getInstance turned off, and is skipped if the host is not a
    // MainActivity.
    if (getActivity() instanceof MainActivity) {
      ((MainActivity) getActivity()).setHomeScrollEnabled(true);
    }
  }

  public interface WalkthroughDialogEvent {

    void onDismiss();

  }

  public static void topWalkthroughDialogStart(MainActivity mainActivity, View view, PreferencesCtrl preferences, WalkthroughDialogEvent event) {
    // commit() writes the shown flag synchronously under WALKTHROUGH_BOTTOM_FEED before apply()
    // saves the step JSON under WALKTHROUGH_DATA_STEP_BOTTOM_FEED.
    preferences.getEditor().putBoolean(WALKTHROUGH_PROPS_KEY + "_" + BOTTOM_FEED, true).commit();

    // This step uses the top-walkthrough strings and is labelled as step 2 of 2.
    TooltipStep topFeedStep = new TooltipStep(BOTTOM_FEED, view, AppResources.string.walkthrough_top_title, AppResources.string.walkthrough_top_description, "2 / 2", "1");
    preferences.getEditor().putString(WALKTHROUGH_DATA_STEP_KEY + "_" + BOTTOM_FEED, TooltipStep.toJson(topFeedStep)).apply();
    WalkthroughDialog.getInstance(mainActivity, event, topFeedStep);
  }

  public static void fabWalkthroughDialogStart(MainActivity mainActivity, View view, PreferencesCtrl preferences, WalkthroughDialogEvent event) {
    preferences.getEditor().putBoolean(WALKTHROUGH_PROPS_KEY + "_" + TOP_FEED, true).commit();

    // This step is labelled 1 of 2, and its flag and data are stored under the TOP_FEED keys.
    TooltipStep topFeedStep = new TooltipStep(TOP_FEED, view, AppResources.string.walkthrough_feed_title, AppResources.string.walkthrough_feed_description, "1 / 2", "1");
    preferences.getEditor().putString(WALKTHROUGH_DATA_STEP_KEY + "_" + TOP_FEED, TooltipStep.toJson(topFeedStep)).apply();
    WalkthroughDialog.getInstance(mainActivity, event, topFeedStep);
  }

}
