package it.qualebex.qualebex.core.rest;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.android.volley.Request;

import it.qualebex.qualebex.core.controllers.GuestSessionCtrl;
import it.qualebex.qualebex.dataAdapters.NewContentMediaAdapter;
import it.qualebex.qualebex.utils.QualeBexSession;
import it.qualebex.network.rest.CoreJSONObjectMultipartRequest;
import it.qualebex.network.rest.CoreResponseListener;
import it.qualebex.network.rest.CoreRest;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.gotev.uploadservice.data.UploadNotificationConfig;
import net.gotev.uploadservice.observer.request.RequestObserverDelegate;
import net.gotev.uploadservice.protocols.multipart.MultipartUploadRequest;

import org.json.JSONObject;

/**
 * REST client of the mobile-app API. Every call goes to an endpoint under a site's API base, with
 * its arguments in the query string (a password in a POST form, out of the URL), so that a request
 * can be sent again as it is once an expired guest token has been replaced.
 */
public class APICtrl extends CoreRest {

    public static final String API_PATH = "/~shared/do/api/mobile-app/";
    public static final String DOMAIN = "www.news.example";
    public static final String TODAY_DOMAIN = "www.national-news.example";
    public static final String BASE_URL = "https://" + DOMAIN + API_PATH;
    /** The today site itself: article pages and API calls of that site start with it. */
    public static final String TODAY_URL = "https://" + TODAY_DOMAIN;
    public static final String TODAY_BASE_URL = TODAY_URL + API_PATH;

    /**
     * Code the server answers for a guest token it no longer accepts.
     */
    public static final String TOKEN_EXPIRED = "INVALID_TOKEN";

    public final QualeBexSession session;

    public APICtrl(VolleyUi contextHolder) {
        super(contextHolder);
        session = QualeBexSession.getInstance(contextHolder.getContext());
    }

    /**
     * Joins a base and a path without doubling or dropping the slash between them.
     */
    public static String url(String base, String path) {
        if (base.endsWith("/") && path.startsWith("/")) return base + path.substring(1);
        if (!base.endsWith("/") && !path.startsWith("/") && !path.isEmpty()) return base + "/" + path;
        return base + path;
    }

    /**
     * A path is resolved against the main site's API base; a whole URL is kept.
     */
    public static String url(String pathOrUrl) {
        return pathOrUrl.contains("://") ? pathOrUrl : url(BASE_URL, pathOrUrl);
    }

    /**
     * The API base of the site a resource URL (or a bare domain) belongs to; the main site's when
     * it is empty.
     */
    public static String getBaseUrl(String resUrlOrDomain) {
        if (resUrlOrDomain == null || resUrlOrDomain.isEmpty()) return BASE_URL;
        int api = resUrlOrDomain.indexOf(API_PATH);
        if (api >= 0) return getBaseUrlProtocol(resUrlOrDomain.substring(0, api + API_PATH.length()));
        if (!resUrlOrDomain.contains("://")) return getBaseUrlFromDomain(resUrlOrDomain);
        return getBaseUrlFromDomain(Uri.parse(resUrlOrDomain).getHost());
    }

    /**
     * A URL without a scheme, or with plain http, is turned into https.
     */
    public static String getBaseUrlProtocol(String url) {
        if (url.startsWith("https://")) return url;
        if (url.startsWith("http://")) return "https://" + url.substring("http://".length());
        if (url.startsWith("//")) return "https:" + url;
        return "https://" + url;
    }

    public static String getBaseUrlFromDomain(String domain) {
        if (domain == null || domain.isEmpty()) return BASE_URL;
        return "https://" + domain + API_PATH;
    }

    public static String getDomain(String baseUrl) {
        String host = Uri.parse(getBaseUrl(baseUrl)).getHost();
        return host == null ? DOMAIN : host;
    }

    /**
     * The id of a resource URL such as …/item/show?id=123; empty when it has none.
     */
    public static String getId(String resUrl) {
        if (resUrl == null || resUrl.isEmpty()) return "";
        String id = Uri.parse(resUrl).getQueryParameter("id");
        return id == null ? "" : id;
    }

