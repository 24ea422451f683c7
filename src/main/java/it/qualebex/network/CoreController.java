/*
 * Base for controllers that keep a VolleyUi and a rest helper of type R, created by reflection.
 * ParsedResponse and ParsedProgressResponse carry parsed results, error strings or progress counts
 * back to callers.
 */
package it.qualebex.network;

import it.qualebex.network.rest.CoreRest;
import it.qualebex.network.uielements.VolleyUi;

public abstract class CoreController<R extends CoreRest> {

    public interface ParsedResponse<T> {
        void onSuccess(T res);
        void onError(String errRes);
    }

    public interface ParsedProgressResponse<T> extends ParsedResponse<T>{
        void onSuccess(long progress, long total);
    }

    public final VolleyUi view;
    protected R rest;

    /**
     * Crea l'istanza di restClass tramite il suo costruttore con parametro {@link VolleyUi}.
     * @param view
     * @param restClass
     */
    public CoreController(VolleyUi view, Class<R> restClass) {
        this.view = view;
        try {
            // Needs a public constructor taking one VolleyUi. Any reflective failure, even one
            // thrown inside that constructor, becomes an IllegalStateException.
            rest = restClass.getConstructor(VolleyUi.class).newInstance(view);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("invalid CoreRest.class passed to a CoreController, please use CoreRest class");
        }
    }

    public VolleyUi getView() {
        return view;
    }

    public R getRest() {
        return rest;
    }
}
