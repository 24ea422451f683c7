/*
 * Stand-in server, the account routes: the one-time codes of sign-up ("authenticate") and password recovery
 * ("recover"), sign-up by e-mail or phone (the multipart form) and by Facebook or Google (any non-empty provider
 * token, the account kept under it), and the provider sign-in. The accounts are the server's own store.
 */
package qualebex.standin;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountRoutes {

    private final StandInServer server;
    private final SecureRandom random = new SecureRandom();
    /** The code last sent to each user name, by flow ("authenticate:USERNAME", "recover:USERNAME"). */
    private final Map<String, String> codes = new HashMap<>();

    private AccountRoutes(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        AccountRoutes routes = new AccountRoutes(server);
        server.accountRoutes = routes;
        routes.addResident("marta@example.it", "Marta Gallo");
        routes.addResident("stefano@example.it", "Stefano Conti");
        routes.addResident("393401112223", "Elena Fabbri");
        server.tokenRoutes.put("authenticate/start", (q, s) -> routes.start("authenticate", q));
        server.tokenRoutes.put("authenticate/check", (q, s) -> routes.check("authenticate", q));
        server.tokenRoutes.put("user/signup", (q, s) -> routes.signUp(q));
        server.tokenRoutes.put("user/password", (q, s) -> routes.changePassword(q, s));
        server.tokenRoutes.put("user/delete", (q, s) -> routes.delete(q, s));
        server.tokenRoutes.put("recover/start", (q, s) -> routes.start("recover", q));
        server.tokenRoutes.put("recover/password", (q, s) -> routes.recoverPassword(q));
        server.tokenRoutes.put("user/data", (q, s) -> s.account == null ? notSignedIn() : StandInServer.ok().put("response", routes.userData(s.account)));
        server.tokenRoutes.put("user/me", (q, s) -> s.account == null ? notSignedIn() : StandInServer.ok().put("response", routes.userData(s.account)));
        server.tokenRoutes.put("user/update", (q, s) -> routes.update(q, s));
        server.tokenRoutes.put("user/avatars", (q, s) -> StandInServer.ok().put("response", routes.avatars()));
        server.tokenRoutes.put("user/badges", (q, s) -> routes.badges(s));
        StandInServer.Handler passwordSignIn = server.tokenRoutes.get("user/signin");
        server.tokenRoutes.put("user/signin", (q, s) -> q.getOrDefault("username", "").startsWith("oauth_")
                ? routes.providerSignIn(q) : passwordSignIn.handle(q, s));
    }

    /**
     * The code that the server sent last to the user name in a flow ("authenticate" or "recover"), as the user reads
     * it in the e-mail or text message; null when none was sent.
     */
    public static String sentCode(StandInServer server, String flow, String username) {
        return server.accountRoutes.codes.get(flow + ":" + username);
    }

    /**
     * A seed account living in the centre of Bologna; its password is "Password1".
     */
    private void addResident(String username, String name) {
        server.addAccount(username, "Password1", name);
        try {
            server.accounts.get(username).put("city", "Bologna").put("zone", "Centro").put("street", "Via Rizzoli").put("street_number", "1")
                    .put("address", "Via Rizzoli 1");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The reply to a call that needs a signed-in user.
     */
    private static JSONObject notSignedIn() throws JSONException {
        return StandInServer.error("USER_NOT_LOGGED", "Accedi per continuare");
    }

    /**
     * A new password; an account that has one gives the old one too.
     */
    private JSONObject changePassword(Map<String, String> q, StandInServer.Session session) throws JSONException {
        if (session.account == null) return notSignedIn();
        if (session.account.optBoolean("hasPassword") && !session.account.optString("password").equals(q.get("old_password"))) {
            return StandInServer.error("INVALID_PASSWORD", "La password attuale non è corretta");
        }
        if (q.getOrDefault("new_password", "").length() < 8) return StandInServer.error("INVALID_FIELDS", "La nuova password non è valida");
        session.account.put("password", q.get("new_password")).put("hasPassword", true);
        return StandInServer.ok().put("description", "Password modificata");
    }

    /**
     * Deletes the signed-in account, named by its user name, with its password when it has one.
     */
    private JSONObject delete(Map<String, String> q, StandInServer.Session session) throws JSONException {
        if (session.account == null) return notSignedIn();
        if (!session.account.optString("userName").equals(q.getOrDefault("username", ""))
                || (session.account.optBoolean("hasPassword") && !session.account.optString("password").equals(q.get("password")))) {
            return StandInServer.error("INVALID_PASSWORD", "Password errata");
        }
        server.accounts.values().remove(session.account);
        session.account = null;
        return StandInServer.ok().put("description", "Account eliminato");
    }

    /**
     * The new password of an account, with the code that recover/start sent to it.
     */
    private JSONObject recoverPassword(Map<String, String> q) throws JSONException {
        JSONObject account = server.accounts.get(q.getOrDefault("username", ""));
        if (account == null) return StandInServer.error("USER_NOT_REGISTERED", "Utente non registrato");
        if (!codeMatches("recover", q)) return StandInServer.error("INVALID_CODE", "Il codice inserito non è corretto");
        if (q.getOrDefault("password", "").length() < 8) return StandInServer.error("INVALID_FIELDS", "La nuova password non è valida");
        codes.remove("recover:" + q.get("username"));
        account.put("password", q.get("password")).put("hasPassword", true);
        return StandInServer.ok().put("description", "Password aggiornata");
    }

    /**
     * The user JSON with the profile form's fields (user/data and user/me).
     */
    private JSONObject userData(JSONObject account) throws JSONException {
        String[] name = account.optString("name").split(" ", 2);
        return StandInServer.withoutPassword(account).put("first_name", account.optString("first_name", name[0])).put("last_name", account.optString("last_name", name.length > 1 ? name[1] : ""))
                .put("has_password", account.optBoolean("hasPassword")).put("street", account.optString("street"))
                .put("street_number", account.optString("street_number")).put("year", account.optString("year"))
                .put("gender", account.optString("gender")).put("show_last_name", "1".equals(account.optString("show_last_name")))
                .put("show_year", "1".equals(account.optString("show_year"))).put("hide_zone", "1".equals(account.optString("hide_zone")));
    }

    private static final String[] PROFILE_FIELDS = {"first_name", "last_name", "city", "street", "street_number", "year", "biography",
            "gender", "show_last_name", "show_year", "hide_zone"};

    /**
     * Saves the profile form (a GET, or a multipart POST with the photo as the file part "image"); the zone is the city.
     * An "image" field is the id of a chosen avatar.
     */
    private JSONObject update(Map<String, String> q, StandInServer.Session session) throws JSONException {
        JSONObject account = session.account;
        if (account == null) return notSignedIn();
        for (String field : PROFILE_FIELDS) {
            if (q.containsKey(field)) account.put(field, q.get(field));
        }
        String name = account.optString("first_name", account.optString("name")) + " " + account.optString("last_name", "");
        account.put("name", name.trim()).put("displayName", name.trim()).put("zone", account.optString("city"))
                .put("address", (account.optString("street") + " " + account.optString("street_number")).trim());
        if (!server.files.isEmpty()) {
            account.put("hasImage", true).put("image", "https://" + server.host + "/~shared/media/user-" + account.getString("id")
                    + "-" + server.files.get(0)[1]);
        } else if (!q.getOrDefault("image", "").isEmpty()) {
            for (int i = 0; i < avatars().length(); i++) {
                if (avatars().getJSONObject(i).getString("id").equals(q.get("image"))) {
                    account.put("hasImage", true).put("image", avatars().getJSONObject(i).getString("link"));
                }
            }
        }
        return StandInServer.ok().put("description", "Profilo aggiornato");
    }

    private JSONArray avatars() throws JSONException {
        JSONArray avatars = new JSONArray();
        for (String name : new String[] {"gatto", "volpe", "gufo"}) {
            avatars.put(new JSONObject().put("id", name).put("link", "https://" + server.host + "/~shared/media/avatar-" + name + ".png"));
        }
        return avatars;
    }

    /**
     * A badge for each step of the profile the user has completed.
     */
    private JSONObject badges(StandInServer.Session session) throws JSONException {
        if (session.account == null) return notSignedIn();
        JSONArray badges = new JSONArray().put(new JSONObject().put("id", "registered").put("name", "registered")
                .put("title", "Iscritto").put("description", "Ha creato il suo account").put("image", ""));
        if (!session.account.optString("city").isEmpty()) {
            badges.put(new JSONObject().put("id", "resident").put("name", "resident").put("title", "Residente")
                    .put("description", "Ha indicato la sua città").put("image", ""));
        }
        return StandInServer.ok().put("response", badges);
    }

    private static boolean validUserName(String type, String username) {
        return "e_mail".equals(type) ? username.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
                : "msisdn".equals(type) && username.matches("\\d{8,15}");
    }

    /**
     * Sends a new six-digit code to the user name: to sign up, the name must be free; to recover, it must be known.
     */
    private JSONObject start(String flow, Map<String, String> q) throws JSONException {
        String username = q.getOrDefault("username", "");
        if (!validUserName(q.get("type"), username)) return StandInServer.error("INVALID_FIELDS", "Indirizzo o numero non valido");
        JSONObject account = server.accounts.get(username);
        if ("authenticate".equals(flow) && account != null) {
            return account.has("provider")
                    ? StandInServer.error("USER_ALREADY_REGISTERED_BY_OAUTH", "Utente già registrato con Facebook o Google")
                    : StandInServer.error("USER_ALREADY_REGISTERED", "Utente già registrato");
        }
        if ("recover".equals(flow) && account == null) return StandInServer.error("USER_NOT_REGISTERED", "Utente non registrato");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(flow + ":" + username, code);
        return StandInServer.ok().put("description", "Ti abbiamo inviato il codice a " + username);
    }

    private boolean codeMatches(String flow, Map<String, String> q) {
        String code = codes.get(flow + ":" + q.getOrDefault("username", ""));
        return code != null && code.equals(q.get("code"));
    }

    private JSONObject check(String flow, Map<String, String> q) throws JSONException {
        return codeMatches(flow, q) ? StandInServer.ok().put("description", "Codice verificato")
                : StandInServer.error("INVALID_CODE", "Il codice inserito non è corretto");
    }

    /**
     * Registers an account and signs it in: an e-mail or phone account with the code it received and its password,
     * a Facebook or Google account with the provider's token in place of the password.
     */
    private JSONObject signUp(Map<String, String> q) throws JSONException {
        String type = q.getOrDefault("type", "");
        boolean provider = type.startsWith("oauth_");
        String username = provider ? q.getOrDefault("password", "") : q.getOrDefault("username", "");
        if (q.getOrDefault("first_name", "").isEmpty() || q.getOrDefault("last_name", "").isEmpty()
                || q.getOrDefault("password", "").isEmpty() || (!provider && !validUserName(type, username))) {
            return StandInServer.error("INVALID_FIELDS", "Dati mancanti o non validi");
        }
        if (server.accounts.containsKey(username)) return StandInServer.error("USER_ALREADY_REGISTERED", "Utente già registrato");
        if (!provider && !codeMatches("authenticate", q)) return StandInServer.error("INVALID_CODE", "Il codice inserito non è corretto");
        codes.remove("authenticate:" + username);

        String name = q.get("first_name") + " " + q.get("last_name");
        server.addAccount(username, q.get("password"), name);
        JSONObject account = server.accounts.get(username).put("first_name", q.get("first_name")).put("last_name", q.get("last_name"))
                .put("city", q.getOrDefault("city", "")).put("zone", q.getOrDefault("city", "")).put("street", q.getOrDefault("street", ""))
                .put("street_number", q.getOrDefault("street_number", ""))
                .put("address", (q.getOrDefault("street", "") + " " + q.getOrDefault("street_number", "")).trim());
        if (provider) account.put("provider", type).put("type", type).put("userName", "").put("email", "").put("hasPassword", false);
        if (!server.files.isEmpty() || !q.getOrDefault("profile_id", "").isEmpty()) {
            account.put("hasImage", true).put("image", "https://" + server.host + "/~shared/media/user-" + account.getString("id") + ".jpg");
        }
        return StandInServer.ok().put("response", server.signedIn(account));
    }

    /**
     * "oauth_facebook" or "oauth_google" as the user name and the provider's token as the password.
     */
    private JSONObject providerSignIn(Map<String, String> q) throws JSONException {
        JSONObject account = server.accounts.get(q.getOrDefault("password", ""));
        if (account == null || !q.get("username").equals(account.optString("provider"))) {
            return StandInServer.error("USER_NOT_REGISTERED", "Utente non registrato");
        }
        return StandInServer.ok().put("response", server.signedIn(account));
    }
}
