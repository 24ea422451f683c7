/*
 * Wraps an inflated toolbar view and offers chainable setters for the title, prefix, action, back
 * arrow, colors and an optional search mode. The constructor finds its child views once, hides the
 * optional ones and attaches listeners that point back to this instance; SearchTextWatcher and
 * ToolbarListeners read public fields such as rootView and searchListener. Search must be switched
 * on with enableSearch or enableStikySearch before animateSearch or setSearchValue have any
 * effect. Whether search is open is read from toolbarContent's visibility rather than stored.
 */
package it.qualebex.qualebex.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.datepicker.SearchFocusListener;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.utils.KeyboardUtil;

public class CNToolbar {
    /**
     * GRAVITY_CENTER has no initializer, so it holds the int default 0 while GRAVITY_LEFT is 1.
     * setTitle compares only against GRAVITY_CENTER, so any other gravity value selects the left
     * title.
     */
    public static int GRAVITY_LEFT = 1;
    public static int GRAVITY_CENTER;
    public final Activity activity;
    public final View rootView;
    public @Nullable OnSearchListener searchListener;
    public final TextView titleLeft;
    public final TextView titleCenter;
    public final TextView suffixTitle;
    public final TextView actionText;
    public final ImageView actionIcon;
    public final View actionLayout;
    public final KeyboardUtil keyboardUtil;
    public final ImageView backArrow;
    public final View backIconContainer;
    public final View toolbarContent;
    public final View searchLayout;
    public final View searchIcon;
    public final AppCompatEditText searchEdit;

    public final View topLine;
    public boolean searchEnabled;
    public int minSearchLength = 0;

    /**
     * Searches inside the activity's content root, so it returns null, despite lacking the
     * annotation, when the layout has no toolbar view.
     */
    public static CNToolbar build(Activity activity) {
        return build(activity, activity.findViewById(android.R.id.content));
    }

    @Nullable
    public static CNToolbar build(Activity activity, View rootView) {
        // The toolbar view itself, not the searched root, becomes the instance's rootView, so
        // hide, setVisibility, setToolbarColor and setLayoutParams act on the toolbar alone.
        View topbarView = rootView.findViewById(AppResources.id.toolbar);
        if (topbarView != null) {
            return new CNToolbar(activity, topbarView);
        }
        return null;
    }

    public CNToolbar(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;

        // Every lookup below is resolved inside the toolbar view; the titles, prefix, action
        // layout and back arrow start hidden until a setter shows them.
        this.keyboardUtil = new KeyboardUtil(activity);
        this.suffixTitle = rootView.findViewById(AppResources.id.suffix_title);
        this.suffixTitle.setVisibility(View.GONE);
        this.titleLeft = rootView.findViewById(AppResources.id.title_left);
        this.titleLeft.setVisibility(View.GONE);
        this.titleCenter = rootView.findViewById(AppResources.id.title_center);
        this.titleCenter.setVisibility(View.GONE);
        this.actionText = rootView.findViewById(AppResources.id.action_text);
        this.actionIcon = rootView.findViewById(AppResources.id.action_icon);
        this.actionLayout = rootView.findViewById(AppResources.id.action_layout);
        this.actionLayout.setVisibility(View.GONE);
        this.topLine = rootView.findViewById(AppResources.id.topline);
        this.backArrow = rootView.findViewById(AppResources.id.back_arrow);
        this.backArrow.setVisibility(View.GONE);
        this.backIconContainer = rootView.findViewById(AppResources.id.back_icon_container);
        this.toolbarContent = rootView.findViewById(AppResources.id.toolbar_content);
        this.searchLayout = rootView.findViewById(AppResources.id.search_layout);
        this.searchIcon = rootView.findViewById(AppResources.id.search_icon);
        // searchIcon gets its listener before the search_layout check below, so the toolbar needs
        // a search_icon view even when it has no search layout.
        this.searchIcon.setOnClickListener(new ToolbarListeners.ToolbarClickListener(this, 0));
        this.searchEdit = rootView.findViewById(AppResources.id.search_edit);

        // Without a search layout the constructor stops here, leaving the opened-search icon, the
        // delete button and searchEdit without listeners.
        if (rootView.findViewById(AppResources.id.search_layout) == null) return;
        rootView.findViewById(AppResources.id.opened_search_icon).setOnClickListener(new ToolbarListeners.ToolbarClickListener(this, 1));
        rootView.findViewById(AppResources.id.search_delete).setOnClickListener(new ToolbarListeners.ToolbarClickListener(this, 2));
        this.searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        this.searchEdit.setOnEditorActionListener(new ToolbarListeners.ToolbarEditorActionListener(this));
        this.searchEdit.setOnKeyListener(new ToolbarListeners.ToolbarKeyListener(this));
        this.searchEdit.setOnFocusChangeListener(new SearchFocusListener(this, 3));
    }

