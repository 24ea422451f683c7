/*
 * Fetches article bodies and lists of content such as search results, related items, events, films
 * and map points. It also turns resource URLs into base URLs and ids through APICtrl. Each
 * instance method builds a listener from the caller's ParsedResponse and the base URL the results
 * belong to, then makes one rest call. Filter lists are reduced to their names with
 * Filter.parseNames before sending.
 */
package it.qualebex.qualebex.core.controllers;

import androidx.annotation.Nullable;

import callbacks.ContentDetailsListListener;
import callbacks.ContentsPageListener;
import app.network.responses.ContentBodyListener;

import it.qualebex.qualebex.core.models.ContentsDetailsPage;
import it.qualebex.qualebex.core.models.content.ContentBody;
import it.qualebex.qualebex.core.models.content.ContentDetails;
import it.qualebex.qualebex.core.models.fiters.Filter;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

import java.util.ArrayList;
import java.util.List;

public class ContentCtrl extends UICtrl {

    public ContentCtrl(VolleyUi volleyUi) {
        super(volleyUi);
    }

    public static String getContentUrl(@Nullable String baseUrl, String id) {
        return APICtrl.getArticleUrl(baseUrl, id);
    }

    /**
     * A null resourceUrl is replaced by an empty string before it reaches APICtrl.getBaseUrl.
     */
    public static String getContentBaseUrl(@Nullable String resourceUrl) {
        if(resourceUrl == null) {
            return APICtrl.getBaseUrl("");
        }
        else {
            return APICtrl.getBaseUrl(resourceUrl);
        }
    }

    /**
     * Same null-to-empty replacement, here for the id.
     */
    public static String getContentId(@Nullable String resourceUrl) {
        if(resourceUrl == null) {
            return APICtrl.getId("");
        }
        else {
            return APICtrl.getId(resourceUrl);
        }
    }

    /**
     * The URL goes to the listener as well as to the request.
     */
    public void getContent(String url, CoreController.ParsedResponse<ContentBody> parsed) {
        ContentBodyListener listener = new ContentBodyListener(parsed, parsed, url);
        rest.getArticle(url, listener);
    }

    /**
     * Results are parsed against a fixed API base URL. type.getName() is sent as the content type,
     * and search may be null.
     */
    public void searchContents(int page, Filter type, List<Filter> filters, @Nullable String search, CoreController.ParsedResponse<ContentsDetailsPage> parsed) {
        List<String> filterNames = Filter.parseNames(filters);
        ContentsPageListener listener = new ContentsPageListener(parsed, parsed, "https://www.news.example/~shared/do/api/mobile-app/");
        rest.searchContents(page, type.getName(), filterNames, search, listener);
    }

    /**
     * Here the caller's resourceBaseUrl serves both as the request base and as the listener's
     * base.
     */
    public void searchContents(String resourceBaseUrl, Integer page, String query, String id, ArrayList<String> types, CoreController.ParsedResponse<ContentsDetailsPage> parsed) {
        ContentsPageListener listener = new ContentsPageListener(parsed, parsed, resourceBaseUrl);
        rest.searchContents(resourceBaseUrl, page, query, types, id, listener);
    }

    /**
     * The item's own base URL and id select the related list, and the same base URL parses it.
     */
    public void getRelated(ContentDetails content, CoreController.ParsedResponse<List<ContentDetails>> parsed) {
        ContentDetailsListListener listener = new ContentDetailsListListener(parsed, parsed, content.getBaseUrl());
        rest.getRelated(content.getBaseUrl(), content.getId(), listener);
    }

    public void getEvents(int page, Filter date, List<Filter> filters, CoreController.ParsedResponse<ContentsDetailsPage> parsed) {
        List<String> location = Filter.parseNames(filters);
        // List.remove drops the first "children" name and returns whether it was present, so that
        // filter travels as a separate flag. For example, names [a, children] become [a] with
        // true.
        boolean children = location.remove("children");
        ContentsPageListener listener = new ContentsPageListener(parsed, parsed, "https://www.news.example/~shared/do/api/mobile-app/");
        rest.getEvents(page, date.getName(), location, children, listener);
    }

    /**
     * Same shape as getEvents, with no "children" handling.
     */
    public void getFilms(int page, Filter date, List<Filter> location, CoreController.ParsedResponse<ContentsDetailsPage> parsed) {
        List<String> filterNames = Filter.parseNames(location);
        ContentsPageListener listener = new ContentsPageListener(parsed, parsed, "https://www.news.example/~shared/do/api/mobile-app/");
        rest.getFilms(page, date.getName(), filterNames, listener);
    }

    /**
     * Coordinates go straight to the request, and results are parsed against the fixed API base
     * URL.
     */
    public void getMap(double latitude, double longitude, CoreController.ParsedResponse<List<ContentDetails>> parsed) {
        ContentDetailsListListener listener = new ContentDetailsListListener(parsed, parsed, "https://www.news.example/~shared/do/api/mobile-app/");
        rest.getMap(latitude, longitude, listener);
    }
}
