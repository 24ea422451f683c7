package it.qualebex.qualebex.ui.utils;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.core.controllers.NotificationsCtrl;

/**
 * Handler for the bottom navigation bar (Home, Feed, Channels, Notifications, Profile)
 * plus a custom progress bar shown inside the bottom bar.
 */
public class BottomBarHandler {

  // Tab positions
  public static final int HOME_INDEX          = 0;
  public static final int FEED_INDEX          = 1;
  public static final int CHANNEL_INDEX       = 2;
  public static final int NOTIFICATIONS_INDEX = 3;
  public static final int PROFILE_INDEX       = 4;

  // Icon sets for custom tabs (normal + dark)
  public static final int[] lightTabIcons = {
      AppResources.drawable.tab_selector_home,
      AppResources.drawable.tab_selector_feed,
      AppResources.drawable.tab_selector_channels,
      AppResources.drawable.tab_selector_notification,
      AppResources.drawable.tab_selector_user
  };
  public static final int[] darkTabIcons = {
      AppResources.drawable.tab_selector_home_dark,
      AppResources.drawable.tab_selector_feed_dark,
      AppResources.drawable.tab_selector_channels_dark,
      AppResources.drawable.tab_selector_notification_dark,
      AppResources.drawable.tab_selector_user_dark
  };

  // Progress states
  private static final double PROGRESS_RST    = -1.0;
  private static final double PROGRESS_INIT   = -2.0;
  private static final double PROGRESS_MAX    = 100.0;
  private static final double PROGRESS_ONLINE = 101.0;

  // Views
  public final BottomNavigationView bottomNavigation;
  public final TabLayout            tabLayout;
  public final View                 progressView;
  public final View                 progressContainer;

  public TabLayout.Tab homeTab;
  public TabLayout.Tab selectedTab;

  // Theme / progress
  public int    theme    = 2;
  public double progress = PROGRESS_INIT;

  // Flag to ignore programmatic selection events
  public boolean                  suppressSelectCallback;
  public  OnBottomBarSelectListener listener;

  /**
   * Builds the handler from:
   *  - NotificationsCtrl (to know if there are unread notifications)
   *  - the native BottomNavigationView (to get the background)
   *  - the container View of the custom TabLayout
   */
  public BottomBarHandler(
      NotificationsCtrl controller,
      BottomNavigationView bottomNav,
      View bottomCustomBar,
      @NonNull OnBottomBarSelectListener listener
  ) {
    this.listener = listener;

    // 1) Grab the custom TabLayout from bottomCustomBar
    this.tabLayout = bottomCustomBar.findViewById(AppResources.id.bottom_tab_layout);

    // 2) Store the native BottomNavigationView (its background changes with the theme)
    this.bottomNavigation = bottomNav;

    // 3) Grab the views for the progress bar inside bottomCustomBar
    this.progressContainer = bottomCustomBar.findViewById(AppResources.id.bottom_progress_container);
    this.progressView      = bottomCustomBar.findViewById(AppResources.id.bottom_progress_view);

    // Titles follow tab order; index i must match the tab at position i.
    final String[] titles = {"Home", "Feed", "Canali", "Notifiche", "Profilo"};
    final int[] tabIcons = lightTabIcons;
    // 4) Create the custom tabs
    for (int icon : tabIcons) {
      TabLayout.Tab newTab = tabLayout.newTab();
      newTab.setCustomView(AppResources.layout.bottom_custom_tab);

      View customView = newTab.getCustomView();
      if (customView != null) {
        ImageView iconImg = customView.findViewById(AppResources.id.custom_tab_icon);
        iconImg.setImageResource(icon);
        // A tab is added only if its custom view inflated, so the tab count can be below five and
        // titles can shift position.
        tabLayout.addTab(newTab);
      }
    }

    // 5) For each tab, set its text label
    for (int idx = 0; idx < tabLayout.getTabCount(); idx++) {
      TabLayout.Tab tab = tabLayout.getTabAt(idx);

      if (tab != null && tab.getCustomView() != null) {
        tab.setText(titles[idx]);
      }
      if (idx != 0) {
        tabLayout.getTabAt(idx);
      }
    }

    // 6) Remember the "Home" tab
    this.homeTab = tabLayout.getTabAt(HOME_INDEX);

    // 7) Set up tab selection callbacks
    tabLayout.addOnTabSelectedListener(new BottomBarTabListener(this));

    // 8) Fetch whether there are unread notifications
    controller.haveUnreadNotifications(new NotificationCountCallback(this));
  }

  /**
   * Changes the icon of each custom tab.
   * It receives whether to use the dark icon set and re-tints the notifications animation.
   */
  public final void applyTabIcons(boolean isDarkMode) {
    int[] icons = isDarkMode
        ? darkTabIcons
        : lightTabIcons;

    // Loops a fixed five times; getTabAt returns null for missing tabs, so the null checks skip
    // them.
    for (int i = 0; i < 5; i++) {
      final TabLayout tl = tabLayout;

      // The notifications tab holds a Lottie view instead of an icon, so it gets a colour filter
      // on every layer ("**") rather than a drawable.
      if (i == NOTIFICATIONS_INDEX) {
        TabLayout.Tab tab = tl.getTabAt(i);
        if (tab != null && tab.getCustomView() != null) {
          View customView = tab.getCustomView();
          LottieAnimationView animationView = customView.findViewById(AppResources.id.animation_view);
          animationView.invalidate();
          animationView.addValueCallback(
              new KeyPath("**"),
              LottieProperty.COLOR_FILTER,
              frameInfo -> {
                int colorToUse = isDarkMode
                    ? Color.WHITE
                    : tl.getContext().getResources().getColor(AppResources.color.light_blue);

                return new PorterDuffColorFilter(colorToUse, PorterDuff.Mode.SRC_ATOP);
              }
          );
        }
      } else {
        TabLayout.Tab tab        = tl.getTabAt(i);
        final int     resourceId = icons[i];

        if (tab != null && tab.getCustomView() != null) {
          View               localCustomTabView = tab.getCustomView();
          ImageView          iconImageView      = localCustomTabView.findViewById(AppResources.id.custom_tab_icon);

          iconImageView.setImageResource(resourceId);
        }
      }
    }
  }