    public CNToolbar enableStikySearch(@StringRes int hint) {
        return enableStikySearch(hint, searchLayout, searchEdit);
    }

    /**
     * Unlike enableSearch, this shows the search layout at once instead of the search icon, and it
     * wraps the hint in small tags so it renders at a reduced size. The views passed in are used
     * only here; animateSearch and the one-argument setSearchValue still use the fields.
     */
    public CNToolbar enableStikySearch(@StringRes int hint, View searchLayout, EditText searchEdit) {
        this.searchEnabled = true;
        searchLayout.setVisibility(View.VISIBLE);
        searchEdit.setHint(Html.fromHtml("<small>" + rootView.getContext().getString(hint) + "</small>"));
        return this;
    }

    public CNToolbar setActionText(@StringRes int resId) {
        return setActionText(activity.getString(resId));
    }

    /**
     * A null text hides the whole action layout and leaves the old text and tint in place; any
     * other text is shown and the icon is tinted with dossier_inverse_02.
     */
    public CNToolbar setActionText(@Nullable String text) {
        if (text != null) {
            actionText.setText(text);
            DrawableCompat.setTint(actionIcon.getDrawable(), ContextCompat.getColor(actionIcon.getContext(), AppResources.color.dossier_inverse_02));
        }
        actionLayout.setVisibility(text != null ? View.VISIBLE : View.GONE);
        return this;
    }

    public CNToolbar setPrefix(@StringRes int resId) {
        return setPrefix(activity.getString(resId));
    }

    public CNToolbar setPrefix(@Nullable String text) {
        if (text != null) {
            suffixTitle.setText(text);
        }
        suffixTitle.setVisibility(text != null ? View.VISIBLE : View.GONE);
        return this;
    }


    /**
     * This is a class with empty bodies rather than an interface, so a subclass overrides only the
     * events it needs.
     */
    public static class OnSearchListener {
        public void onOpen() {}
        public void onClose() {}
        public void onType(String value) {}
        public void onSubmit(String value) {}
    }

    // Fades the toolbar content and slides the search layout in or out.
    public final void animateSearch(boolean enabled) {
        // Returns early when search was never enabled or is already in the requested state, so
        // repeated startSearch calls neither replay the animation nor notify the listener twice.
        // The listener hears onOpen or onClose before any animation starts.
        if (!searchEnabled || enabled == isSearchOpen()) return;
        if (searchListener != null) {
            if (enabled) {
                searchListener.onOpen();
            } else {
                searchListener.onClose();
            }
        }
        // Opening fades the normal content out and closing fades it back in, over the platform
        // short animation time; the visibility change below is what flips isSearchOpen.
        int resId = enabled ? android.R.anim.fade_out : android.R.anim.fade_in;
        Context ctx = activity;
        Animation fadeAnimation = AnimationUtils.loadAnimation(ctx, resId);
        fadeAnimation.setDuration(ctx.getResources().getInteger(android.R.integer.config_shortAnimTime));
        toolbarContent.startAnimation(fadeAnimation);
        toolbarContent.setVisibility(enabled ? View.GONE : View.VISIBLE);

        // The slide runs between the search icon's left edge and x = 0, using widths measured now.
        // With toolbarContent 1080 px wide and a 144 px icon, opening slides from 936 to 0 and
        // closing slides from 0 to 936.
        float startx, endx;
        if (enabled) {
            startx = toolbarContent.getWidth() - searchIcon.getWidth();
            endx = 0;
        } else {
            startx = 0;
            endx = toolbarContent.getWidth() - searchIcon.getWidth();
        }

        Animation slide = new TranslateAnimation(
                Animation.ABSOLUTE, startx, Animation.ABSOLUTE, endx,
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f
        );
        slide.setDuration(ctx.getResources().getInteger(android.R.integer.config_mediumAnimTime));

        searchLayout.startAnimation(slide);
        searchLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);

