/*
 * Stand-in server: the article screen's calls (the item, its followable tags, comment options, the user's reaction,
 * the related items, the item's ads), the sites' web pages of the articles, and the seed articles' bodies, answered from the server's
 * shared articles.
 */
package qualebex.standin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ArticleRoutes {

    static final String MEDIA = "https://" + StandInServer.DOMAIN + "/~media/";

    static void register(StandInServer server) {
        // An ad service is not rebuilt: the ads are plain html, one for the item 1001, placed after its first body row.
        Map<String, JSONArray> itemAds = new HashMap<>();
        try {
            itemAds.put("1001", new JSONArray().put(new JSONObject().put("id", "ad-7").put("type", "html").put("index", 1).put("placement", 1)
                    .put("size", "[\"100%\", 100]").put("impression", "<img src=\"" + MEDIA + "impression_ad-7.gif\">")
                    .put("html", "<div><a href=\"tel:+390510000000\">Officina Rossi: chiama ora</a></div>")));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // Other placements (a home, a channel) stay with the route registered before this one.
        StandInServer.Handler otherAds = server.openRoutes.get("adv/list");
        server.openRoutes.put("adv/list", (q, s) -> !"item".equals(q.get("type")) && otherAds != null ? otherAds.handle(q, s)
                : StandInServer.ok().put("response", itemAds.getOrDefault(q.getOrDefault("id", ""), new JSONArray())));
        server.openRoutes.put("item/show", (q, s) -> {
            JSONObject article = onSite(server, q.get("id"));
            return article != null ? article : StandInServer.error("ITEM_NOT_FOUND", "Contenuto non trovato");
        });
        // The sites' web pages: an article's page names its item in the X-Blackstone-Api header.
        server.openRoutes.put("/", (q, s) -> {
            for (JSONObject article : server.articles) {
                if (article.getString("uri").equals("https:/" + server.path)) {
                    server.replyHeaders.put("X-Blackstone-Api", "item@" + article.getString("id"));
                    return "<html><body><h1>" + article.getString("title") + "</h1>" + article.getString("content") + "</body></html>";
                }
            }
            return "<html><body><h1>" + server.host + "</h1></body></html>";
        });
        server.openRoutes.put("item/related", (q, s) -> {
            JSONArray objects = new JSONArray();
            JSONObject article = onSite(server, q.get("id"));
            JSONArray relateds = article == null ? new JSONArray() : article.getJSONArray("relateds");
            for (int i = 0; i < relateds.length(); i++) {
                objects.put(server.article(relateds.getJSONObject(i).getString("id")));
            }
            return StandInServer.ok().put("objects", objects);
        });
        server.tokenRoutes.put("subscription/object", (q, s) -> {
            JSONArray objects = new JSONArray();
            JSONObject article = onSite(server, q.get("id"));
            JSONArray tags = article == null || !"item".equals(q.get("type")) ? new JSONArray() : article.getJSONArray("tags");
            for (int i = 0; i < tags.length(); i++) {
                JSONObject tag = tags.getJSONObject(i);
                objects.put(new JSONObject().put("id", tag.getString("id")).put("type", "tag").put("domain", server.host)
                        .put("title", tag.getString("title")).put("subscribe", false)
                        .put("object", new JSONObject().put("id", tag.getString("id")).put("name", tag.getString("title"))));
            }
            return StandInServer.ok().put("response", objects);
        });
    }

    /**
     * The article with that id on the site of the request, or null.
     */
    static JSONObject onSite(StandInServer server, String id) {
        JSONObject article = server.article(id);
        return article != null && article.optString("domain").equals(server.host) ? article : null;
    }

    /**
     * The body and details of a seed article: a news item with every kind of body element, an
     * event with its attributes, a film with its schedule and trailer, a video, and a premium item whose body is
     * encrypted (its ciphertext is opaque bytes: nothing here or in the app decodes it).
     */
    static void seed(JSONObject article) throws JSONException {
        String id = article.getString("id");
        article.put("author", new JSONObject().put("name", "Giulia Neri").put("image", MEDIA + "avatar_neri.jpg"))
                .put("reactions", 3).put("comments", 2)
                .put("tags", new JSONArray().put(tag("t" + id, "Viabilità")).put(tag("t-city", "Bologna")))
                .put("relateds", new JSONArray().put(new JSONObject().put("id", "1002".equals(id) ? "1001" : "1002")));
        JSONArray attributes = article.getJSONArray("attributes");
        switch (id) {
            case "1001":
                article.put("image", MEDIA + "landscape_tangenziale.jpg").put("content", "<p>Da venerdì sera la tangenziale resta chiusa tra le uscite 3 e 8.</p>"
                        + "<h2>Le deviazioni</h2><ul><li>Uscita 3: via Emilia</li><li>Uscita 8: viale Europa</li></ul>"
                        + "<div><p>I lavori riguardano il manto stradale.</p></div>"
                        + "<blockquote><p>Riapriremo lunedì all'alba.</p></blockquote>"
                        + "<p><img src=\"" + MEDIA + "original_cantiere.jpg\" alt=\"Il cantiere\"></p>"
                        + "<div id=\"gallery-1\"></div><script type=\"blackstone/widget+json\" data-selector=\"#gallery-1\">"
                        + "{\"type\":\"gallery\",\"object\":{\"title\":\"I lavori\",\"medias\":[" + media("ruspe") + "," + media("asfalto") + "," + media("cartelli") + "]}}</script>"
                        + "<div id=\"video-1\"></div><script type=\"blackstone/widget+json\" data-selector=\"#video-1\">"
                        + "{\"type\":\"video\",\"object\":{\"title\":\"Il sopralluogo\",\"formats\":[{\"default\":true,\"video\":\"" + MEDIA + "hd_sopralluogo.mp4\"}]}}</script>"
                        + "<div id=\"video-2\"></div><script type=\"blackstone/widget+json\" data-selector=\"#video-2\">"
                        + "{\"type\":\"video\",\"object\":{\"title\":\"In elaborazione\"}}</script>"
                        + "<iframe src=\"https://maps.example/embed?q=tangenziale\"></iframe>"
                        + "<table><tr><th>Tratto</th><th>Chiusura</th></tr><tr><td>Uscite 3-8</td><td>Sabato e domenica</td></tr></table>"
                        + "<p>Leggi anche <a href=\"https://" + StandInServer.DOMAIN + "/cronaca/notizia-1002.html\">il nuovo parcheggio</a>, "
                        + "<a href=\"https://" + StandInServer.TODAY_DOMAIN + "/cronaca/notizia-2001.html\">la manovra</a> e "
                        + "<a href=\"https://www.example.org/traffico\">il traffico</a>.</p>"
                        + "<p>Scarica <a href=\"market://details?id=it.example.app\">l'app del traffico</a>.</p>");
                break;
            case "1002":
                attributes.put(attribute("Location", "Piazza Maggiore")).put(attribute("Via", "Piazza Maggiore 1"))
                        .put(attribute("Dal", "2026-12-20")).put(attribute("Al", "2026-12-21")).put(attribute("Orario", "dalle 8 alle 20"))
                        .put(attribute("Costo Biglietto", "2 euro l'ora")).put(attribute("Sito Web", "https://www.example.org/parcheggio"))
                        .put(attribute("GPS Latitudine", "44.4939")).put(attribute("GPS Longitudine", "11.3428"));
                article.put("content", "<p>Il parcheggio apre con 300 posti.</p>"
                        + "<div>L'ingresso è da via Marconi.<p>Le prime due ore sono gratuite.</p></div>");
                break;
            case "1003":
                attributes.put(attribute("Durata", "112 minuti")).put(attribute("Anno", "2026")).put(attribute("Genere", "Commedia"))
                        .put(attribute("Regia", "Marta Bassi")).put(attribute("Cast", "Luca Riva, Anna Sala"))
                        .put(attribute("Video", MEDIA + "hd_trailer.mp4"))
                        .put(attribute("Programmazione", "Cinema Odeon~Sala 1~18:00 20:30\nCinema Lumière~Sala 2~21:00"));
                article.put("image", MEDIA + "landscape_locandina.jpg").put("content", "<p>Una commedia sulla pioggia.</p>");
                break;
            case "1004":
                attributes.put(attribute("Embed", "<iframe src=\"https://player.example/embed/concerto\"></iframe>"))
                        .put(attribute("Poster", MEDIA + "landscape_concerto.jpg"));
                article.put("video", MEDIA + "hd_concerto.mp4").put("content", "<p>Le immagini del concerto.</p>")
                        .put("attachments", new JSONArray().put(new JSONObject().put("type", "image").put("uri", MEDIA + "original_palco.jpg")));
                break;
            case "2002":
                article.put("premium", true).put("content", "<div class=\"preview\"><p>Lo sciopero inizia alle 21 di giovedì.</p>"
                        + "<figure data-encrypted--unsupported=\"true\">Contenuto non supportato</figure></div>"
                        + "<script type=\"text/blackstone+encrypted\" data-encrypted--iv=\"9c1f2a7be0d34c58a1e6f0b27d93c4e5\""
                        + " data-encrypted--hash=\"5e0a8c31f7b9d2466a1c3e8f0b7d9a24\" data-encrypted--preview-selector=\"preview-2002\">"
                        + "q7Vx3JkLm9Rz0TfWb2YhNc8sPd4GuEiAoK1lQ6vXyZ5nMrH=</script>");
        }
    }

    private static JSONObject tag(String id, String title) throws JSONException {
        return new JSONObject().put("id", id).put("title", title);
    }

    private static JSONObject attribute(String name, String value) throws JSONException {
        return new JSONObject().put("id", name.toLowerCase().replace(' ', '_')).put("name", name).put("value", value);
    }

    private static String media(String name) {
        return "{\"title\":\"" + name + "\",\"description\":\"\",\"image\":\"" + MEDIA + "original_" + name + ".jpg\"}";
    }
}
