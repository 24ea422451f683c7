/*
 * The stand-in server's upload calls: the kinds of content each section takes, the tags a discussion can be about,
 * and the multipart uploads of a report (content), a discussion, an event and a product. An upload that has every
 * field its kind needs is kept in StandInServer.uploads, newest first, and from then on listed among its author's
 * articles (user/articles); the community routes read the same list.
 */
package qualebex.standin;

import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UploadRoutes {

    /** The kinds of content of each section of the type chooser: name, title. */
    private static final String[][] CONTENT_TYPES = {{"foto", "Foto e video"}, {"segnalazione", "Segnalazione"},
            {"event", "Evento"}, {"discussion", "Discussione"}, {"product", "Annuncio"}};
    private static final String[][] PRODUCT_TYPES = {{"vendo", "Vendo"}, {"cerco", "Cerco"}, {"regalo", "Regalo"}};
    private static final String[] TAGS = {"Viabilità", "Ambiente", "Sport", "Scuola", "Cultura"};

    private UploadRoutes() {
    }

    static void register(StandInServer server) {
        // Who sent each upload: a guest's items are found by their session, an account's by its id.
        Map<JSONObject, StandInServer.Session> owners = new IdentityHashMap<>();

        server.openRoutes.put("upload/types", (q, s) -> {
            String[][] types = "product".equals(q.get("section")) ? PRODUCT_TYPES
                    : "content".equals(q.get("section")) ? CONTENT_TYPES : null;
            if (types == null) return StandInServer.error("UNKNOWN_SECTION", "Sezione sconosciuta");
            JSONArray list = new JSONArray();
            for (String[] type : types) list.put(new JSONObject().put("name", type[0]).put("title", type[1]));
            return StandInServer.ok().put("response", list);
        });
        tags(server, "subscription/suggested");
        tags(server, "subscription/search");

        for (String kind : new String[] {"content", "discussion", "event", "product"}) {
            server.tokenRoutes.put("upload/" + kind, (q, s) -> {
                JSONObject errors = new JSONObject();
                for (String field : required(kind)) {
                    boolean given = field.equals("position") ? q.get("latitude") != null && q.get("longitude") != null
                            : field.equals("media") ? !server.files.isEmpty() : !q.getOrDefault(field, "").trim().isEmpty();
                    if (!given) errors.put(field, "Campo obbligatorio");
                }
                if (errors.length() > 0) {
                    return StandInServer.error("INVALID_FIELDS", "Controlla i campi evidenziati").put("errors", errors);
                }
                JSONObject item = store(server, kind, q, s);
                owners.put(item, s);
                return StandInServer.ok().put("description", "Contenuto inviato").put("response", item);
            });
        }

        server.tokenRoutes.put("user/articles", (q, s) -> {
            JSONArray objects = new JSONArray();
            for (JSONObject item : server.uploads) {
                boolean own = s.account != null && item.optJSONObject("user") != null
                        ? item.getJSONObject("user").optString("id").equals(s.account.optString("id"))
                        : owners.get(item) == s;
                if (own && (q.get("status") == null || q.get("status").equals(item.optString("status")))) objects.put(item);
            }
            return StandInServer.ok().put("objects", objects);
        });
    }

    /**
     * The tags as feed entries of api "tag"; a search keeps those whose title holds the query. The community
     * area's follow store answers these calls where it is registered.
     */
    private static void tags(StandInServer server, String endpoint) {
        server.tokenRoutes.putIfAbsent(endpoint, (q, s) -> {
            String query = q.getOrDefault("q", "").toLowerCase(Locale.ITALY);
            JSONArray list = new JSONArray();
            for (int i = 0; i < TAGS.length; i++) {
                if (!TAGS[i].toLowerCase(Locale.ITALY).contains(query)) continue;
                list.put(new JSONObject().put("id", "tag-" + (i + 1)).put("api", "tag").put("type", "tag")
                        .put("title", TAGS[i]).put("subscribe", false));
            }
            return StandInServer.ok().put("response", list);
        });
    }

    private static String[] required(String kind) {
        switch (kind) {
            case "content":
                return new String[] {"description", "position", "media"};
            case "discussion":
                return new String[] {"title", "arguments", "description"};
            case "event":
                return new String[] {"title", "description", "date", "position"};
            default:
                return new String[] {"title", "description"};
        }
    }

    /**
     * Keeps an upload as a community item of its author: the form's fields, its media and where it shows.
     */
    private static JSONObject store(StandInServer server, String kind, Map<String, String> q, StandInServer.Session s)
            throws JSONException {
        JSONObject item = new JSONObject();
        for (Map.Entry<String, String> field : q.entrySet()) {
            if (!field.getKey().equals("token")) item.put(field.getKey(), field.getValue());
        }
        String id = String.valueOf(5001 + server.uploads.size());
        JSONArray media = new JSONArray();
        for (Object[] file : server.files) media.put(file[1]);
        if (!item.has("type")) item.put("type", kind.equals("event") ? "Evento" : "Discussione");
        item.put("id", id).put("api", "user").put("action", "").put("model", kind.equals("content") ? "report" : kind)
                .put("domain", server.host).put("data", new JSONObject().put("id", id))
                .put("object_id", id).put("object_domain", server.host).put("tag", q.getOrDefault("arguments", ""))
                .put("uri", "https://" + server.host + "/community/" + kind + "-" + id + ".html")
                .put("status", "published").put("media", media).put("image", media.length() > 0 ? media.get(0) : "")
                .put("reactions", 0).put("reaction", false).put("comments", 0).put("created_at", System.currentTimeMillis() / 1000);
        if (s.account != null) {
            item.put("user", new JSONObject().put("id", s.account.getString("id")).put("name", s.account.optString("name"))
                    .put("image", s.account.optString("image")));
        }
        server.uploads.add(0, item);
        return item;
    }
}
