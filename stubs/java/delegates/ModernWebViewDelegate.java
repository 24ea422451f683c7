// Replacement of this part of the Gartetro consent (IAB TCF CMP) SDK, which can't be had here:
// written from its callers.
package delegates;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.gartetro.iab.GartetroCMP;
import com.gartetro.iab.GartetroCMPConfig;
import com.gartetro.iab.internal.client.ConsentCallbackDelegate;
import com.gartetro.iab.internal.client.ConsentClient;

/**
 * The consent page delegate from API 23, where the load errors of every resource of the page are
 * reported (handleError leaves out the favicon).
 */
@TargetApi(Build.VERSION_CODES.M)
public class ModernWebViewDelegate extends ConsentCallbackDelegate {

	public ModernWebViewDelegate(ConsentClient client, Context context, WebView webView, GartetroCMPConfig config) {
		super(client, context, webView, config);
	}

	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		String url = request.getUrl().toString();
		Log.d(GartetroCMP.TAG, "Received Error for url " + url + ": " + error.getDescription());
		handleError(url);
	}

}
