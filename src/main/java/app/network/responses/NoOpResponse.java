/*
 * Accepts any callback and does nothing, but onSuccess still casts params to String, so a
 * non-string result throws.
 */
package app.network.responses;

import it.qualebex.network.CoreController;

public final class NoOpResponse implements CoreController.ParsedResponse
{
    @Override
    public void onError(String error)
    {

    }

    @Override
    public void onSuccess(Object params)
    {
        String response = (String)params;
    }
}
