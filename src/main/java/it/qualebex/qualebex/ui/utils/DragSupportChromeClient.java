package it.qualebex.qualebex.ui.utils;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * ChromeClient which doesn't prevent the parent view from beeing dragged/scrolled
 * by a touch event happening above the WebView.
 * It retrieves a ScrollListener instance in order to widen/reduce the detection to dragging.
 */
public class DragSupportChromeClient extends WebChromeClient {
    public static final int DEFAULT_FLAGS = 0;
    /**
     * When true, onCreateWindow refuses every new window without calling the overridable variant.
     */
    public boolean popupsBlocked;

    public float lastTouchX;
    public float lastTouchY;
    public float dragDistance;
    public ScrollListener scrollListener;

    @Override
    public final boolean onCreateWindow(WebView v, boolean dialog, boolean userGesture, Message result) {
        if (!popupsBlocked) {
            return onCreateWindow(v, dialog, result);
        }
        return false;
    }

    /**
     * Override hook for new windows without the userGesture flag; by default it creates none.
     */
    public boolean onCreateWindow(WebView v, boolean dialog, Message result) {
        return false;
    }

    /**
     * Class constructor.
     *
     * @param webView the WebView drawing the page and related to the ChromeClient
     */
    @SuppressLint("ClickableViewAccessibility")
    public DragSupportChromeClient(WebView webView) {
        super();

        // Adds up the path length of each gesture; the listener returns false so the WebView still
        // receives every event.
        webView.setOnTouchListener((view, mv) -> {
            switch (mv.getAction()) {

                case MotionEvent.ACTION_MOVE:
                    float deltaX = mv.getX() - lastTouchX;
                    float deltaY = mv.getY() - lastTouchY;
                    // Manhattan distance since the previous event; for example, moves of (3,4)
                    // then (-2,0) add up to 9.
                    dragDistance += Math.abs(deltaX) + Math.abs(deltaY);
                    break;

                case MotionEvent.ACTION_UP:
                    // This legacy static slop is not scaled by display density. A drag beyond it
                    // reports false, and a tap reports true.
                    if (dragDistance > ViewConfiguration.getTouchSlop()) {
                        if (scrollListener != null) {
                            scrollListener.onScroll(false);
                        }
                    } else {
                        if (scrollListener != null) {
                            scrollListener.onScroll(true);
                        }
                    }
                    break;

                case MotionEvent.ACTION_DOWN:
                    dragDistance = 0;
                    break;

            }

            // Stored for every action, so the first MOVE measures from the DOWN position.
            lastTouchX = mv.getX();
            lastTouchY = mv.getY();

            return false;
        });
    }

    /**
     * Assign a ScrollListener to this ChromeClient.
     *
     * @param scrollListener the ScrollListener instance.
     */
    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Callback notified about scrolling on the WebView.
     */
    public interface ScrollListener {

        void onScroll(boolean enabled);

    }

}
