/*
 * Builds a FiltersGroup straight from the JSON reply and forwards it to the listener. Parsing is
 * left to the FiltersGroup constructor.
 */
package app.network.responses;

import it.qualebex.qualebex.core.models.fiters.FiltersGroup;
import it.qualebex.network.CoreController;
import it.qualebex.network.rest.CoreDefaultErrorResponseListener;

import org.json.JSONObject;

public final class FiltersResponse extends CoreDefaultErrorResponseListener
{
    public final CoreController.ParsedResponse listener;

    public FiltersResponse(CoreController.ParsedResponse requestLabel, CoreController.ParsedResponse listener)
    {
        super(requestLabel);
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object params)
    {
        // params must be a JSONObject here; any other type makes the cast throw
        // ClassCastException.
        JSONObject jsonObject = (JSONObject)params;
        FiltersGroup filters = new FiltersGroup(jsonObject);

        listener.onSuccess(filters);
    }
}
