/*
 * Turns the X-Blackstone-Api response header into an article id and gives the callback a content
 * URL built from that id, or an error message. onSuccess reads only the headers, never the body.
 * The request url passed to the constructor only chooses the base URL. onError sends one fixed
 * message whatever the failure.
 */
package app.network.responses;

import com.android.volley.VolleyError;

import it.qualebex.qualebex.core.controllers.ContentCtrl;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreResponseListener;

import java.util.Map;

/**
 * Listener used to retrieve article url.
 * Blackstone header is parsed to extract article id, and build URL
 */
public final class ArticleUrlListener extends CoreResponseListener {

    public final CoreController.ParsedResponse callback;
    public final String url;

    public ArticleUrlListener(CoreController.ParsedResponse callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onSuccess(Object response) {
        // getResultHeaders is inherited from CoreResponseListener; a null map or a missing header
        // leaves id null and leads to the error branch.
        final Map<String, String> headers = getResultHeaders();
        String id = null;
        if (headers != null && headers.containsKey("X-Blackstone-Api")) {
            final String bstone = headers.get("X-Blackstone-Api");
            if (bstone != null && bstone.contains("item")) {
                // An id is found only when the value splits into exactly two parts: "item@123"
                // gives ["item","123"] and id "123". "item@1@2" gives three parts, and "item@"
                // gives one because split drops trailing empty strings, so both leave id null.
                final String[] contentItem = bstone.split("@");
                if(contentItem.length == 2)
                    id = contentItem[1];
            }
        }

        if(id == null){
            callback.onError("Id not found");
        }else {
            // baseUrl stays null (the app's own site) for any request URL outside the today domain.
            String baseUrl = null;
            if(url.contains("https://" + APICtrl.TODAY_DOMAIN)){
                baseUrl = APICtrl.TODAY_BASE_URL;
            }

            callback.onSuccess(ContentCtrl.getContentUrl(baseUrl, id));
        }
    }

    @Override
    public void onError(VolleyError error) {
        // The VolleyError is not inspected; every network failure gives the same text.
        callback.onError("Articolo non disponibile. Riporova più tardi");
    }
}
