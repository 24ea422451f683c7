/*
 * Casts each successful response to String, which fails on any other type, and otherwise ignores
 * both callbacks.
 */
package it.qualebex.qualebex.core.rest;

import it.qualebex.network.CoreController;

public final class StringParsedResponse implements CoreController.ParsedResponse {
    @Override
    public void onError(String error) {
    }

    @Override
    public void onSuccess(Object obj) {
        String strResponse = (String) obj;
    }
}