        if (!enabled) {
            keyboardUtil.hideKeyboard();
        } else {
            keyboardUtil.showKeyboard(searchEdit);
        }
    }

    public CNToolbar setMinSearchLength(int minSearchLength) {
        this.minSearchLength = minSearchLength;
        return this;
    }

    public CNToolbar setSearchValue(String value) {
        return setSearchValue(value, searchEdit);
    }

    /**
     * Does nothing until search is enabled. value must not be null, because its length places the
     * cursor at the end. When edit is searchEdit, setting the text fires SearchTextWatcher, so the
     * listener's onType receives the value.
     */
    public CNToolbar setSearchValue(String value, EditText edit) {
        if (searchEnabled) {
            edit.setText(value);
            edit.setSelection(value.length());
        }
        return this;
    }

    /**
     * Shows only the search icon; the search layout appears once animateSearch(true) runs, which
     * needs the searchEnabled flag set here.
     */
    public CNToolbar enableSearch(@StringRes int hint) {
        this.searchEnabled = true;
        searchIcon.setVisibility(View.VISIBLE);
        searchEdit.setHint(hint);
        return this;
    }

    /**
     * Open means toolbarContent is GONE, which animateSearch sets when opening; hideAction sets
     * the same state, so after hideAction this returns true.
     */
    public boolean isSearchOpen() {
        return toolbarContent.getVisibility() == View.GONE;
    }

    public void startSearch() {
        animateSearch(true);
    }

    public void endSearch() {
        animateSearch(false);
    }

    public CNToolbar setOnSearchListener(@Nullable OnSearchListener listener) {
        this.searchListener = listener;
        return this;
    }

    public CNToolbar setTitle(@StringRes int resId) {
        return setTitle(resId, GRAVITY_LEFT);
    }

    public CNToolbar setTitle(@StringRes int resId, int gravity) {
        return setTitle(activity.getString(resId), gravity);
    }

    public CNToolbar setTitle(String text) {
        return setTitle(text, GRAVITY_LEFT);
    }

    @SuppressWarnings("deprecation")
    public CNToolbar setTitle(@Nullable String text, int gravity) {
        // With GRAVITY_CENTER at 0, gravity 0 uses titleCenter and gravity 1 uses titleLeft. The
        // other title becomes INVISIBLE, keeping its layout space, and a null text makes both
        // titles invisible.
        TextView activeTitle = gravity == GRAVITY_CENTER ? titleCenter : titleLeft;
        TextView inactiveTitle = gravity == GRAVITY_CENTER ? titleLeft : titleCenter;
        inactiveTitle.setVisibility(View.INVISIBLE);
        if (text == null) {
            activeTitle.setVisibility(View.INVISIBLE);
        } else {
            // The text is parsed as HTML, through html.HtmlHelper from API level N and through the
            // deprecated Html.fromHtml below that level.
            activeTitle.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? html.HtmlHelper.fromHtml(text) : Html.fromHtml(text));
            activeTitle.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public void setActionIcon(int colorId) {
        if (actionIcon == null) return;
        DrawableCompat.setTint(actionIcon.getDrawable(), ContextCompat.getColor(actionIcon.getContext(), colorId));
    }

    /**
     * This hides the main content, not just the action, and makes isSearchOpen report true.
     */
    public void hideAction() {
        toolbarContent.setVisibility(View.GONE);
    }

    public CNToolbar setAction(View.OnClickListener listener) {
        toolbarContent.setOnClickListener(listener);
        return this;
    }

    public void setVisibility(int visibility) {
        this.rootView.setVisibility(visibility);
    }

    public void hide() {
        this.rootView.setVisibility(View.GONE);
    }

    public CNToolbar setBackLight() {
        Drawable arrow = ContextCompat.getDrawable(activity, AppResources.drawable.arrow_left_white);
        this.backArrow.setImageDrawable(arrow);
        return this;
    }

    /**
     * A later setOnIconClickListener replaces this back listener, since a view keeps a single
     * click listener.
     */
    public CNToolbar showBack() {
        this.backArrow.setVisibility(View.VISIBLE);
        this.backIconContainer.setOnClickListener(new ToolbarListeners.ToolbarClickListener(this, 3));
        return this;
    }

    public CNToolbar setTopLineColor(@ColorRes int colorRes) {
        int color = ContextCompat.getColor(activity, colorRes);
        this.topLine.setBackgroundColor(color);
        return this;
    }

    public CNToolbar setToolbarColor(@ColorRes int colorRes) {
        int color = ContextCompat.getColor(activity, colorRes);
        this.rootView.setBackgroundColor(color);
        return this;
    }

    public CNToolbar setTitleColor(@ColorRes int colorRes) {
        int color = ContextCompat.getColor(this.activity, colorRes);
        titleCenter.setTextColor(color);
        titleCenter.setTextColor(ContextCompat.getColor(this.activity, colorRes));
        titleLeft.setTextColor(ContextCompat.getColor(this.activity, colorRes));
        return this;
    }

    public CNToolbar setOnIconClickListener(View.OnClickListener listener) {
        backIconContainer.setOnClickListener(listener);
        return this;
    }

    public CNToolbar setLayoutParams(FrameLayout.LayoutParams layoutParams) {
        rootView.setLayoutParams(layoutParams);
        return this;
    }

}
