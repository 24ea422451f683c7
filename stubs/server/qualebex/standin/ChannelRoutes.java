/*
 * Stand-in server routes of the channels area: the channel lists (main, featured, dossiers and a channel's
 * sub-channels) and a channel's items, which come from the server's shared articles. An article belongs to a
 * channel when the channel's tag names its model, one of its categories or one of its tags. The search and the
 * events and films lists, with their filters, look through the same articles. Two older articles of the main
 * site have a place (the "GPS Latitudine" / "GPS Longitudine" attributes) for the news map, item/map, which
 * lists the articles of the main site nearest to the position first.
 */
package qualebex.standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ChannelRoutes {

    static final int PAGE_SIZE = 2;
    static final int SEARCH_PAGE_SIZE = 10;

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
        server.openRoutes.put("item/map", (q, s) -> routes.nearest(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lng"))));
        server.openRoutes.put("channel/list", (q, s) -> routes.list(q.getOrDefault("parent", "")));
        server.openRoutes.put("channel/featured", (q, s) -> routes.list("featured"));
        server.openRoutes.put("channel/dossier", (q, s) -> routes.list("dossier"));
        server.tokenRoutes.put("item/list", (q, s) -> routes.page(routes.tagged(q.get("tag")), StandInServer.intArg(q, "page", 1)));
        server.openRoutes.put("item/filters", (q, s) -> filters("type", new String[][] {{"all", "Tutti i contenuti"}, {"news", "Notizie"},
                {"event", "Eventi"}, {"video", "Video"}}, "Tutti i generi", new String[][] {{"cronaca", "Cronaca"}, {"sport", "Sport"}}));
        server.openRoutes.put("event/filters", (q, s) -> filters("date", new String[][] {{"all", "Tutte le date"}, {"today", "Oggi"}},
                "Tutti i comuni", new String[][] {{"Bologna", "Bologna"}, {"Imola", "Imola"}, {"children", "Per bambini"}}));
        server.openRoutes.put("film/filters", (q, s) -> filters("date", new String[][] {{"all", "Tutte le date"}, {"today", "Oggi"}},
                "Tutti i comuni", new String[][] {{"Bologna", "Bologna"}, {"Imola", "Imola"}}));
        server.openRoutes.put("item/search", (q, s) -> page(routes.found(q.get("type"), q.get("q"), q.get("filters"), null, false),
                StandInServer.intArg(q, "page", 1), SEARCH_PAGE_SIZE));
        server.openRoutes.put("event/list", (q, s) -> page(routes.found("event", null, q.get("location"), q.get("date"),
                Boolean.parseBoolean(q.get("children"))), StandInServer.intArg(q, "page", 1), SEARCH_PAGE_SIZE));
        server.openRoutes.put("film/list", (q, s) -> page(routes.found("film", null, q.get("location"), q.get("date"), false),
                StandInServer.intArg(q, "page", 1), SEARCH_PAGE_SIZE));
    }

    private void seed() throws JSONException {
        located("1101", "Lavori in via Indipendenza fino a giugno", 44.4990, 11.3430);
        located("1102", "Nuova pista ciclabile al Navile", 44.5150, 11.3380);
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
        channel("featured", "42", "film", "Speciale teatro", "category").put("object", new JSONObject().put("id", "1003"));
    }

    /**
     * An article of the main site at a place, dated ten days ago.
     */
    private void located(String id, String title, double latitude, double longitude) throws JSONException {
        JSONObject article = new JSONObject()
                .put("id", id).put("title", title).put("domain", StandInServer.DOMAIN)
                .put("uri", "https://" + StandInServer.DOMAIN + "/cronaca/notizia-" + id + ".html")
                .put("created_at", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ITALY).format(new Date(System.currentTimeMillis() - 10 * 86400000L)))
                .put("model", new JSONObject().put("name", "news")).put("description", title + ": i dettagli")
                .put("attributes", new JSONArray().put(new JSONObject().put("name", "GPS Latitudine").put("value", String.valueOf(latitude)))
                        .put(new JSONObject().put("name", "GPS Longitudine").put("value", String.valueOf(longitude))))
                .put("image", "").put("video", "").put("premium", false).put("comments", 0)
                .put("categories", new JSONArray().put(new JSONObject().put("title", "Quartieri"))).put("tags", new JSONArray())
                .put("relateds", new JSONArray()).put("attachments", new JSONArray()).put("content", "<p>" + title + ".</p>");
        server.articles.add(article);
    }

    /**
     * The articles of the main site, those with a place first, nearest to the position first.
     */
    private JSONObject nearest(double latitude, double longitude) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject article : server.articles) {
            if (article.getString("domain").equals(StandInServer.DOMAIN)) items.add(article);
        }
        items.sort(java.util.Comparator.comparingDouble(article -> {
            String lat = attribute(article, "GPS Latitudine"), lng = attribute(article, "GPS Longitudine");
            return lat.isEmpty() ? Double.MAX_VALUE : Math.hypot(Double.parseDouble(lat) - latitude, Double.parseDouble(lng) - longitude);
        }));
        return StandInServer.ok().put("objects", new JSONArray(items));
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
     * The articles of the main site of a model ("all" or none for any) whose titles hold every word of the
     * query, in one of the comma-separated categories, or for events and films the places (the "Comune"
     * attribute), dated today when the date is "today", for children (the "Bambini" attribute) when asked.
     */
    List<JSONObject> found(String model, String query, String places, String date, boolean children) throws JSONException {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ITALY).format(new Date());
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject article : server.articles) {
            if (!article.getString("domain").equals(StandInServer.DOMAIN)) continue;
            String modelName = article.getJSONObject("model").getString("name");
            if (model != null && !model.equals("all") && !modelName.equalsIgnoreCase(model) && !(model.equals("event") && modelName.equals("Evento"))) continue;
            String title = article.getString("title").toLowerCase(Locale.ITALY);
            boolean match = true;
            for (String word : query == null ? new String[0] : query.toLowerCase(Locale.ITALY).trim().split("\\s+")) {
                match &= title.contains(word);
            }
            String place = attribute(article, "Comune");
            JSONArray categories = article.getJSONArray("categories");
            boolean inPlace = places == null || places.isEmpty();
            for (String name : inPlace ? new String[0] : places.split(",")) {
                inPlace |= name.equals(place);
                for (int i = 0; i < categories.length(); i++) inPlace |= categories.getJSONObject(i).optString("title").equalsIgnoreCase(name);
            }
            match &= inPlace && (!"today".equals(date) || article.getString("created_at").startsWith(today));
            if (match && (!children || !attribute(article, "Bambini").isEmpty())) items.add(article);
        }
        return items;
    }

    private static String attribute(JSONObject article, String name) {
        JSONArray attributes = article.optJSONArray("attributes");
        for (int i = 0; attributes != null && i < attributes.length(); i++) {
            if (name.equals(attributes.optJSONObject(i).optString("name"))) return attributes.optJSONObject(i).optString("value");
        }
        return "";
    }

    /**
     * A filters reply: the single choices under their key, and the multiple choices after an "all" entry
     * that has no name.
     */
    static JSONObject filters(String key, String[][] single, String all, String[][] multi) throws JSONException {
        JSONArray singles = new JSONArray();
        for (String[] filter : single) singles.put(filter(filter[0], filter[1]));
        JSONArray multis = new JSONArray().put(filter(null, all));
        for (String[] filter : multi) multis.put(filter(filter[0], filter[1]));
        return StandInServer.ok().put("single_choice", new JSONObject().put("key", key).put("filters", singles))
                .put("multi_choice", new JSONObject().put("filters", multis));
    }

    private static JSONObject filter(String name, String title) throws JSONException {
        return new JSONObject().put("name", name == null ? JSONObject.NULL : name).put("title", title).put("description", "")
                .put("image", "");
    }

    static JSONObject page(List<JSONObject> items, int page) throws JSONException {
        return page(items, page, PAGE_SIZE);
    }

    /**
     * One page of a list, pages counting from 1; empty past the end.
     */
    static JSONObject page(List<JSONObject> items, int page, int size) throws JSONException {
        JSONArray objects = new JSONArray();
        for (int i = (Math.max(page, 1) - 1) * size; i < items.size() && objects.length() < size; i++) {
            objects.put(items.get(i));
        }
        return StandInServer.ok().put("objects", objects).put("pages", (items.size() + size - 1) / size)
                .put("elements", items.size());
    }
}
