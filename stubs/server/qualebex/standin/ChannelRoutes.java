/*
 * Stand-in server routes of the channels area: the channel lists (main, featured, dossiers and a channel's
 * sub-channels) and a channel's items, which come from the server's shared articles. An article belongs to a
 * channel when the channel's tag names its model, one of its categories or one of its tags.
 */
package qualebex.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ChannelRoutes {

    static final int PAGE_SIZE = 2;

    /** The channels, each with "parent" set to its parent's id ("" for the main list, "dossier" for a dossier). */
    private final List<JSONObject> channels = new ArrayList<>();
    private final StandInServer server;

    private ChannelRoutes(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        ChannelRoutes routes = new ChannelRoutes(server);
        try {
            routes.seed();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        server.openRoutes.put("channel/list", (q, s) -> routes.list(q.getOrDefault("parent", "")));
        server.openRoutes.put("channel/featured", (q, s) -> routes.list("featured"));
        server.openRoutes.put("channel/dossier", (q, s) -> routes.list("dossier"));
        server.tokenRoutes.put("item/list", (q, s) -> routes.page(routes.tagged(q.get("tag")), StandInServer.intArg(q, "page", 1)));
    }

    private void seed() throws JSONException {
        channel("", "11", "cronaca", "Cronaca", "category");
        channel("", "12", "eventi", "Eventi", "category");
        channel("", "13", "film", "Cinema", "film");
        channel("", "14", "mappa", "Notizie vicino a te", "map");
        channel("", "15", "dossier", "Dossier", "dossier");
        channel("", "16", "quartieri", "Quartieri", "category").put("api", "channel/list?parent=16");
        channel("", "17", "ultime", "Ultime notizie", "category").put("api", new JSONObject()
                .put("url", "https://" + StandInServer.DOMAIN + StandInServer.API_PATH + "item/list")
                .put("parameters", new JSONArray().put(new JSONObject().put("name", "tag").put("value", "news"))));
        channel("16", "31", "centro", "Centro storico", "category");
        channel("16", "32", "navile", "Navile", "category");
        channel("dossier", "21", "news", "Viabilità in città", "dossier");
        channel("dossier", "22", "event", "Estate in piazza", "dossier");
        channel("featured", "41", "video", "In primo piano", "category").put("object", new JSONObject().put("id", "1004"));
    }

    private JSONObject channel(String parent, String id, String name, String title, String type) throws JSONException {
        JSONObject channel = new JSONObject().put("parent", parent).put("id", id).put("name", name).put("title", title)
                .put("image", "").put("type", type).put("login_required", false).put("created_at", "2026-01-10T08:00:00");
        channels.add(channel);
        return channel;
    }

    private JSONObject list(String parent) throws JSONException {
        JSONArray objects = new JSONArray();
        for (JSONObject channel : channels) {
            if (!channel.getString("parent").equals(parent)) continue;
            List<JSONObject> items = tagged(channel.getString("name"));
            JSONObject copy = new JSONObject(channel.toString());
            if (!items.isEmpty()) {
                copy.put("last_item", new JSONObject().put("title", items.get(0).getString("title")).put("image", items.get(0).getString("image")));
            }
            objects.put(copy);
        }
        return StandInServer.ok().put("objects", objects);
    }

    /**
     * The articles of the request's site with that tag, newest first.
     */
    List<JSONObject> tagged(String tag) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        String wanted = tag == null ? "" : tag.toLowerCase(Locale.ITALY);
        for (JSONObject article : server.articles) {
            if (!article.getString("domain").equals(server.host)) continue;
            boolean match = article.getJSONObject("model").getString("name").equals(wanted);
            for (String list : new String[] {"categories", "tags"}) {
                JSONArray tags = article.optJSONArray(list);
                for (int i = 0; tags != null && i < tags.length(); i++) {
                    match |= tags.getJSONObject(i).optString("title").toLowerCase(Locale.ITALY).equals(wanted);
                }
            }
            if (match) items.add(article);
        }
        items.sort((a, b) -> b.optString("created_at").compareTo(a.optString("created_at")));
        return items;
    }

    /**
     * One page of a list, pages counting from 1; empty past the end.
     */
    static JSONObject page(List<JSONObject> items, int page) throws JSONException {
        JSONArray objects = new JSONArray();
        for (int i = (Math.max(page, 1) - 1) * PAGE_SIZE; i < items.size() && objects.length() < PAGE_SIZE; i++) {
            objects.put(items.get(i));
        }
        return StandInServer.ok().put("objects", objects).put("pages", (items.size() + PAGE_SIZE - 1) / PAGE_SIZE)
                .put("elements", items.size());
    }
}
