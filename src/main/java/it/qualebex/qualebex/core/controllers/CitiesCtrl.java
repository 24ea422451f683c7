/*
 * Loads the list of city apps and keeps one selected city in a static field shared by all
 * instances. Constructing a controller starts that lookup with no listener.
 */
package it.qualebex.qualebex.core.controllers;

import androidx.annotation.Nullable;

import app.network.responses.CityAppListResponseListener;
import app.network.responses.CityAppSelectListener;

import it.qualebex.qualebex.core.models.CityApp;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

import java.util.List;

public class CitiesCtrl extends UICtrl {

    /**
     * Static, so a value set through any instance is seen by all of them.
     */
    public static CityApp currentCity;

    public CitiesCtrl(VolleyUi volleyUi) {
        super(volleyUi);
        getCurrent(null);
    }

    public void getAll(CoreController.ParsedResponse<List<CityApp>> ctrlListener) {
        CityAppListResponseListener listener = new CityAppListResponseListener(ctrlListener, ctrlListener);
        rest.getCities(listener);
    }

    /**
     * With a cached city the listener is called at once, on the calling thread. While currentCity
     * is null, every call issues a new getAll request. A null listener is allowed in both cases.
     */
    public void getCurrent(@Nullable CoreController.ParsedResponse<CityApp> ctrlListener) {
        if (currentCity != null) {

            if(ctrlListener != null) {
                ctrlListener.onSuccess(currentCity);
            }
        }
        else {
            CoreController.ParsedResponse<List<CityApp>> listener = new CityAppSelectListener(this, ctrlListener);
            getAll(listener);
        }
    }

}
