/*
 * The home's routes and seed data on the stand-in server: each site's home blocks at its API root, paged by "max";
 * the latest items of a site for the day range in "limit_id"; the home's ads (an ad service is not rebuilt, so there
 * are none); the latest list of the home-screen widget. Block items are the
 * server's shared articles.
 */
package qualebex.standin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class HomeRoutes {

    /** Blocks in one page of a home. */
    static final int PAGE_SIZE = 2;
    /** Articles in one page of a site's latest list; pages count from 1. */
    static final int LATEST_PAGE_SIZE = 10;
    private static final Pattern DAY_BOUND = Pattern.compile("\\[\"([<>]=)\", \"(?:-(\\d+) days)?, (\\d\\d):(\\d\\d):(\\d\\d)\"\\]");

    private HomeRoutes() {
    }

    static void register(StandInServer server) {
        // Each site's home: type, title and the ids of the shared articles it shows.
        Map<String, List<Object[]>> homes = Map.of(
                StandInServer.DOMAIN, List.of(
                        new Object[] {"headlines", "In primo piano", "1004"},
                        new Object[] {"news-single", "Cronaca", "1003"},
                        new Object[] {"news-double", "Bologna", "1002", "1001"},
                        new Object[] {"info-carousel", "Infografica", "1001"},
                        new Object[] {"video-vertical", "Video", "1004"}),
                StandInServer.TODAY_DOMAIN, List.of(
                        new Object[] {"headlines", "Italia", "2002"},
                        new Object[] {"news-single", "Politica", "2001"}));

        server.openRoutes.put("", (q, s) -> q.containsKey("limit_id")
                ? latest(server, q.get("limit_id"))
                : home(server, homes.getOrDefault(server.host, List.of()), StandInServer.intArg(q, "max", 0)));
        server.openRoutes.put("adv/list", (q, s) -> new JSONObject().put("success", true).put("response", new JSONArray()));
        server.tokenRoutes.put("item/latest", (q, s) -> {
            List<JSONObject> site = new ArrayList<>();
            for (JSONObject article : server.articles) {
                if (article.getString("domain").equals(server.host)) site.add(article);
            }
            site.sort(Comparator.comparing((JSONObject article) -> article.optString("created_at")).reversed());
            int first = (Math.max(StandInServer.intArg(q, "page", 1), 1) - 1) * LATEST_PAGE_SIZE;
            return new JSONObject().put("objects", new JSONArray(site.subList(Math.min(first, site.size()),
                    Math.min(first + LATEST_PAGE_SIZE, site.size()))));
        });
    }

    /**
     * One page of a home's blocks; pages count from 0.
     */
    private static JSONObject home(StandInServer server, List<Object[]> blocks, int page) throws JSONException {
        JSONArray objects = new JSONArray();
        for (int i = Math.max(page, 0) * PAGE_SIZE; i < blocks.size() && objects.length() < PAGE_SIZE; i++) {
            Object[] block = blocks.get(i);
            JSONArray items = new JSONArray();
            for (int j = 2; j < block.length; j++) {
                JSONObject item = item(server.article((String) block[j]));
                if ("info-carousel".equals(block[0])) {
                    item.put("data", new JSONObject().put("show_title", true).put("ratio", "square")
                            .put("attachments", new JSONArray().put(new JSONObject().put("uri", item.getString("image")))));
                }
                items.put(item);
            }
            objects.put(new JSONObject().put("type", block[0]).put("title", block[1]).put("source", server.host)
                    .put("html", "").put("data", new JSONObject()).put("items", items));
        }
        return new JSONObject().put("objects", objects).put("pages", (blocks.size() + PAGE_SIZE - 1) / PAGE_SIZE)
                .put("elements", blocks.size());
    }

    /**
     * An article as a block item.
     */
    private static JSONObject item(JSONObject article) throws JSONException {
        JSONObject item = new JSONObject().put("data", new JSONObject());
        for (String key : new String[] {"id", "title", "description", "uri", "image", "video", "model", "categories",
                "created_at", "comments", "premium"}) {
            item.put(key, article.get(key));
        }
        return item;
    }

    /**
     * An article as a row of a latest list: a block item with its type and the API call that shows it.
     */
    private static JSONObject row(JSONObject article) throws JSONException {
        String api = "https://" + article.getString("domain") + StandInServer.API_PATH + "item/show";
        return item(article).put("type", article.getJSONObject("model").getString("name"))
                .put("api", new JSONObject().put("url", api)
                        .put("parameters", new JSONArray().put(new JSONObject().put("name", "id").put("value", article.getString("id")))));
    }

    /**
     * The site's articles dated within the bounds of limit_id, each [">=" or "<=", "-N days, HH:mm:ss"] (no days:
     * today), newest first.
     */
    private static JSONObject latest(StandInServer server, String limit) throws JSONException {
        Date from = new Date(Long.MIN_VALUE), to = new Date(Long.MAX_VALUE);
        Matcher bound = DAY_BOUND.matcher(limit);
        while (bound.find()) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, bound.group(2) == null ? 0 : -Integer.parseInt(bound.group(2)));
            day.set(Calendar.HOUR_OF_DAY, Integer.parseInt(bound.group(3)));
            day.set(Calendar.MINUTE, Integer.parseInt(bound.group(4)));
            day.set(Calendar.SECOND, Integer.parseInt(bound.group(5)));
            day.set(Calendar.MILLISECOND, bound.group(1).equals(">=") ? 0 : 999);
            if (bound.group(1).equals(">=")) from = day.getTime();
            else to = day.getTime();
        }
        JSONArray objects = new JSONArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ITALY);
        for (JSONObject article : server.articles) {
            try {
                Date created = format.parse(article.getString("created_at"));
                if (article.getString("domain").equals(server.host) && !created.before(from) && !created.after(to)) {
                    objects.put(row(article));
                }
            } catch (ParseException e) {
                throw new JSONException(e.getMessage());
            }
        }
        return new JSONObject().put("objects", objects);
    }
}