    public static String getArticleUrl(String baseUrl, String id) {
        return Uri.parse(url(baseUrl == null ? BASE_URL : baseUrl, "item/show")).buildUpon()
                .appendQueryParameter("id", id).build().toString();
    }

    public static String getLatestUrl(String baseUrl) {
        return url(baseUrl == null ? BASE_URL : baseUrl, "item/latest");
    }

    public static String getDomainLogo() {
        return "https://" + DOMAIN + "/~shared/images/v2015/logo.png";
    }

    public static String getTodayDomainLogo() {
        return "https://" + TODAY_DOMAIN + "/~shared/images/v2015/logo.png";
    }

    /**
     * The URL of an endpoint of the main site, with the given arguments in the query; null values
     * are left out.
     */
    public static String endpoint(String path, String... keysAndValues) {
        return withQuery(url(BASE_URL, path), keysAndValues);
    }

    /**
     * The URL of an endpoint under the API base of the given site (an API base, a resource URL or a
     * bare domain; the main site when it is empty), with the given arguments in the query.
     */
    public static String endpointAt(@Nullable String baseUrlOrDomain, String path, String... keysAndValues) {
        return withQuery(url(getBaseUrl(baseUrlOrDomain), path), keysAndValues);
    }

    /**
     * The given URL with the arguments added to its query; null values are left out.
     */
    public static String withQuery(String url, String... keysAndValues) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) builder.appendQueryParameter(keysAndValues[i], keysAndValues[i + 1]);
        }
        return builder.build().toString();
    }

    /**
     * The given URL with every entry of the map added to its query.
     */
    public static String withQuery(String url, Map<String, String> parameters) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            if (parameter.getValue() != null) builder.appendQueryParameter(parameter.getKey(), parameter.getValue());
        }
        return builder.build().toString();
    }

    /**
     * A list argument travels as one value, its items joined by commas; null stays null.
     */
    public static String list(@Nullable List<String> values) {
        return values == null ? null : String.join(",", values);
    }

    @Override
    public boolean isGuestTokenExpired(JSONObject body) {
        return TOKEN_EXPIRED.equals(body.optString("code"));
    }

    /**
     * Asks a new token for the one the failed request carried in its URL (else the session's: the
     * user's when signed in, else the guest's); TokenRefreshListener stores it and sends the failed
     * request again with the new token in place of the old one.
     */
    @Override
    public void onRefreshToken(Request<?> failed) {
        String expired = Uri.parse(failed.getUrl()).getQueryParameter("token");
        if (expired == null || expired.isEmpty()) expired = session.isLoggedIn() ? session.getUser().getToken() : session.getGuestToken();
        String deviceId = GuestSessionCtrl.getDeviceId(contextHolder.getContext());
        getJSONObject(endpoint("session/refresh", "device_id", deviceId, "token", expired),
                new TokenRefreshListener(this, new StringParsedResponse(), failed, expired));
    }

    public void getStart(String token, String deviceId, String version, String language, String appId, CoreResponseListener<String> listener) {
        getString(endpoint("app/start", "token", token, "device_id", deviceId, "version", version, "language", language, "app", appId), listener);
    }

    public void getGuestToken(String deviceId, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("session/guest", "device_id", deviceId), listener);
    }

    public void getNotifications(int page, int limit, String token, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("notification/list", "token", token, "page", String.valueOf(page), "limit", String.valueOf(limit)), listener);
    }

    public void enableNotifications(String userToken, String fcmToken, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("push/enable", "token", userToken, "push_token", fcmToken), listener);
    }

    public void disableNotifications(String userToken, String fcmToken, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("push/disable", "token", userToken, "push_token", fcmToken), listener);
    }

    public void getNotificationPreferences(String userToken, String fcmToken, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("push/preferences", "token", userToken, "push_token", fcmToken), listener);
    }

    public void editNotificationPreference(String userToken, String fcmToken, String category, boolean enabled, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("push/preferences/edit", "token", userToken, "push_token", fcmToken, "category", category,
                "enabled", String.valueOf(enabled)), listener);
    }

    public void getNewsLetter(String token, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("user/newsletter", "token", token), listener);
    }

    public void setNewsLetter(String token, Map<String, String> preferences, CoreResponseListener<JSONObject> listener) {
        getJSONObject(withQuery(endpoint("user/newsletter/edit", "token", token), preferences), listener);
    }

    // Channels, home and cities

    /**
     * Without a URL the main site's channel list is asked; a channel's own list URL is asked as it is.
     */
    public void getChannels(@Nullable String url, CoreResponseListener<JSONObject> listener) {
        getJSONObject(url == null ? endpoint("channel/list") : url(url), listener);
    }

    public void getFeaturedList(CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("channel/featured"), listener);
    }

    public void getDossierList(CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("channel/dossier"), listener);
    }

    public void getChannelItems(String contentUrl, String token, Integer page, CoreResponseListener<JSONObject> listener) {
        getJSONObject(withQuery(url(contentUrl), "token", token, "page", String.valueOf(page)), listener);
    }

    /**
     * The home of a site or zone is asked at its own home URL; without one, the main site's home.
     * The ids of the earlier home sessions let the server leave out what was already shown.
     */
    public void getHomeBlocks(@Nullable String homeUrl, String token, ArrayList<String> sessionIds, CoreResponseListener<JSONObject> listener) {
        getJSONObject(withQuery(homeUrl == null ? endpoint("home") : url(homeUrl), "token", token, "sessions", list(sessionIds)), listener);
    }

    public void getHomeBlocks(@Nullable String homeUrl, String token, ArrayList<String> sessionIds, Integer maxItemCount, CoreResponseListener<JSONObject> listener) {
        getJSONObject(withQuery(homeUrl == null ? endpoint("home") : url(homeUrl), "token", token, "sessions", list(sessionIds),
                "max", String.valueOf(maxItemCount)), listener);
    }

    public void getLatestHomeBlocks(@Nullable String url, @Nullable String limitByContentId, CoreResponseListener<JSONObject> listener) {
        getJSONObject(withQuery(url == null ? getLatestUrl(null) : url(url), "limit_id", limitByContentId), listener);
    }

    public void getCities(CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("app/cities"), listener);
    }

    // Articles, search and filters

    public void getArticle(String url, CoreResponseListener<JSONObject> listener) {
        getJSONObject(url(url), listener);
    }

    /**
     * Asks the web page of a link; the reply's X-Blackstone-Api header names the article behind it.
     */
    public void getArticleId(String url, CoreResponseListener<String> listener) {
        getString(url(url), listener);
    }

    public void searchContents(int page, String type, List<String> filters, @Nullable String query, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("item/search", "page", String.valueOf(page), "type", type, "filters", list(filters), "q", query), listener);
    }

    public void searchContents(String baseUrl, Integer page, String query, ArrayList<String> types, String id, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpointAt(baseUrl, "item/search", "page", String.valueOf(page), "q", query, "type", list(types), "id", id), listener);
    }

    public void getRelated(String baseUrl, String id, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpointAt(baseUrl, "item/related", "id", id), listener);
    }

    public void getEvents(int page, String date, List<String> location, boolean children, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("event/list", "page", String.valueOf(page), "date", date, "location", list(location),
                "children", String.valueOf(children)), listener);
    }

    public void getFilms(int page, String date, List<String> location, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("film/list", "page", String.valueOf(page), "date", date, "location", list(location)), listener);
    }

    public void getMap(double latitude, double longitude, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("item/map", "lat", String.valueOf(latitude), "lng", String.valueOf(longitude)), listener);
    }

    public void getFilmsFilters(CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("film/filters"), listener);
    }

    public void getEventsFilters(CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("event/filters"), listener);
    }

    public void getContentsFilters(CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("item/filters"), listener);
    }

    /**
     * The ads of a placement: the home page of a level, a channel, or an item of a site. The ad
     * server's cookies travel in the headers.
     */
    public void getAds(@Nullable String level, String type, @Nullable String subtype, @Nullable String id, @Nullable String channelId,
                       @Nullable String advertisingId, @Nullable String dmp, boolean cmpPresent, Map<String, String> headers,
                       CoreResponseListener<JSONObject> listener) {
        String url = endpoint("adv/list", "level", level, "type", type, "subtype", subtype, "id", id, "channel", channelId,
                "adv_id", advertisingId, "dmp", dmp, "cmp", cmpPresent ? "1" : "0");
        request(new CoreJSONObjectMultipartRequest(Request.Method.GET, url, headers, null, null, listener, this));
    }

    // Comments

    public void getCommentsOption(String baseUrl, String itemId, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpointAt(baseUrl, "comment/options", "id", itemId), listener);
    }

    public void getComments(String token, String baseUrl, String itemId, int limit, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpointAt(baseUrl, "comment/list", "token", token, "id", itemId, "limit", String.valueOf(limit)), listener);
    }

    public void getReactions(String baseUrl, ArrayList<String> commentIds, String userToken, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpointAt(baseUrl, "comment/reactions", "token", userToken, "ids", list(commentIds)), listener);
    }

    public void postComment(String baseUrl, String token, String contentId, @Nullable String parentId, String text, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpointAt(baseUrl, "comment/create", "token", token, "id", contentId, "parent", parentId, "content", text), listener);
    }

    public void updateComment(String baseUrl, String userToken, String token, String contentId, @Nullable String commentId, String text, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpointAt(baseUrl, "comment/update", "token", token, "user_token", userToken, "id", contentId,
                "comment", commentId, "content", text), listener);
    }

    public void addReaction(String baseUrl, String userToken, String commentId, String reaction, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpointAt(baseUrl, "comment/reaction/add", "token", userToken, "comment", commentId, "reaction", reaction), listener);
    }

    public void removeReaction(String baseUrl, String userToken, String commentId, String reaction, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpointAt(baseUrl, "comment/reaction/remove", "token", userToken, "comment", commentId, "reaction", reaction), listener);
    }

    public void reportComment(String baseUrl, String token, String commentId, String itemId, String reason, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpointAt(baseUrl, "comment/report", "token", token, "comment", commentId, "id", itemId, "reason", reason), listener);
    }

    // Likes and reactions

    public void addLike(String id, String domain, String token, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpointAt(domain, "like/add", "token", token, "id", id), listener);
    }

    public void removeLike(String id, String domain, String token, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpointAt(domain, "like/remove", "token", token, "id", id), listener);
    }

    public void getLike(String id, String domain, String token, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpointAt(domain, "like/show", "token", token, "id", id), listener);
    }

    /**
     * The like state of each id, answered in the order of the ids.
     */
    public void getLikes(ArrayList<String> ids, String domain, String token, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpointAt(domain, "like/list", "token", token, "ids", list(ids)), listener);
    }

    public void getLikes(int userId, String token, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("like/user", "token", token, "user", String.valueOf(userId)), listener);
    }

    public void getReaction(String token, String id, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("item/reaction", "token", token, "id", id), listener);
    }

    public void addItemReaction(String token, String id, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("item/reaction/add", "token", token, "id", id), listener);
    }

    public void removeItemReaction(String token, String id, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("item/reaction/remove", "token", token, "id", id), listener);
    }

    // Dislikes and follows: the object (type, id, domain) and the preference on it (id, name, type)

    public void getEditorialPrefs(String token, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("dislike/editorial", "token", token), listener);
    }

    public void getDislikes(String id, String domain, String token, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("dislike/list", "token", token, "object_id", id, "object_domain", domain), listener);
    }

    public void getUserDislikes(String token, String regex, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("dislike/user", "token", token, "regex", regex), listener);
    }

    public void removeDislike(String domain, String id, String contentType, String dislikeId, String name, String type, String token, CoreResponseListener<JSONObject> listener) {
        getJSONObject(preference("dislike/remove", domain, id, contentType, dislikeId, name, type, token), listener);
    }

    public void addDislike(String domain, String id, String contentType, String dislikeId, String name, String type, String token, CoreResponseListener<JSONObject> listener) {
        getJSONObject(preference("dislike/add", domain, id, contentType, dislikeId, name, type, token), listener);
    }

    public void addFollow(String domain, String id, String contentType, String dislikeId, String name, String type, String token, CoreResponseListener<JSONObject> listener) {
        getJSONObject(preference("follow/add", domain, id, contentType, dislikeId, name, type, token), listener);
    }

    private static String preference(String path, String domain, String id, String contentType, String preferenceId, String name, String type, String token) {
        return endpoint(path, "token", token, "object_domain", domain, "object_id", id, "object_type", contentType,
                "id", preferenceId, "name", name, "type", type);
    }

    public void getFollowPrefs(String token, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("follow/list", "token", token), listener);
    }

    // Community feed: the subscription calls take the site (domain, the main one when empty) first

    public void getSubscriptionOptions(String token, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("subscription/options", "token", token), listener);
    }

    public void getSubscriptionSuggested(String token, String domain, String type, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpointAt(domain, "subscription/suggested", "token", token, "type", type), listener);
    }

    public void searchSubscription(String token, String domain, String type, String query, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpointAt(domain, "subscription/search", "token", token, "type", type, "q", query), listener);
    }

    public void searchWizardSubscription(String token, String domain, String type, String query, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpointAt(domain, "subscription/wizard/search", "token", token, "type", type, "q", query), listener);
    }

    public void getSubscriptionNews(int offset, String domain, String token, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpointAt(domain, "subscription/news", "token", token, "offset", String.valueOf(offset)), listener);
    }

    public void getWizardSubscriptionSuggested(String token, String domain, String type, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpointAt(domain, "subscription/wizard/suggested", "token", token, "type", type), listener);
    }

    public void getUserSubscriptionList(String token, String domain, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpointAt(domain, "subscription/user", "token", token), listener);
    }

    public void getUserWizardSubscriptionList(String token, String domain, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpointAt(domain, "subscription/wizard/user", "token", token), listener);
    }

    public void addSubscription(String token, String domain, String type, String id, String name, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpointAt(domain, "subscription/add", "token", token, "type", type, "id", id, "name", name), listener);
    }

    public void removeSubscription(String token, String domain, String type, String id, String name, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpointAt(domain, "subscription/remove", "token", token, "type", type, "id", id, "name", name), listener);
    }

    public void trackSubscription(String token, String domain, String id, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpointAt(domain, "subscription/track", "token", token, "id", id), listener);
    }

    public void getSubscriptionWelcome(String token, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("subscription/welcome", "token", token), listener);
    }

    public void getSubscriptionWizard(String token, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("subscription/wizard", "token", token), listener);
    }

    public void completeSubscriptionWizard(String token, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("subscription/wizard/complete", "token", token), listener);
    }

    /**
     * The subscribable objects (tags, zones, users) of one object, such as an item.
     */
    public void getListForObject(String token, String domain, String type, String id, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpointAt(domain, "subscription/object", "token", token, "type", type, "id", id), listener);
    }

    public void getIgnoreUserList(String token, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("user/ignore/list", "token", token), listener);
    }

    public void addIgnoreUserList(String token, String userId, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("user/ignore/add", "token", token, "user", userId), listener);
    }

    public void removeIgnoreUserList(String token, String userId, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("user/ignore/remove", "token", token, "user", userId), listener);
    }

    public void sendUserMessage(String token, String userId, String subject, String message, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("user/message", "token", token, "user", userId, "subject", subject, "message", message), listener);
    }

    public void deleteUserItem(String token, String itemId, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("item/delete", "token", token, "id", itemId), listener);
    }

    public void getUserActivity(String userId, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("user/activity", "user", userId), listener);
    }

    public void reportContent(String contentType, String token, String contentId, String domain, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpointAt(domain, "item/report", "token", token, "type", contentType, "id", contentId), listener);
    }

    // Community uploads

    public void getContentTypes(String section, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("upload/types", "section", section), listener);
    }

    public void uploadNewContent(Context context, LifecycleOwner owner, String token, ArrayList<NewContentMediaAdapter.NewMedia> media,
                                 HashMap<String, String> form, UploadNotificationConfig config, RequestObserverDelegate observer) {
        upload(context, owner, endpoint("upload/content", "token", token), form, media, config, observer);
    }

    public void uploadNewDiscussion(Context context, LifecycleOwner owner, String token, ArrayList<NewContentMediaAdapter.NewMedia> media,
                                    HashMap<String, String> form, UploadNotificationConfig config, RequestObserverDelegate observer) {
        upload(context, owner, endpoint("upload/discussion", "token", token), form, media, config, observer);
    }

    public void uploadNewEvent(Context context, LifecycleOwner owner, String token, ArrayList<NewContentMediaAdapter.NewMedia> media,
                               HashMap<String, String> form, UploadNotificationConfig config, RequestObserverDelegate observer) {
        upload(context, owner, endpoint("upload/event", "token", token), form, media, config, observer);
    }

    public void uploadNewProduct(Context context, LifecycleOwner owner, String token, ArrayList<NewContentMediaAdapter.NewMedia> media,
                                 HashMap<String, String> form, UploadNotificationConfig config, RequestObserverDelegate observer) {
        upload(context, owner, endpoint("upload/product", "token", token), form, media, config, observer);
    }

    /**
     * A multipart POST through the upload service, which reports progress and the server's reply
     * to the observer. The form entry "image" is the path of a local picture and goes as the file
     * part "image"; each medium goes as a "media[]" part, with "cover" giving the cover's position;
     * every other entry is a form field.
     */
    private static void upload(Context context, LifecycleOwner owner, String url, Map<String, String> form,
                              @Nullable List<NewContentMediaAdapter.NewMedia> media, @Nullable UploadNotificationConfig config,
                              RequestObserverDelegate observer) {
        MultipartUploadRequest request = new MultipartUploadRequest(context, url);
        request.setMethod("POST");
        for (Map.Entry<String, String> field : form.entrySet()) {
            if ("image".equals(field.getKey())) request.addFileToUpload(field.getValue(), "image");
            else if (field.getValue() != null) request.addParameter(field.getKey(), field.getValue());
        }
        if (media != null) {
            for (int i = 0; i < media.size(); i++) {
                request.addFileToUpload(media.get(i).path, "media[]");
                if (media.get(i).isCover) request.addParameter("cover", String.valueOf(i));
            }
        }
        if (config != null) request.setNotificationConfig(new UploadConfigFunction(config, 0));
        request.subscribe(context, owner, observer);
    }

    // User profile

    public void getUserData(String token, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("user/data", "token", token), listener);
    }

    public void getCurrentUserDetails(String token, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("user/me", "token", token), listener);
    }

    public void updateUserData(String token, Map<String, String> parameters, CoreResponseListener<JSONObject> listener) {
        getJSONObject(withQuery(endpoint("user/update", "token", token), parameters), listener);
    }

    /**
     * The same update as updateUserData, sent as a multipart upload because it carries a new
     * picture (the path under "image").
     */
    public void updateAndUploadUserData(Context context, LifecycleOwner owner, String token, HashMap<String, String> parameters, RequestObserverDelegate observer) {
        upload(context, owner, endpoint("user/update", "token", token), parameters, null, null, observer);
    }

    public void changePassword(String token, Map<String, String> parameters, CoreResponseListener<JSONObject> listener) {
        postJSONObject(endpoint("user/password", "token", token), parameters, listener);
    }

    public void getUserArticles(String token, @Nullable String status, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("user/articles", "token", token, "status", status), listener);
    }

    public void getUsersFromArea(String token, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("user/area", "token", token), listener);
    }

    public void getUserProfile(String authorId, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("user/profile", "id", authorId), listener);
    }

    public void getUserComments(String baseUrl, String authorId, int limit, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpointAt(baseUrl, "comment/user", "id", authorId, "limit", String.valueOf(limit)), listener);
    }

    public void getBadges(String token, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("user/badges", "token", token), listener);
    }

    public void getBadges(String token, CoreResponseListener<JSONObject> listener, String userToken) {
        getJSONObject(endpoint("user/badges", "token", token, "user_token", userToken), listener);
    }

    public void getAvatars(String token, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("user/avatars", "token", token), listener);
    }

    // Account: every call names the app, the system level, the app version and the device

    /**
     * First step of a one-time code flow ("authenticate" to sign up, "recover" for a new
     * password): the server sends a code to the account, an e-mail address or a phone number.
     */
    public void start(String token, String flow, String appId, String sdk, String version, String deviceId, String type, String userName,
                      CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint(flow + "/start", "token", token, "app", appId, "sdk", sdk, "version", version, "device_id", deviceId,
                "type", type, "username", userName), listener);
    }

    /**
     * A later step of a one-time code flow, such as "check", which verifies the code received.
     */
    public void check(String token, String flow, String appId, String sdk, String version, String deviceId, String step, String type,
                      String userName, String code, CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint(flow + "/" + step, "token", token, "app", appId, "sdk", sdk, "version", version, "device_id", deviceId,
                "type", type, "username", userName, "code", code), listener);
    }

    /**
     * Last step of the "recover" flow: the new password, with the code the account received.
     */
    public void recoverPassword(String token, String appId, String sdk, String version, String deviceId, String type, String userName,
                                String password, String code, CoreResponseListener<JSONObject> listener) {
        postJSONObject(endpoint("recover/password", "token", token, "app", appId, "sdk", sdk, "version", version, "device_id", deviceId,
                "type", type, "username", userName, "code", code), Collections.singletonMap("password", password), listener);
    }

    /**
     * Signs in with a user name and password, or with "oauth_facebook" / "oauth_google" and the
     * provider's token in place of them.
     */
    public void signIn(String token, String appId, String sdk, String version, String deviceId, String userName, String password, String lang,
                       CoreResponseListener<JSONObject> listener) {
        postJSONObject(endpoint("user/signin", "token", token, "app", appId, "sdk", sdk, "version", version, "device_id", deviceId,
                "username", userName, "lang", lang), Collections.singletonMap("password", password), listener);
    }

    /**
     * Registers an account; a Facebook or Google account sends its provider as the type and the
     * provider's token as the password.
     */
    public void signUp(String token, String appId, String sdk, String version, String deviceId, String firstName, String lastName,
                       @Nullable String msisdn, @Nullable String userName, String type, String lang, String siteUrl, String password,
                       String profileId, String mediaGroupId, @Nullable String mediaType, CoreResponseListener<JSONObject> listener) {
        postJSONObject(endpoint("user/signup", "token", token, "app", appId, "sdk", sdk, "version", version, "device_id", deviceId,
                "first_name", firstName, "last_name", lastName, "msisdn", msisdn, "username", userName, "type", type, "lang", lang,
                "site", siteUrl, "profile_id", profileId, "media_group_id", mediaGroupId, "media_type", mediaType),
                Collections.singletonMap("password", password), listener);
    }

    /**
     * The same registration sent as a multipart upload, the form carrying the fields and the
     * picture (the path under "image").
     */
    public void signUpAndUpload(Context context, LifecycleOwner owner, String token, String appId, String sdk, String version, String deviceId,
                                HashMap<String, String> form, RequestObserverDelegate observer) {
        upload(context, owner, endpoint("user/signup", "token", token, "app", appId, "sdk", sdk, "version", version, "device_id", deviceId),
                form, null, null, observer);
    }

    public void deleteUser(String token, String appId, String sdk, String version, String deviceId, String type, String userName, String password,
                           CoreResponseListener<JSONObject> listener) {
        getJSONObject(endpoint("user/delete", "token", token, "app", appId, "sdk", sdk, "version", version, "device_id", deviceId,
                "type", type, "username", userName, "password", password), listener);
    }
}
