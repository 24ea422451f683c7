/*
 * The stand-in server's community area: the users' public profiles (the accounts, with zone, city and biography),
 * what each user follows (subscriptions by type: user, tag, zone), whom each user ignores, the community items with
 * their reactions and comments, the messages sent between users, and the feed wizard's state. Each call reads what
 * the calls before it wrote.
 */
package qualebex.standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommunityRoutes {

    /** Entries of the feed and of the user's activity in one page. */
    static final int PAGE_SIZE = 3;

    final StandInServer server;
    /** The community items, newest first, each in the keys of the app's FeedModel. */
    public final List<JSONObject> items = new ArrayList<>();
    /** Per user id: the followed objects, each {type, domain, object{id, name}}. */
    public final Map<String, List<JSONObject>> follows = new HashMap<>();
    /** Per user id: the ids of the users ignored. */
    public final Map<String, Set<String>> ignored = new HashMap<>();
    /** Every message sent: {from, user, subject, message}. */
    public final List<JSONObject> messages = new ArrayList<>();
    /** The items reported: {type, id, domain}. */
    public final List<JSONObject> reports = new ArrayList<>();
    /** Users who completed the feed wizard. */
    final Set<String> wizardCompleted = new HashSet<>();
    /** The tags that can be followed. */
    final List<String> tags = List.of("Viabilità", "Ambiente", "Mercatino");
    /** The zones that can be followed. */
    final List<String> zones = List.of("bologna", "imola", "casalecchio");
    /** The feeds that can be chosen in the feed settings (the subscription options): each site, by its domain. */
    final Map<String, String> sites = Map.of(StandInServer.DOMAIN, "Bologna", StandInServer.TODAY_DOMAIN, "Italia");
    private int nextItemId = 5001;

    private CommunityRoutes(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        try {
            new CommunityRoutes(server).seed();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void seed() throws JSONException {
        server.community = this;
        JSONObject giulia = profile(server.addAccount("giulia@example.it", "bici2024", "Giulia Rossi"), "bologna", "Bologna", "Pedalo ogni giorno in città.");
        JSONObject marco = profile(server.addAccount("marco@example.it", "portici", "Marco Bianchi"), "imola", "Imola", "Fotografo, racconto il quartiere.");
        JSONObject sara = profile(server.addAccount("sara@example.it", "mercato", "Sara Neri"), "bologna", "Bologna", "");
        follow(marco.getString("id"), "user", StandInServer.DOMAIN, giulia.getString("id"), "Giulia Rossi");

        addItem(giulia, "", "", "product", "Annuncio", "Bicicletta da città usata", "Mercatino", "bologna").put("price", "80");
        addItem(marco, "tag", "", "discussion", "Discussione", "Buche in via Emilia", "Viabilità", "imola");
        addItem(giulia, "comment", "comment", "article", "Commento", "Chiusura della tangenziale nel fine settimana", "", "bologna")
                .put("object_id", "1001").put("object_domain", StandInServer.DOMAIN);
        addItem(sara, "user", "", "event", "Evento", "Pulizia del parco della Montagnola", "Ambiente", "bologna");
        addItem(marco, "user", "", "report", "Segnalazione", "Lampione spento in piazza", "Viabilità", "imola");
        addItem(sara, "tag", "", "discussion", "Discussione", "Treni regionali sempre in ritardo", "Politica", "").put("domain", StandInServer.TODAY_DOMAIN)
                .put("object_domain", StandInServer.TODAY_DOMAIN);

        server.tokenRoutes.put("subscription/news", (q, s) -> {
            List<JSONObject> feed = new ArrayList<>();
            for (JSONObject item : withUploads()) {
                if (item.getString("domain").equals(server.host) && inFeed(s.account, item)) feed.add(subscribed(s.account, item));
            }
            return StandInServer.ok().put("response", page(feed, StandInServer.intArg(q, "offset", 0)));
        });
        server.tokenRoutes.put("subscription/welcome", (q, s) -> StandInServer.ok()
                .put("response", s.account != null && !wizardCompleted.contains(s.account.getString("id"))));
        server.tokenRoutes.put("subscription/wizard", (q, s) -> {
            if (s.account == null) return StandInServer.error("NOT_LOGGED", "Accedi per continuare");
            if (wizardCompleted.contains(s.account.getString("id")))
                return StandInServer.error("WIZARD_ALREADY_COMPLETED", "Hai già scelto cosa seguire");
            return StandInServer.ok().put("response", followable(s.account, "", ""));
        });
        server.tokenRoutes.put("subscription/wizard/complete", (q, s) -> {
            if (s.account == null) return StandInServer.error("NOT_LOGGED", "Accedi per continuare");
            wizardCompleted.add(s.account.getString("id"));
            return StandInServer.ok().put("response", true);
        });
        server.tokenRoutes.put("subscription/suggested", (q, s) -> {
            JSONArray suggested = new JSONArray();
            JSONArray found = followable(s.account, q.getOrDefault("type", ""), "");
            for (int i = 0; i < found.length(); i++) if (!found.getJSONObject(i).getBoolean("subscribe")) suggested.put(found.get(i));
            return StandInServer.ok().put("response", suggested);
        });
        server.tokenRoutes.put("subscription/wizard/suggested", server.tokenRoutes.get("subscription/suggested"));
        server.tokenRoutes.put("subscription/search", (q, s) -> StandInServer.ok()
                .put("response", followable(s.account, q.getOrDefault("type", ""), q.getOrDefault("q", ""))));
        server.tokenRoutes.put("subscription/wizard/search", server.tokenRoutes.get("subscription/search"));
        server.tokenRoutes.put("subscription/user", (q, s) -> {
            JSONArray followed = new JSONArray();
            if (s.account != null) {
                for (JSONObject subscription : followsOf(s.account.getString("id"))) {
                    if (subscription.getString("domain").equals(server.host)) followed.put(subscription);
                }
            }
            return StandInServer.ok().put("response", followed);
        });
        server.tokenRoutes.put("subscription/wizard/user", server.tokenRoutes.get("subscription/user"));
        server.tokenRoutes.put("subscription/add", (q, s) -> {
            if (s.account == null) return StandInServer.error("NOT_LOGGED", "Accedi per seguire");
            if (q.get("type") == null || q.get("id") == null) return StandInServer.error("MISSING_OBJECT", "Cosa seguire?");
            unfollow(s.account.getString("id"), q.get("type"), q.get("id"));
            follow(s.account.getString("id"), q.get("type"), server.host, q.get("id"), q.getOrDefault("name", ""));
            return StandInServer.ok().put("description", "Ora segui " + q.getOrDefault("name", ""));
        });
        server.tokenRoutes.put("subscription/remove", (q, s) -> {
            if (s.account == null) return StandInServer.error("NOT_LOGGED", "Accedi per continuare");
            unfollow(s.account.getString("id"), q.getOrDefault("type", ""), q.getOrDefault("id", ""));
            return StandInServer.ok().put("description", "Non segui più " + q.getOrDefault("name", ""));
        });
        server.tokenRoutes.put("subscription/options", (q, s) -> {
            JSONArray options = new JSONArray();
            for (String site : List.of(StandInServer.DOMAIN, StandInServer.TODAY_DOMAIN)) {
                options.put(new JSONObject().put("name", site).put("title", sites.get(site)).put("label", sites.get(site))
                        .put("default", site.equals(StandInServer.DOMAIN)).put("disabled", false));
            }
            return StandInServer.ok().put("response", options);
        });

        server.openRoutes.put("user/profile", (q, s) -> {
            JSONObject account = accountById(q.getOrDefault("id", ""));
            if (account == null) return StandInServer.error("USER_NOT_FOUND", "Utente non trovato");
            return StandInServer.ok().put("response", publicUser(account).put("biography", account.optString("biography"))
                    .put("city", account.optString("city")).put("zone", account.optString("zone")).put("uri", ""));
        });
        server.openRoutes.put("user/activity", (q, s) -> {
            JSONArray activity = new JSONArray();
            for (JSONObject item : withUploads()) {
                if (item.getJSONObject("user").getString("id").equals(q.getOrDefault("user", ""))) activity.put(item);
            }
            return StandInServer.ok().put("response", activity);
        });
        server.tokenRoutes.put("user/area", (q, s) -> {
            if (s.account == null) return StandInServer.error("NOT_LOGGED", "Accedi per vedere chi è vicino");
            JSONArray users = new JSONArray();
            for (JSONObject account : server.accounts.values()) {
                if (account != s.account && !account.optString("zone").isEmpty()
                        && account.optString("zone").equals(s.account.optString("zone"))) users.put(publicUser(account));
            }
            return StandInServer.ok().put("response", users);
        });
        server.tokenRoutes.put("user/ignore/list", (q, s) -> {
            JSONArray users = new JSONArray();
            if (s.account != null) {
                for (String id : ignoredBy(s.account.getString("id"))) {
                    if (accountById(id) != null) users.put(publicUser(accountById(id)));
                }
            }
            return StandInServer.ok().put("response", users);
        });
        server.tokenRoutes.put("user/ignore/add", (q, s) -> {
            if (s.account == null) return StandInServer.error("NOT_LOGGED", "Accedi per continuare");
            ignoredBy(s.account.getString("id")).add(q.get("user"));
            unfollow(s.account.getString("id"), "user", q.get("user"));
            return StandInServer.ok().put("description", "Utente bloccato");
        });
        server.tokenRoutes.put("user/ignore/remove", (q, s) -> {
            if (s.account == null) return StandInServer.error("NOT_LOGGED", "Accedi per continuare");
            ignoredBy(s.account.getString("id")).remove(q.getOrDefault("user", ""));
            return StandInServer.ok().put("description", "Utente sbloccato");
        });
        server.tokenRoutes.put("user/message", (q, s) -> {
            if (s.account == null) return StandInServer.error("NOT_LOGGED", "Accedi per scrivere");
            if (accountById(q.getOrDefault("user", "")) == null) return StandInServer.error("USER_NOT_FOUND", "Utente non trovato");
            if (q.getOrDefault("message", "").trim().isEmpty()) return StandInServer.error("EMPTY_MESSAGE", "Scrivi un messaggio");
            messages.add(new JSONObject().put("from", s.account.getString("id")).put("user", q.get("user"))
                    .put("subject", q.getOrDefault("subject", "")).put("message", q.get("message")));
            return StandInServer.ok().put("description", "Messaggio inviato");
        });
        server.tokenRoutes.put("item/report", (q, s) -> {
            if (q.get("id") == null) return StandInServer.error("MISSING_ITEM", "Contenuto mancante");
            reports.add(new JSONObject().put("type", q.getOrDefault("type", "")).put("id", q.get("id")).put("domain", server.host));
            return StandInServer.ok().put("description", "Segnalazione inviata, grazie");
        });
        server.tokenRoutes.put("item/delete", (q, s) -> {
            JSONObject item = item(q.getOrDefault("id", ""));
            if (item == null) return StandInServer.error("ITEM_NOT_FOUND", "Contenuto non trovato");
            if (s.account == null || !item.getJSONObject("user").getString("id").equals(s.account.getString("id")))
                return StandInServer.error("NOT_OWNER", "Puoi eliminare solo i tuoi contenuti");
            items.remove(item);
            return StandInServer.ok().put("description", "Contenuto eliminato");
        });
    }

    /**
     * Fills the account in place with what a public profile shows; the account comes back.
     */
    JSONObject profile(JSONObject user, String zone, String city, String biography) throws JSONException {
        JSONObject account = accountById(user.getString("id"));
        account.put("zone", zone).put("city", city).put("biography", biography);
        return account;
    }

    /**
     * Adds a community item of the user as the newest one; its JSON comes back to be completed.
     */
    JSONObject addItem(JSONObject author, String api, String action, String model, String type, String title, String tag, String zone)
            throws JSONException {
        String id = String.valueOf(nextItemId++);
        JSONObject item = new JSONObject().put("id", id).put("api", api).put("action", action).put("model", model)
                .put("type", type).put("domain", StandInServer.DOMAIN).put("title", title)
                .put("data", new JSONObject().put("id", id)).put("object_id", id).put("object_domain", StandInServer.DOMAIN)
                .put("user", publicUser(author)).put("tag", tag).put("zone", zone)
                .put("reactions", 0).put("reaction", false).put("comments", 0);
        items.add(0, item);
        return item;
    }

    /**
     * A community item as item/show sends it: the model's community name, its author, its price as the "Prezzo"
     * attribute, and its title as the body; null when there is none.
     */
    JSONObject itemShow(String id) throws JSONException {
        JSONObject item = item(id);
        if (item == null || !item.getString("id").equals(item.getString("object_id"))) return null;
        String model = Map.of("product", "Annuncio Community", "discussion", "Discussione Community", "event", "Evento Community",
                "report", "Segnalazione Community").getOrDefault(item.getString("model"), "");
        JSONArray attributes = new JSONArray();
        if (item.has("price")) attributes.put(new JSONObject().put("id", "price").put("name", "Prezzo").put("value", item.getString("price")));
        return new JSONObject().put("id", id).put("title", item.getString("title")).put("domain", item.getString("domain"))
                .put("uri", "https://" + item.getString("domain") + "/community/" + id + ".html").put("created_at", "2026-12-01T10:00:00")
                .put("model", new JSONObject().put("name", model)).put("attributes", attributes).put("description", "")
                .put("image", "").put("video", "").put("premium", false).put("comments", item.getInt("comments"))
                .put("categories", new JSONArray()).put("tags", new JSONArray()).put("relateds", new JSONArray())
                .put("attachments", new JSONArray()).put("content", "<p>" + item.getString("title") + ".</p>").put("user", item.get("user"));
    }

    JSONObject item(String id) {
        for (JSONObject item : items) if (item.optString("id").equals(id)) return item;
        return null;
    }

    void follow(String userId, String type, String domain, String objectId, String name) throws JSONException {
        followsOf(userId).add(new JSONObject().put("id", type + "-" + objectId).put("type", type)
                .put("domain", domain).put("title", name).put("subscribe", true)
                .put("data", new JSONObject().put("id", objectId)).put("object", new JSONObject().put("id", objectId).put("name", name)));
    }

    void unfollow(String userId, String type, String objectId) {
        followsOf(userId).removeIf(f -> f.optString("type").equals(type) && f.optJSONObject("object").optString("id").equals(objectId));
    }

    List<JSONObject> followsOf(String userId) {
        return follows.computeIfAbsent(userId, id -> new ArrayList<>());
    }

    Set<String> ignoredBy(String userId) {
        return ignored.computeIfAbsent(userId, id -> new LinkedHashSet<>());
    }

    JSONObject accountById(String id) {
        for (JSONObject account : server.accounts.values()) if (account.optString("id").equals(id)) return account;
        return null;
    }

    /**
     * The user as the app's User reads it: id, name, title, image.
     */
    static JSONObject publicUser(JSONObject account) throws JSONException {
        return new JSONObject().put("id", account.getString("id")).put("name", account.optString("name"))
                .put("title", account.optString("name")).put("image", account.optString("image"));
    }

    /**
     * A guest sees every item; a signed-in user those of the users, tags and zones followed, without the ignored
     * users' ones.
     */
    private boolean inFeed(JSONObject account, JSONObject item) throws JSONException {
        if (account == null) return true;
        String author = item.getJSONObject("user").getString("id");
        if (ignoredBy(account.getString("id")).contains(author)) return false;
        for (JSONObject subscription : followsOf(account.getString("id"))) {
            String id = subscription.getJSONObject("object").getString("id");
            switch (subscription.getString("type")) {
                case "user": if (id.equals(author)) return true; break;
                case "tag": if (id.equals(item.optString("tag"))) return true; break;
                case "zone": if (id.equals(item.optString("zone"))) return true; break;
            }
        }
        return false;
    }

    /**
     * What can be followed on the request's site, of one type (every type when empty) and with the query in its name,
     * each marked when the caller follows it: other users, tags and zones on the main site, tags on the national one.
     */
    private JSONArray followable(JSONObject account, String type, String query) throws JSONException {
        List<String[]> objects = new ArrayList<>();
        if (server.host.equals(StandInServer.TODAY_DOMAIN)) {
            objects.add(new String[] {"tag", "Politica", "Politica"});
        } else {
            for (JSONObject other : server.accounts.values()) {
                if (other != account) objects.add(new String[] {"user", other.getString("id"), other.optString("name")});
            }
            for (String tag : tags) objects.add(new String[] {"tag", tag, tag});
            for (String zone : zones) objects.add(new String[] {"zone", zone, Character.toUpperCase(zone.charAt(0)) + zone.substring(1)});
        }
        JSONArray found = new JSONArray();
        for (String[] object : objects) {
            if (!type.isEmpty() && !type.equals(object[0])) continue;
            if (!object[2].toLowerCase().contains(query.toLowerCase())) continue;
            boolean followed = false;
            if (account != null) {
                for (JSONObject subscription : followsOf(account.getString("id"))) {
                    followed |= subscription.getString("type").equals(object[0])
                            && subscription.getJSONObject("object").getString("id").equals(object[1]);
                }
            }
            found.put(new JSONObject().put("id", object[0] + "-" + object[1]).put("type", object[0])
                    .put("domain", server.host).put("title", object[2]).put("subscribe", followed)
                    .put("data", new JSONObject().put("id", object[1])).put("object", new JSONObject().put("id", object[1]).put("name", object[2])));
        }
        return found;
    }

    /**
     * A copy of the item with "subscribe" telling whether the caller follows its author.
     */
    private JSONObject subscribed(JSONObject account, JSONObject item) throws JSONException {
        boolean followed = false;
        if (account != null) {
            for (JSONObject subscription : followsOf(account.getString("id"))) {
                followed |= subscription.getString("type").equals("user")
                        && subscription.getJSONObject("object").getString("id").equals(item.getJSONObject("user").getString("id"));
            }
        }
        return new JSONObject(item.toString()).put("subscribe", followed);
    }

    private static JSONArray page(List<JSONObject> entries, int offset) {
        JSONArray page = new JSONArray();
        for (int i = Math.max(offset, 0); i < entries.size() && page.length() < PAGE_SIZE; i++) page.put(entries.get(i));
        return page;
    }

    /**
     * The items uploaded through the app, newest first, then the seed items.
     */
    private List<JSONObject> withUploads() {
        List<JSONObject> all = new ArrayList<>(server.uploads);
        all.addAll(items);
        return all;
    }
}
