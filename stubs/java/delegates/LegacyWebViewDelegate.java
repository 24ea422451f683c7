// Replacement of this part of the Gartetro consent (IAB TCF CMP) SDK, which can't be had here:
// written from its callers.
package delegates;

import android.content.Context;
import android.webkit.WebView;

import com.gartetro.iab.GartetroCMPConfig;
import com.gartetro.iab.internal.client.ConsentCallbackDelegate;
import com.gartetro.iab.internal.client.ConsentClient;

/**
 * The consent page delegate below API 23, where only the main page's load errors are reported
 * (through the callbacks CSWebViewDelegate already handles).
 */
public class LegacyWebViewDelegate extends ConsentCallbackDelegate {

	public LegacyWebViewDelegate(ConsentClient client, Context context, WebView webView, GartetroCMPConfig config) {
		super(client, context, webView, config);
	}

}
