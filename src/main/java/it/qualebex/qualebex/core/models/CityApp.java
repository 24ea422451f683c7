package it.qualebex.qualebex.core.models;

import org.json.JSONObject;

/**
 * One of the city apps of the network: its id (e.g. "qualebex-bolognatoday") and the store page it
 * is installed from.
 */
public class CityApp {
    public final String id;
    public final String storeLink;

    public CityApp(JSONObject json) {
        id = json.optString("id");
        // Null when absent, unlike id, which falls back to "".
        storeLink = json.optString("store_link", null);
    }
}
