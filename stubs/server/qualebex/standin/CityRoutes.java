/*
 * Stand-in server, the city apps of the network (app/cities): each app's id and the store page it is installed
 * from, this app's own ("qualebex-bolognatoday", as CityAppSelectListener builds it) among them.
 */
package qualebex.standin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CityRoutes {

    private CityRoutes() {
    }

    static void register(StandInServer server) {
        // The network's city apps, in the order the server lists them.
        List<JSONObject> apps = new ArrayList<>();
        try {
            for (String city : new String[] {"bolognatoday", "modenatoday", "ferraratoday"}) {
                apps.add(new JSONObject().put("id", "qualebex-" + city).put("store_link", "market://details?id=it.qualebex." + city));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        server.openRoutes.put("app/cities", (q, s) -> StandInServer.ok().put("response", new JSONArray(apps)));
    }
}
