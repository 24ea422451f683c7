package it.qualebex.qualebex.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.google.android.material.snackbar.SharedClickListener;

import it.qualebex.qualebex.AppResources;
import it.qualebex.qualebex.ui.listener.BottomPlayerSheetListener;

/**
 * The audio player bar shown at the bottom of most screens. A web player loaded by an article
 * (WebPlayerContentController) becomes the static player: it keeps playing while the user moves
 * between screens, the bar pauses, resumes or closes it, and a tap on the bar opens it in a sheet.
 * The host activity, when it is a BottomPlayerSheetListener, is told when playing starts or stops.
 */
public class BottomPlayerSheetDialog {

    /**
     * The player page shared by every screen.
     */
    @Nullable public static WebView staticWebView;
    /**
     * HTML of the media item the player was built from; the article showing it scrolls to it
     * (SharedClickListener kind 13).
     */
    @Nullable public static String currentMediaItem;
    /**
     * Static, like the web view, so every bar on every screen reads the same flags.
     */
    public static boolean playing;
    public static boolean blocked;

    public final View playerView;
    @Nullable public final View progressView;
    /**
     * The bar's controls; a screen whose bar has none (such as a full-screen video) gets null.
     */
    @Nullable public final ImageView toggleView;
    @Nullable public final FrameLayout webContainer;
    /**
     * True on the article screen that loaded the player: a tap on the bar scrolls to the player
     * instead of opening the sheet.
     */
    public boolean focusMediaOnClick;
    public boolean opened;

    /**
     * @param playerView   the player bar (player_view_container)
     * @param progressView the layer shown behind the open sheet, or null
     */
    public BottomPlayerSheetDialog(View playerView, @Nullable View progressView) {
        this.playerView = playerView;
        this.progressView = progressView;
        toggleView = playerView.findViewById(AppResources.id.player_toggle_btn);
        webContainer = playerView.findViewById(AppResources.id.player_web_container);
        View closeView = playerView.findViewById(AppResources.id.player_close_btn);
        // Kind 13 is the bar tap, which either scrolls the article to the player or calls
        // showHide, depending on focusMediaOnClick.
        playerView.setOnClickListener(new SharedClickListener(13, this, playerView));
        if (toggleView != null) toggleView.setOnClickListener(v -> onPlayerToggle());
        if (closeView != null) closeView.setOnClickListener(v -> stop());
    }

    /**
     * The web view and HTML of the player an article just loaded become the static player, which
     * starts playing on its own; an earlier player is paused, its page may still show it.
     */
    public void loadController(WebView webView, String html) {
        // Only a different web view is paused, and it is neither detached nor destroyed. Loading
        // the same web view again leaves it running.
        if (staticWebView != null && staticWebView != webView) staticWebView.onPause();
        staticWebView = webView;
        currentMediaItem = html;
        // The player is taken to start on its own, so the flag is set without calling onResume.
        playing = true;
        focusMediaOnClick = true;
        updateToggle();
        notifyListener();
    }

    @Nullable
    public WebView getStaticWebView() {
        return staticWebView;
    }

    public boolean isPlaying() {
        // A playing flag left true with no web view does not count.
        return staticWebView != null && playing;
    }

    public boolean isPlayingMedia(String html) {
        return isPlaying() && html != null && html.equals(currentMediaItem);
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setOnPlayerBlocked(boolean blocked) {
        BottomPlayerSheetDialog.blocked = blocked;
    }

    /**
     * Pauses or resumes the static player; the bar stays on screen either way.
     */
    public void onPlayerToggle() {
        if (staticWebView == null) return;
        // Only the shared flag changes here; other bars show it the next time they call
        // updateToggle, such as in onResume.
        playing = !playing;
        if (playing) staticWebView.onResume();
        else staticWebView.onPause();
        updateToggle();
        notifyListener();
    }

    /**
     * Closes the static player and tells the host to hide the bar.
     */
    public void stop() {
        // Hide empties this bar's sheet. Detach then removes the web view from any other parent,
        // such as the article, before destroy, which expects it out of the view hierarchy.
        hide();
        if (staticWebView != null) {
            detach(staticWebView);
            staticWebView.destroy();
        }
        staticWebView = null;
        currentMediaItem = null;
        playing = false;
        // Only a context that is itself the listener is told; a wrapped context is not.
        if (playerView.getContext() instanceof BottomPlayerSheetListener)
            ((BottomPlayerSheetListener) playerView.getContext()).onPlayerStop();
    }

    /**
     * Called from the host's onResume: true when there is a player to show in the bar.
     */
    public boolean onResume() {
        updateToggle();
        return staticWebView != null;
    }

    /**
     * The article that loaded the player is closing: a playing player is kept, out of its layout;
     * a paused one is closed.
     */
    public void onContentDestroy() {
        focusMediaOnClick = false;
        if (staticWebView == null) return;
        // Once detached, the playing web view is held only by staticWebView until a sheet adds it
        // back.
        if (playing) detach(staticWebView);
        else stop();
    }

    /**
     * Opens the sheet with the static player in it, or closes it.
     */
    public void showHide() {
        // Opened is per bar; another screen's bar may still hold the web view in its container.
        if (opened) {
            hide();
            return;
        }
        if (staticWebView == null || webContainer == null) return;
        // A view can have only one parent, and addView throws if the web view is still in the
        // article or another container.
        detach(staticWebView);
        webContainer.addView(staticWebView);
        webContainer.setVisibility(View.VISIBLE);
        if (progressView != null) progressView.setVisibility(View.VISIBLE);
        opened = true;
    }

    public void hide() {
        if (!opened || webContainer == null) return;
        // Removing the web view here does not stop it; it stays alive through staticWebView.
        webContainer.removeAllViews();
        webContainer.setVisibility(View.GONE);
        if (progressView != null) progressView.setVisibility(View.GONE);
        opened = false;
    }

    /**
     * @return false when the back press closed the open sheet, true when it was not used
     */
    public boolean onBackPressed() {
        if (!opened) return true;
        hide();
        return false;
    }

    public final void updateToggle() {
        if (toggleView != null) toggleView.setImageResource(isPlaying() ? AppResources.drawable.ic_player_pause : AppResources.drawable.ic_player_play);
    }

    public final void notifyListener() {
        if (playerView.getContext() instanceof BottomPlayerSheetListener)
            ((BottomPlayerSheetListener) playerView.getContext()).onPlaying(playing);
    }

    public static void detach(View view) {
        // Assumes the parent is a ViewGroup, which holds for views inside layouts.
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
    }
}
