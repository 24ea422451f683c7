/*
 * The stand-in server's part for notifications and push (see StandInServer): notifications about users as well as
 * articles (a reply to a comment, a new follower), and push/disable, which gives up a push token whatever API token
 * comes with it, since the app gives up the old token's push only once that token has been replaced.
 */
package qualebex.standin;

import org.json.JSONException;
import org.json.JSONObject;

final class NotificationRoutes {

    private NotificationRoutes() {
    }

    static void register(StandInServer server) {
        server.openRoutes.put("push/disable", (q, s) -> {
            for (StandInServer.Session session : server.sessions.values()) session.pushTokens.remove(q.get("push_token"));
            return StandInServer.ok().put("description", "Notifiche disattivate");
        });

        long now = System.currentTimeMillis() / 1000;
        try {
            server.notifications.add(userNotification("101", "comment_reply", "1003", "Marta Rossi", "12", false, now - 3 * 86400)
                    .put("destination", new JSONObject().put("object_id", "501").put("description", "Speriamo non grandini")));
            server.notifications.add(userNotification("102", "user_subscribe", "7", "Luca Bianchi", "13", true, now - 4 * 86400));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A notification about what a user did (the source), on an object of the main site.
     */
    private static JSONObject userNotification(String id, String action, String objectId, String userName, String userId,
            boolean read, long date) throws JSONException {
        return new JSONObject().put("id", id).put("name", userName).put("title", userName).put("description", "")
                .put("image", "").put("link", "https://" + StandInServer.DOMAIN + "/cronaca/notizia-" + objectId + ".html")
                .put("object_id", objectId).put("object_domain", StandInServer.DOMAIN).put("action", action)
                .put("date", date).put("notified_at", date).put("read_at", read ? date : 0)
                .put("source", new JSONObject().put("title", userName).put("image", "").put("object_id", userId));
    }
}
