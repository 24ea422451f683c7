/*
 * Part of the stand-in for the app's REST server (see StandInServer): the comments of each article of the shared
 * articles store, with their likes, reports and the authors each user blocks; the bookmarks ("likes") and the item
 * reactions of each user; the dislikes, editorial and follow preferences of each user. All kept in memory, so what a
 * call writes comes back in the next call that reads it.
 */
package qualebex.standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CommentRoutes {

    private final StandInServer server;
    /** The comments of each article id, oldest first, each in the keys of the app's Comment (ignored aside). */
    private final Map<String, List<JSONObject>> comments = new HashMap<>();
    /** The users (account ids) who like each comment id. */
    private final Map<String, Set<String>> commentLikes = new HashMap<>();
    /** The articles whose comments are closed: read only. */
    private final Set<String> closed = Set.of("2002");
    /** The bookmarked article ids of each user, in the order saved. */
    private final Map<String, Set<String>> bookmarks = new HashMap<>();
    /** The users who reacted to ("like") each article id; the article's "reactions" holds the count. */
    private final Map<String, Set<String>> itemReactions = new HashMap<>();
    /** The dislikes (kind "dislike") and follows (kind "follow") of each user: kind, type and id to the entry saved. */
    private final Map<String, Map<String, JSONObject>> preferences = new HashMap<>();
    /** The editorial choices offered on the main site: type, id and title each. */
    private static final String[][] EDITORIAL = {{"category", "cronaca", "Cronaca"}, {"category", "sport", "Sport"},
            {"category", "politica", "Politica"}, {"category", "cultura", "Cultura"}, {"category", "economia", "Economia"}};
    private int nextCommentId = 5001;
    private boolean seeded;

    private CommentRoutes(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        CommentRoutes routes = new CommentRoutes(server);
        Map<String, StandInServer.Handler> open = routes.seeding(server.openRoutes), token = routes.seeding(server.tokenRoutes);

        open.put("comment/options", (q, s) -> server.article(q.getOrDefault("id", "")) == null
                ? StandInServer.error("NOT_FOUND", "Contenuto non trovato")
                : new JSONObject().put("success", true).put("code", routes.closed.contains(q.get("id")) ? "COMMENTS_CLOSED" : "OK")
                        .put("description", "").put("response", new JSONObject().put("threaded", true)));
        token.put("comment/list", (q, s) -> new JSONObject().put("success", true).put("objects", routes.list(q.getOrDefault("id", ""), s)));
        open.put("comment/user", (q, s) -> StandInServer.ok().put("objects", routes.byAuthor(q.getOrDefault("id", ""), StandInServer.intArg(q, "limit", -1))));
        token.put("comment/reactions", (q, s) -> {
            JSONArray reactions = new JSONArray();
            for (String id : q.getOrDefault("ids", "").split(",")) {
                if (!id.isEmpty()) reactions.put(new JSONObject().put("id", id).put("reaction", routes.likes(id).contains(userId(s))));
            }
            return StandInServer.ok().put("response", reactions);
        });
        token.put("comment/create", (q, s) -> routes.create(q, s));
        token.put("comment/update", (q, s) -> {
            JSONObject comment = routes.find(q.get("comment"));
            if (comment == null) return StandInServer.error("NOT_FOUND", "Commento non trovato");
            if (!comment.getJSONObject("user").getString("id").equals(userId(s))) return StandInServer.error("NOT_ALLOWED", "Puoi modificare solo i tuoi commenti");
            if (q.getOrDefault("content", "").trim().isEmpty()) return StandInServer.error("EMPTY_COMMENT", "Il commento è vuoto");
            comment.put("content", q.get("content"));
            return StandInServer.ok().put("response", new JSONObject().put("id", comment.getString("id")));
        });
        token.put("comment/reaction/add", (q, s) -> routes.react(q, s, true));
        token.put("comment/reaction/remove", (q, s) -> routes.react(q, s, false));
        token.put("comment/report", (q, s) -> routes.find(q.get("comment")) == null
                ? StandInServer.error("NOT_FOUND", "Commento non trovato")
                : StandInServer.ok().put("description", "Segnalazione inviata, grazie: la redazione la esaminerà"));
        token.put("like/show", (q, s) -> server.article(q.getOrDefault("id", "")) == null
                ? StandInServer.error("NOT_FOUND", "Contenuto non trovato") : StandInServer.ok().put("response", routes.bookmark(q.get("id"), s)));
        token.put("like/list", (q, s) -> {
            JSONArray likes = new JSONArray();
            // One entry for each id, in order: the app matches them by position.
            for (String id : q.getOrDefault("ids", "").split(",")) {
                if (id.isEmpty()) continue;
                likes.put(server.article(id) != null ? routes.bookmark(id, s) : new JSONObject().put("object_type", "item")
                        .put("object_id", id).put("object_domain", server.host).put("code", "OK").put("enabled", false));
            }
            return StandInServer.ok().put("response", likes);
        });
        token.put("like/add", (q, s) -> routes.setBookmark(q, s, true));
        token.put("like/remove", (q, s) -> routes.setBookmark(q, s, false));
        token.put("like/user", (q, s) -> {
            JSONArray likes = new JSONArray();
            for (String id : routes.bookmarks.getOrDefault(q.getOrDefault("user", ""), Set.of())) likes.put(routes.bookmark(id, s));
            return StandInServer.ok().put("response", likes);
        });
        token.put("item/reaction", (q, s) -> server.article(q.getOrDefault("id", "")) == null
                ? StandInServer.error("ITEM_NOT_FOUND", "Contenuto non trovato")
                : StandInServer.ok().put("response", new JSONObject().put("reactions", server.article(q.get("id")).optInt("reactions"))
                        .put("reaction", routes.itemReactions.getOrDefault(q.get("id"), Set.of()).contains(owner(s)))));
        token.put("item/reaction/add", (q, s) -> routes.setReaction(q, s, true));
        token.put("item/reaction/remove", (q, s) -> routes.setReaction(q, s, false));
        token.put("dislike/list", (q, s) -> {
            JSONObject article = server.article(q.getOrDefault("object_id", ""));
            if (article == null) return StandInServer.error("NOT_FOUND", "Contenuto non trovato");
            String domain = article.getString("domain"), id = article.getString("id");
            JSONArray options = new JSONArray().put(routes.preference("dislike", s, domain, id, "item", "item", id, article.getString("title")));
            JSONArray categories = article.getJSONArray("categories");
            for (int i = 0; i < categories.length(); i++) {
                String category = categories.getJSONObject(i).getString("title");
                options.put(routes.preference("dislike", s, domain, id, "item", "category", category.toLowerCase(Locale.ITALY), category));
            }
            return StandInServer.ok().put("response", options);
        });
        token.put("dislike/editorial", (q, s) -> {
            if (s.account == null) return StandInServer.error("NOT_LOGGED", "Accedi per scegliere le tue preferenze");
            JSONArray options = new JSONArray();
            for (String[] choice : EDITORIAL) {
                options.put(routes.preference("dislike", s, StandInServer.DOMAIN, choice[1], choice[0], choice[0], choice[1], choice[2]));
            }
            return StandInServer.ok().put("response", options);
        });
        token.put("dislike/user", (q, s) -> StandInServer.ok().put("response", routes.saved("dislike", s, q.getOrDefault("regex", ".*"))));
        token.put("dislike/add", (q, s) -> routes.savePreference("dislike", q, s, true));
        token.put("dislike/remove", (q, s) -> routes.savePreference("dislike", q, s, false));
        token.put("follow/list", (q, s) -> StandInServer.ok().put("response", routes.saved("follow", s, ".*")));
        token.put("follow/add", (q, s) -> routes.savePreference("follow", q, s, true));
        // The article's comment count includes the seed comments from its first showing.
        if (server.openRoutes.containsKey("item/show")) open.put("item/show", server.openRoutes.get("item/show"));
    }

    /**
     * The routes map that each route is put in, each route first adding the seed comments once: the articles they
     * belong to are added after the routes are registered.
     */
    private Map<String, StandInServer.Handler> seeding(Map<String, StandInServer.Handler> routes) {
        return new HashMap<String, StandInServer.Handler>() {
            @Override
            public StandInServer.Handler put(String name, StandInServer.Handler handler) {
                return routes.put(name, (q, s) -> {
                    if (!seeded) {
                        seeded = true;
                        JSONObject marco = author("901", "Marco Bianchi"), giulia = author("902", "Giulia Verdi")
                                .put("hasImage", true).put("image", "https://" + StandInServer.DOMAIN + "/~media/utente-902.jpg");
                        JSONObject first = add("1001", marco, "Finalmente la chiudono per i lavori.", null, 3 * 3600);
                        add("1001", giulia, "Speriamo finiscano in tempo.", first, 2 * 3600);
                        add("2002", marco, "Anche i regionali?", null, 1200);
                        for (JSONObject article : server.articles) {
                            article.put("comments", comments.getOrDefault(article.getString("id"), List.of()).size());
                        }
                    }
                    return handler.handle(q, s);
                });
            }
        };
    }

    private static String userId(StandInServer.Session session) {
        return session.account == null ? "" : session.account.optString("id");
    }

    /** A signed-in user's account id, else the device's session. */
    private static String owner(StandInServer.Session session) {
        return session.account == null ? "device:" + System.identityHashCode(session) : session.account.optString("id");
    }

    private JSONObject bookmark(String id, StandInServer.Session session) throws JSONException {
        JSONObject article = server.article(id);
        return new JSONObject().put("object_type", "item").put("object_id", id).put("object_domain", article.getString("domain"))
                .put("enabled", bookmarks.getOrDefault(owner(session), Set.of()).contains(id)).put("code", "OK")
                .put("title", article.getString("title")).put("image", article.getString("image")).put("link", article.getString("uri"))
                .put("date", System.currentTimeMillis() / 1000);
    }

    private JSONObject setBookmark(Map<String, String> q, StandInServer.Session session, boolean add) throws JSONException {
        if (server.article(q.getOrDefault("id", "")) == null) return StandInServer.error("NOT_FOUND", "Contenuto non trovato");
        Set<String> saved = bookmarks.computeIfAbsent(owner(session), u -> new LinkedHashSet<>());
        if (add) saved.add(q.get("id"));
        else saved.remove(q.get("id"));
        return StandInServer.ok().put("description", add ? "Aggiunto ai contenuti salvati" : "Rimosso dai contenuti salvati");
    }

    private JSONObject setReaction(Map<String, String> q, StandInServer.Session session, boolean add) throws JSONException {
        if (server.article(q.getOrDefault("id", "")) == null) return StandInServer.error("NOT_FOUND", "Contenuto non trovato");
        JSONObject article = server.article(q.get("id"));
        Set<String> users = itemReactions.computeIfAbsent(q.get("id"), a -> new LinkedHashSet<>());
        if (add ? users.add(owner(session)) : users.remove(owner(session))) article.put("reactions", article.optInt("reactions") + (add ? 1 : -1));
        return StandInServer.ok().put("description", String.valueOf(article.optInt("reactions")));
    }

    /**
     * A dislike or follow entry in the data shape, enabled when the user has it saved.
     */
    private JSONObject preference(String kind, StandInServer.Session session, String domain, String objectId, String objectType,
                                  String type, String id, String title) throws JSONException {
        boolean enabled = preferences.getOrDefault(owner(session), Map.of()).containsKey(kind + ":" + type + ":" + id);
        return new JSONObject().put("object_type", objectType).put("object_id", objectId).put("object_domain", domain)
                .put("data", new JSONObject().put("id", id).put("type", type).put("enabled", enabled).put("title", title).put("name", title));
    }

    private JSONObject savePreference(String kind, Map<String, String> q, StandInServer.Session session, boolean add) throws JSONException {
        if (q.get("id") == null || q.get("type") == null) return StandInServer.error("MISSING_PREFERENCE", "Preferenza non indicata");
        Map<String, JSONObject> saved = preferences.computeIfAbsent(owner(session), u -> new HashMap<>());
        String key = kind + ":" + q.get("type") + ":" + q.get("id");
        if (add) {
            saved.put(key, preference(kind, session, q.getOrDefault("object_domain", StandInServer.DOMAIN), q.getOrDefault("object_id", ""),
                    q.getOrDefault("object_type", "item"), q.get("type"), q.get("id"), q.getOrDefault("name", q.get("id"))));
        } else {
            saved.remove(key);
        }
        return StandInServer.ok().put("description", "Preferenza salvata");
    }

    /**
     * The user's saved entries of a kind whose type matches the pattern, enabled.
     */
    private JSONArray saved(String kind, StandInServer.Session session, String typePattern) throws JSONException {
        JSONArray array = new JSONArray();
        for (Map.Entry<String, JSONObject> entry : preferences.getOrDefault(owner(session), Map.of()).entrySet()) {
            JSONObject item = new JSONObject(entry.getValue().toString());
            item.getJSONObject("data").put("enabled", true);
            if (entry.getKey().startsWith(kind + ":") && item.getJSONObject("data").getString("type").matches(typePattern)) array.put(item);
        }
        return array;
    }

    private static JSONObject author(String id, String name) {
        try {
            return new JSONObject().put("id", id).put("displayName", name).put("hasImage", false).put("image", "").put("zone", "Bologna");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private Set<String> likes(String commentId) {
        return commentLikes.computeIfAbsent(commentId, c -> new LinkedHashSet<>());
    }

    private JSONObject find(String commentId) {
        for (List<JSONObject> list : comments.values()) {
            for (JSONObject comment : list) {
                if (comment.optString("id").equals(commentId)) return comment;
            }
        }
        return null;
    }

    /**
     * The comments of an article for the caller: the authors the caller blocked come back ignored.
     */
    private JSONArray list(String articleId, StandInServer.Session session) throws JSONException {
        Set<String> ignored = server.community.ignoredBy(userId(session));
        JSONArray array = new JSONArray();
        for (JSONObject comment : comments.getOrDefault(articleId, List.of())) {
            array.put(new JSONObject(comment.toString()).put("reactions", likes(comment.getString("id")).size())
                    .put("ignored", ignored.contains(comment.getJSONObject("user").getString("id"))));
        }
        return array;
    }

    /**
     * An author's comments on every article, newest first, at most limit of them (all when limit is below one).
     */
    private JSONArray byAuthor(String authorId, int limit) throws JSONException {
        List<JSONObject> written = new ArrayList<>();
        for (List<JSONObject> list : comments.values()) {
            for (JSONObject comment : list) {
                if (comment.getJSONObject("user").getString("id").equals(authorId)) written.add(comment);
            }
        }
        written.sort((a, b) -> Integer.compare(Integer.parseInt(b.optString("id")), Integer.parseInt(a.optString("id"))));
        JSONArray array = new JSONArray();
        for (JSONObject comment : written.subList(0, limit < 1 ? written.size() : Math.min(limit, written.size()))) {
            array.put(new JSONObject(comment.toString()).put("reactions", likes(comment.getString("id")).size()));
        }
        return array;
    }

    private JSONObject create(Map<String, String> q, StandInServer.Session session) throws JSONException {
        JSONObject article = server.article(q.getOrDefault("id", ""));
        if (article == null) return StandInServer.error("NOT_FOUND", "Contenuto non trovato");
        if (session.account == null) return StandInServer.error("NOT_LOGGED", "Accedi per commentare");
        if (closed.contains(article.getString("id"))) return StandInServer.error("COMMENTS_CLOSED", "I commenti sono chiusi");
        if (q.getOrDefault("content", "").trim().isEmpty()) return StandInServer.error("EMPTY_COMMENT", "Il commento è vuoto");
        JSONObject parent = q.get("parent") == null ? null : find(q.get("parent"));
        if (q.get("parent") != null && parent == null) return StandInServer.error("NOT_FOUND", "Commento non trovato");
        JSONObject comment = add(article.getString("id"), session.account, q.get("content"), parent, 0);
        return StandInServer.ok().put("response", new JSONObject().put("visible", true).put("id", comment.getString("id")));
    }

    private JSONObject react(Map<String, String> q, StandInServer.Session session, boolean add) throws JSONException {
        if (session.account == null) return StandInServer.error("NOT_LOGGED", "Accedi per reagire");
        if (find(q.get("comment")) == null) return StandInServer.error("NOT_FOUND", "Commento non trovato");
        if (add) likes(q.get("comment")).add(userId(session));
        else likes(q.get("comment")).remove(userId(session));
        return new JSONObject().put("success", true).put("description", "");
    }

    /**
     * Stores a comment of an account (in the keys of the server's accounts) on an article, dated ageSeconds ago.
     */
    private JSONObject add(String articleId, JSONObject account, String content, JSONObject parent, long ageSeconds) throws JSONException {
        JSONObject article = server.article(articleId);
        String id = String.valueOf(nextCommentId++);
        String created = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ITALY).format(new Date(System.currentTimeMillis() - ageSeconds * 1000));
        JSONObject user = new JSONObject().put("id", account.getString("id"))
                .put("uri", "https://" + StandInServer.DOMAIN + "/utenti/" + account.getString("id"))
                .put("zone", account.optString("zone")).put("year", "")
                .put("user", new JSONObject().put("avatar", new JSONObject().put("has_picture", account.optBoolean("hasImage"))
                        .put("avatar", account.optString("image"))));
        JSONObject comment = new JSONObject().put("id", id).put("content", content).put("domain", article.getString("domain"))
                .put("author", account.optString("displayName")).put("created_at", created)
                .put("thread", new JSONObject().put("id", parent == null ? id : parent.getJSONObject("thread").getString("id")))
                .put("object", new JSONObject().put("title", article.getString("title")).put("id", articleId)).put("user", user);
        if (parent != null) comment.put("parent", new JSONObject().put("id", parent.getString("id")));
        comments.computeIfAbsent(articleId, a -> new ArrayList<>()).add(comment);
        article.put("comments", comments.get(articleId).size());
        return comment;
    }
}
