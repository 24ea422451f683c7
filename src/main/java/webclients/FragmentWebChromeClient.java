package webclients;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Chrome client of an embedded HTML page (kind 1 a web player, kind 2 a custom block, kind 3 a
 * body embed): a window the page opens, such as a player's link to its own app, is followed
 * outside the app.
 */
public final class FragmentWebChromeClient extends WebChromeClient {

    public final Object target;
    public final int kind;

    public FragmentWebChromeClient(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Returning true tells WebView that a window is supplied, so resultMsg must be sent with a
        // WebView in its transport.
        return openWindowOutside(view, resultMsg);
    }

    /**
     * Gives the page a throwaway window, whose first address is handed to another app.
     */
    public static boolean openWindowOutside(WebView view, Message resultMsg) {
        // The popup is never added to a layout; it exists only to receive the page's first
        // navigation.
        WebView popup = new WebView(view.getContext());
        popup.setWebViewClient(new WindowClient());

        // For onCreateWindow, resultMsg.obj is the WebViewTransport that WebView hands over.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(popup);
        // Must come after setWebView, or the page gets no window to load into.
        resultMsg.sendToTarget();
        return true;
    }

    /**
     * Hands the first address of the new window to another app and drops the window.
     */
    public static final class WindowClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            ProgressWebViewClient.openOutside(view.getContext(), request.getUrl().toString());
            // Destroyed on a later main-thread turn rather than inside the popup's own callback.
            new Handler(Looper.getMainLooper()).post(view::destroy);
            // Returning true keeps the popup from loading the address itself.
            return true;
        }
    }
}
