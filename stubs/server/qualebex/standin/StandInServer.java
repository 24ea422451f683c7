/*
 * Stand-in for the app's REST server, which can't be had: a small working replacement for tests and the start
 * command, with its data kept in memory. It listens on a free localhost port; the app's request queue rewrites
 * https://HOST/PATH?QUERY to http://localhost:PORT/HOST/PATH?QUERY, so the host segment is ignored and requests are
 * routed on what follows the mobile-app API path; the host segment is kept as the request's site. Arguments arrive in
 * the query string. Each area of the app has its routes and seed data in a file of its own beside this one, which
 * registers them here; the articles and the accounts that every area reads are kept here.
 */
package qualebex.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StandInServer {

    static final String API_PATH = "/~shared/do/api/mobile-app/";
    static final String DOMAIN = "www.news.example";
    static final String TODAY_DOMAIN = "www.national-news.example";

    /**
     * An endpoint's work: the query arguments (with the form fields of a multipart POST) and the caller's session
     * (null for endpoints without a token) in, the reply body out: a JSONObject or JSONArray, or a String of HTML.
     */
    interface Handler {
        Object handle(Map<String, String> query, Session session) throws JSONException;
    }

    /**
     * What the server keeps for one device, or for one signed-in account: its registered push tokens, push
     * preferences and newsletter choice; the account is null for a device's guest session.
     */
    static final class Session {
        public JSONObject account;
        public final Set<String> pushTokens = new HashSet<>();
        public final Map<String, Boolean> disabledCategories = new LinkedHashMap<>();
        public boolean newsletter;

        Session() {
            disabledCategories.put("global", false);
            disabledCategories.put("today", false);
        }
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    final Map<String, Handler> openRoutes = new HashMap<>();
    final Map<String, Handler> tokenRoutes = new HashMap<>();
    private final Map<String, Integer> requestCounts = new HashMap<>();
    private final Map<String, List<Map<String, String>>> queries = new HashMap<>();
    /** The query string of every call received, as it came in the URL, in order. */
    public final List<String> rawQueries = Collections.synchronizedList(new ArrayList<>());
    /** Valid tokens and the device each was issued to ("user:ID" for an account's token). */
    private final Map<String, String> tokens = new HashMap<>();
    /** Every token issued, expired or not, and its device or account: a refreshed token goes to the same one. */
    private final Map<String, String> owners = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    /** The accounts by user name, each in the keys of the app's UserModel, with its "password". */
    final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    /** The articles of both sites, newest first, each in the keys of the app's item/show reply. */
    final List<JSONObject> articles = new ArrayList<>();
    /** The community items uploaded through the app, newest first: the form's fields with id, model, user, media. */
    public final List<JSONObject> uploads = new ArrayList<>();
    /** The site (host) of the request being served. */
    String host = DOMAIN;
    /** The path of the request being served, and the headers its reply gets beside the content type. */
    String path;
    final Map<String, String> replyHeaders = new HashMap<>();
    /** The file parts of the multipart POST being served: field name, file name and bytes, in order. */
    final List<Object[]> files = new ArrayList<>();
    private int nextAccountId = 1;
    /** The account routes, with the codes they sent. */
    AccountRoutes accountRoutes;
    /** The community area's users, follows, items and messages. */
    public CommunityRoutes community;
    /** Newest first, as the server sends them. */
    final List<JSONObject> notifications = new ArrayList<>();
    private int nextNotificationId = 1;
    private String minimumVersion = "1.0.0";

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);

        openRoutes.put("session/guest", (q, s) -> q.get("device_id") == null
                ? error("MISSING_DEVICE", "Identificativo del dispositivo mancante")
                : new JSONObject().put("code", "OK").put("response", new JSONObject().put("token", issueToken(q.get("device_id")))));
        openRoutes.put("session/refresh", (q, s) -> {
            if (q.get("device_id") == null) return error("MISSING_DEVICE", "Identificativo del dispositivo mancante");
            if (q.get("token") != null) tokens.remove(q.get("token"));
            return ok().put("response", new JSONObject().put("token", issueToken(owners.getOrDefault(q.get("token"), q.get("device_id")))));
        });

        tokenRoutes.put("app/start", (q, s) -> compareVersions(q.getOrDefault("version", ""), minimumVersion) < 0
                ? new JSONObject().put("success", "true").put("code", "UNSUPPORTED_VERSION").put("severty", "ERROR")
                        .put("description", "Questa versione dell'app non è più supportata, aggiornala per continuare")
                : new JSONObject().put("success", "true").put("code", "OK").put("severty", "").put("description", ""));
        tokenRoutes.put("notification/list", (q, s) -> ok().put("response", notificationPage(intArg(q, "page", 0), intArg(q, "limit", 10))));
        tokenRoutes.put("push/enable", (q, s) -> {
            if (q.get("push_token") == null) return error("MISSING_PUSH_TOKEN", "Token delle notifiche mancante");
            s.pushTokens.add(q.get("push_token"));
            return ok().put("description", "Notifiche attivate");
        });
        tokenRoutes.put("push/preferences", (q, s) -> {
            JSONArray preferences = new JSONArray();
            for (Map.Entry<String, Boolean> category : s.disabledCategories.entrySet()) {
                preferences.put(new JSONObject().put("name", category.getKey()).put("disabled", category.getValue()));
            }
            return new JSONObject().put("success", true).put("response", preferences);
        });
        tokenRoutes.put("push/preferences/edit", (q, s) -> {
            if (!s.disabledCategories.containsKey(q.get("category"))) return error("UNKNOWN_CATEGORY", "Categoria sconosciuta");
            s.disabledCategories.put(q.get("category"), !Boolean.parseBoolean(q.get("enabled")));
            return new JSONObject().put("success", true).put("description", "Preferenza salvata");
        });
        tokenRoutes.put("user/newsletter", (q, s) -> new JSONObject().put("success", true)
                .put("response", new JSONObject().put("newsletter", s.newsletter ? "1" : "0")));
        tokenRoutes.put("user/newsletter/edit", (q, s) -> {
            if (!"0".equals(q.get("newsletter")) && !"1".equals(q.get("newsletter"))) return error("INVALID_NEWSLETTER", "Valore non valido");
            s.newsletter = "1".equals(q.get("newsletter"));
            return new JSONObject().put("success", true).put("description", "Preferenza newsletter salvata");
        });

        tokenRoutes.put("user/signin", (q, s) -> {
            JSONObject account = accounts.get(q.getOrDefault("username", ""));
            if (account == null) return error("USER_NOT_REGISTERED", "Utente non registrato");
            if (!account.optString("password").equals(q.get("password"))) return error("INVALID_PASSWORD", "Password errata");
            return ok().put("response", signedIn(account));
        });

        // Each area's routes and seed data (a file each beside this one) are registered here.
        NotificationRoutes.register(this);
        UploadRoutes.register(this);
        HomeRoutes.register(this);
        CommunityRoutes.register(this);
        ArticleRoutes.register(this);
        AccountRoutes.register(this);
        ChannelRoutes.register(this);
        CommentRoutes.register(this);
        CityRoutes.register(this);

        addArticle(DOMAIN, "1001", "news", "Chiusura della tangenziale nel fine settimana", 2 * 86400);
        addArticle(DOMAIN, "1002", "Evento", "Nuovo parcheggio in centro: ecco gli orari", 86400);
        addArticle(DOMAIN, "1003", "Film", "Allerta meteo gialla per temporali domani", 3 * 3600);
        addArticle(DOMAIN, "1004", "Video", "Concerto gratuito in piazza Maggiore stasera", 1200);
        addArticle(TODAY_DOMAIN, "2001", "news", "Il governo approva la manovra", 5 * 3600);
        addArticle(TODAY_DOMAIN, "2002", "news", "Sciopero nazionale dei treni venerdì", 1800);

        addNotification("Chiusura della tangenziale nel fine settimana", true, 2 * 86400);
        addNotification("Nuovo parcheggio in centro: ecco gli orari", true, 86400);
        addNotification("Allerta meteo gialla per temporali domani", false, 3 * 3600);
        addNotification("Concerto gratuito in piazza Maggiore stasera", false, 1200);
    }

    /**
     * Binds localhost on a free port and starts serving.
     */
    public static StandInServer start() {
        try {
            StandInServer standIn = new StandInServer();
            standIn.server.start();
            return standIn;
        } catch (IOException e) {
            throw new IllegalStateException("The stand-in server could not bind a local port", e);
        }
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Registers an account with a password, as a sign-up through the app would; its user JSON (without the
     * password) comes back.
     */
    public synchronized JSONObject addAccount(String username, String password, String name) {
        try {
            String id = String.valueOf(nextAccountId++);
            JSONObject account = new JSONObject().put("id", id).put("userName", username).put("name", name)
                    .put("displayName", name).put("email", username.contains("@") ? username : "")
                    .put("type", username.contains("@") ? "e_mail" : "msisdn").put("hasPassword", true)
                    .put("hasImage", false).put("image", "").put("biography", "").put("zone", "").put("city", "")
                    .put("address", "").put("password", password);
            accounts.put(username, account);
            return withoutPassword(account);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A new token for the account, whose calls then run in the account's session; the user JSON with it.
     */
    synchronized JSONObject signedIn(JSONObject account) throws JSONException {
        String token = issueToken("user:" + account.getString("id"));
        sessions.computeIfAbsent("user:" + account.getString("id"), d -> new Session()).account = account;
        return withoutPassword(account).put("token", token);
    }

    /**
     * The user JSON the server sends: no password, and no account type (the app keeps the type it signed in with).
     */
    static JSONObject withoutPassword(JSONObject account) throws JSONException {
        JSONObject user = new JSONObject(account.toString());
        user.remove("password");
        user.remove("type");
        return user;
    }

    /**
     * The article with that id, on any site, or else the community item; null when there is none.
     */
    synchronized JSONObject article(String id) {
        for (JSONObject article : articles) {
            if (article.optString("id").equals(id)) return article;
        }
        try {
            return community.itemShow(id);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Adds an article of a model (news, Evento, Film, Video, as the app names them) to a site, dated ageSeconds ago,
     * with the body and details ArticleRoutes gives it.
     */
    private void addArticle(String domain, String id, String model, String title, long ageSeconds) {
        String created = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ITALY)
                .format(new Date(System.currentTimeMillis() - ageSeconds * 1000));
        try {
            articles.add(new JSONObject().put("id", id).put("title", title).put("domain", domain)
                    .put("uri", "https://" + domain + "/cronaca/notizia-" + id + ".html")
                    .put("created_at", created).put("model", new JSONObject().put("name", model))
                    .put("attributes", new JSONArray()).put("description", title + ": i dettagli")
                    .put("image", "").put("video", "").put("premium", false).put("comments", 0)
                    .put("categories", new JSONArray().put(new JSONObject().put("title", "Cronaca")))
                    .put("tags", new JSONArray()).put("relateds", new JSONArray()).put("attachments", new JSONArray())
                    .put("content", "<p>" + title + ".</p>"));
            ArticleRoutes.seed(articles.get(articles.size() - 1));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void setMinimumVersion(String version) {
        minimumVersion = version;
    }

    /**
     * Every token issued so far stops being accepted.
     */
    public synchronized void expireTokens() {
        tokens.clear();
    }

    /**
     * How many calls an endpoint such as "app/start" received.
     */
    public synchronized int requestCount(String endpoint) {
        return requestCounts.getOrDefault(endpoint, 0);
    }

    /**
     * The arguments of each call an endpoint received (with a multipart POST's form fields), in order.
     */
    public synchronized List<Map<String, String>> queries(String endpoint) {
        return new ArrayList<>(queries.getOrDefault(endpoint, new ArrayList<>()));
    }

    /**
     * The arguments of the last call an endpoint received; null before any.
     */
    public synchronized Map<String, String> lastQuery(String endpoint) {
        List<Map<String, String>> calls = queries.get(endpoint);
        return calls == null ? null : calls.get(calls.size() - 1);
    }

    /**
     * Adds a notification about a new article on the main site, as the newest one.
     */
    public void addNotification(String title, boolean read) {
        addNotification(title, read, 0);
    }

    private synchronized void addNotification(String title, boolean read, long ageSeconds) {
        int id = nextNotificationId++;
        long now = System.currentTimeMillis() / 1000 - ageSeconds;
        try {
            notifications.add(0, new JSONObject().put("id", String.valueOf(id)).put("name", "Notizia")
                    .put("title", title).put("description", "Bologna - Cronaca").put("image", "")
                    .put("link", "https://" + DOMAIN + "/cronaca/notizia-" + (1000 + id) + ".html")
                    .put("object_id", String.valueOf(1000 + id)).put("object_domain", DOMAIN)
                    .put("action", "item_notification").put("date", now).put("notified_at", now)
                    .put("read_at", read ? now : 0));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        path = exchange.getRequestURI().getPath();
        replyHeaders.clear();
        host = path.split("/").length > 1 ? path.split("/")[1] : DOMAIN;
        int api = path.indexOf(API_PATH);
        String endpoint = api < 0 ? path : path.substring(api + API_PATH.length()).replaceAll("/+$", "");
        requestCounts.merge(endpoint, 1, Integer::sum);
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        rawQueries.add(String.valueOf(exchange.getRequestURI().getRawQuery()));
        queries.computeIfAbsent(endpoint, e -> new ArrayList<>()).add(query);
        files.clear();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(exchange.getRequestBody().readAllBytes(), contentType.replaceAll(".*boundary=\"?([^\";]+).*", "$1"), query);
        }
        int status = 200;
        Object body;
        try {
            if (api < 0 && openRoutes.containsKey("/")) {
                body = openRoutes.get("/").handle(query, null);
            } else if (api >= 0 && openRoutes.containsKey(endpoint)) {
                body = openRoutes.get(endpoint).handle(query, null);
            } else if (api >= 0 && tokenRoutes.containsKey(endpoint)) {
                String device = tokens.get(query.getOrDefault("token", ""));
                body = device == null
                        ? error("INVALID_TOKEN", "Token non valido o scaduto")
                        : tokenRoutes.get(endpoint).handle(query, sessions.computeIfAbsent(device, d -> new Session()));
            } else {
                status = 404;
                body = new JSONObject().put("success", false).put("code", "NOT_FOUND");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        replyHeaders.forEach(exchange.getResponseHeaders()::set);
        exchange.getResponseHeaders().set("Content-Type", body instanceof String ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String issueToken(String deviceId) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        tokens.put(token.toString(), deviceId);
        owners.put(token.toString(), deviceId);
        return token.toString();
    }

    /**
     * One page of the notifications; pages count from 0, as the app asks them.
     */
    private JSONArray notificationPage(int page, int limit) {
        JSONArray array = new JSONArray();
        for (int i = Math.max(page, 0) * limit; limit > 0 && i < notifications.size() && array.length() < limit; i++) {
            array.put(notifications.get(i));
        }
        return array;
    }

    static JSONObject ok() throws JSONException {
        return new JSONObject().put("success", true).put("code", "OK");
    }

    static JSONObject error(String code, String description) throws JSONException {
        return new JSONObject().put("success", false).put("code", code).put("description", description);
    }

    static int intArg(Map<String, String> query, String name, int fallback) {
        try {
            return Integer.parseInt(query.get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Compares dotted versions part by part as numbers; a missing or non-numeric part counts as 0.
     */
    private static int compareVersions(String a, String b) {
        String[] left = a.split("\\."), right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int difference = Integer.compare(versionPart(left, i), versionPart(right, i));
            if (difference != 0) return difference;
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /**
     * Reads a multipart/form-data body: plain fields go into the arguments, file parts into files.
     */
    private void parseMultipart(byte[] body, String boundary, Map<String, String> query) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4).replaceAll("\r\n$", "");
            String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=")) {
                files.add(new Object[] {name, headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"),
                        value.getBytes(StandardCharsets.ISO_8859_1)});
            } else {
                query.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            query.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8),
                    equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
        return query;
    }
}