  /**
   * Updates the progress bar.
   * If progress is between [0..100], show the container and move the fill width.
   * If progress is ONLINE (101) or RESET (-1), show it and finish the bar.
   */
  public void onStart() {
    // Progress values are -2 idle, -1 reset, 0 to 100 running and 101 online.
    if (progressContainer.getContext() == null) return;

    if (progress >= 0.0 && progress <= PROGRESS_MAX) {
      progressContainer.setVisibility(View.VISIBLE);
      double totalWidth  = progressContainer.getWidth();
      // Math.min(1, progress) caps the factor at 1, so any value from 1 to 100 fills the full
      // width; only 0 to 1 acts as a fraction.
      double fillWidth   = totalWidth * Math.min(1, progress);
      ViewGroup.LayoutParams params = progressView.getLayoutParams();
      params.width = (int) fillWidth;
      progressView.setLayoutParams(params);
    } else if (progress == PROGRESS_ONLINE || progress == PROGRESS_RST) {
      progressContainer.setVisibility(View.VISIBLE);
      // Online/reset means “finished”
      hideProgress();
    }
  }



  /**
   * Switches between dark/light mode:
   *  - updates BottomNavigationView background
   *  - updates the TabLayout background
   *  - re-applies all icons via applyTabIcons()
   */
  public void setTheme(int mode) {
    int nightMode = AppCompatDelegate.getDefaultNightMode();
    // In forced night mode the call returns early, so the icons and backgrounds never change.
    if (nightMode == AppCompatDelegate.MODE_NIGHT_YES) return;

    boolean isDarkMode = (mode == 2 ||
        mode == 3);
    // State 2 is dark (modes 2 or 3), 1 is light; the starting value of 2 means the first light
    // request triggers a transition.
    int desiredState = isDarkMode ? 2
        : 1;

    // Repeated calls with the same state return here, so the transition is not restarted.
    if (desiredState == theme) return;
    theme = desiredState;

    // Both backgrounds must be TransitionDrawables, or the cast throws.
    TransitionDrawable bottomBack = (TransitionDrawable) bottomNavigation.getBackground();
    bottomBack.setCrossFadeEnabled(true);

    TransitionDrawable tabBack = (TransitionDrawable) tabLayout.getBackground();
    tabBack.setCrossFadeEnabled(true);

    // State 1 comes from a light mode, yet this branch applies the dark icons and runs the forward
    // transition.
    if (theme == 1) {
      // Apply dark icons and start the background transition
      applyTabIcons(true);
      bottomBack.startTransition(200);
      tabBack.startTransition(200);
    } else {
      // Apply normal icons and revert the background transition
      applyTabIcons(false);
      bottomBack.reverseTransition(200);
      tabBack.reverseTransition(200);
    }
  }

  /** Returns the index of the currently selected tab. */
  public int getSelectedIndex() {
    return tabLayout.getSelectedTabPosition();
  }

  /**
   * Returns the View for the tab at the given index:
   *  - if the TabLayout's first child is a LinearLayout holding that index, return that child
   *  - otherwise return the TabLayout.Tab’s customView (or an empty TabLayout if null)
   */
  public View getTabView(int index) {
    int childCount = tabLayout.getChildCount();

    // The first child of a TabLayout is its internal strip, so its children map one to one to tab
    // positions.
    if (childCount > 0 && tabLayout.getChildAt(0) instanceof LinearLayout) {
      LinearLayout linear = (LinearLayout) tabLayout.getChildAt(0);
      if (linear.getChildCount() > index) {
        return linear.getChildAt(index);
      }
    }
    TabLayout.Tab tab = tabLayout.getTabAt(index);
    // A missing tab yields a new detached TabLayout, never null; a found tab may still return a
    // null custom view.
    return (tab != null) ? tab.getCustomView() : new TabLayout(tabLayout.getContext());
  }

  /**
   * When progress is online or reset, resets the progress state,
   * restores the progress color and hides the container.
   */
  public void hideProgress() {
    if ((progress == PROGRESS_ONLINE || progress == PROGRESS_RST)) {
      progress = PROGRESS_INIT;

      int highlightColor = tabLayout.getContext().getResources()
          .getColor(AppResources.color.light_blue);

      progressView.setBackgroundColor(highlightColor);
      progressContainer.setVisibility(View.GONE);
    }
  }

  /**
   * Selects (or reselects) a given tab by index.
   * If fireEvents=false, suppress the internal callback so it doesn’t fire listeners.
   */
  public void setSelectedIndex(int index, boolean fireEvents) {
    // Stays set after the call; the tab listener must read and clear it, or later user taps are
    // muted too. Selecting the tab that is already selected fires only a reselect.
    suppressSelectCallback = !fireEvents;
    TabLayout.Tab target = tabLayout.getTabAt(index);
    if (target != null) target.select();
  }

  /** Interface for tab‐selection/re‐selection callbacks. */
  public interface OnBottomBarSelectListener {
    void onNewsClick();
    void onFeedClick();
    void onChannelClick();
    void onNotificationsClick();
    void onProfileClick();
    void onNewsReClick();
    void onFeedReClick();
  }
}
