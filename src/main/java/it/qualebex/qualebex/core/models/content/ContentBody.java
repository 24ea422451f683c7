/*
 * Turns the HTML in a content JSON's "content" field into an ordered list of body items for
 * display. The constructor parses the HTML with Jsoup, drops unsupported encrypted parts, appends
 * any embed HTML from ContentDetails, then hands the document to parseContentBody. That method
 * first swaps special blocks (web content, blockquotes, encrypted and widget scripts) for
 * placeholder elements with ids and keeps their items in a map. It then walks every element in
 * document order, emitting the mapped item for a placeholder or a new item for a recognised tag,
 * and finally appends attachment videos and images. The getters filter the shared items list by
 * type.
 */
package it.qualebex.qualebex.core.models.content;

import AppLogger.Logger;

import android.util.Log;

import it.qualebex.qualebex.core.models.content.body.BlockQuote;
import it.qualebex.qualebex.core.models.content.body.BodyItem;
import it.qualebex.qualebex.core.models.content.body.BulletList;
import it.qualebex.qualebex.core.models.content.body.EncryptedItem;
import it.qualebex.qualebex.core.models.content.body.Gallery;
import it.qualebex.qualebex.core.models.content.body.Heading;
import it.qualebex.qualebex.core.models.content.body.Image;
import it.qualebex.qualebex.core.models.content.body.Paragraph;
import it.qualebex.qualebex.core.models.content.body.Table;
import it.qualebex.qualebex.core.models.content.body.Video;
import it.qualebex.qualebex.core.models.content.body.WebContent;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentMedia;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

public class ContentBody {

    public final String baseUrl;
    public final String articleUri;
    public final String articleTitle;
    public final JSONObject json;

    /**
     * Set only when an encrypted script is found in the body and stays null otherwise; a later
     * encrypted script replaces an earlier one.
     */
    public EncryptedItem encryptedItem;
    public final ContentDetails details;
    /**
     * Filled in order: body items in document order, then attachment videos, then at most one
     * attachment Image or Gallery; getItems hands out this same list.
     */
    public final ArrayList<BodyItem> items;

    public ContentBody(String baseUrl, JSONObject json) {
        this.baseUrl = baseUrl;
        this.json = json;
        articleUri = json.optString("uri");
        articleTitle = json.optString("title");
        details = new ContentDetails(baseUrl, json);
        items = new ArrayList<>();
        // Any failure during parsing, including a missing "content" key, is swallowed, so items
        // can end up empty or holding only what was added before the failure.
        try {
            Document doc = Jsoup.parse(json.getString("content"));

            /* Rimuovi tutti gli elementi con attributo data-encrypted--unsupported */
            doc.getElementsByAttribute("data-encrypted--unsupported").remove();

            // The embed HTML goes into the same document, so its items come after those of the
            // main content and the attachments are appended once.
            if (details.isEmbed()){
                doc.body().append(details.getEmbed());
            }

            parseContentBody(doc);
        } catch (Exception ignored) {
        }
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getJsonContent() {
        return json.toString();
    }

    public String getArticleUri() {
        return articleUri;
    }

    public ContentDetails getDetails() {
        return details;
    }

    public List<WebContent> getWebContents() {
        List<WebContent> webContents = new ArrayList<>();
        for (BodyItem item : items) {
            if (item instanceof WebContent) {
                webContents.add((WebContent) item);
            }
        }
        return webContents;
    }

    /**
     * Keeps the order of items, so widget and attachment galleries and videos appear alongside
     * inline images where they were added.
     */
    public ArrayList<BodyItem> getMultimediaItems() {
        ArrayList<BodyItem> multimediaItems = new ArrayList<>();
        for (BodyItem item : items) {
            if (item instanceof Image || item instanceof Video || item instanceof Gallery) {
                multimediaItems.add(item);
            }
        }
        return multimediaItems;
    }

    public ArrayList<BodyItem> getItems() {
        return items;
    }

    /**
     * Rewrites the DOM as it goes, and each pass relies on the ids and removed children left by
     * the passes before it, so it expects a freshly parsed document.
     */
    public void parseContentBody(Document doc) {
        Map<String, BodyItem> bodyItemsMap = new HashMap<>();
        for (Element el : doc.getAllElements()) {
            if (WebContent.isWebContent(el)) {

                // Rimuovi tutti i figli!!!!
                String htmlId = "web_content_" + bodyItemsMap.size();
                // The final pass looks items up by '#' plus the element id, so the key stored here
                // has to take that form to be found. The map size works as a running counter, so
                // ids stay distinct across web content and blockquote placeholders, for example
                // web_content_0, web_content_1, blockquote_2.
                bodyItemsMap.put(Logger.prefixed("#", htmlId), new WebContent(baseUrl, el));

                // Children are removed so the final pass, which visits every element, does not
                // also turn nested paragraphs or images into separate items; the marker attribute
                // lets the blockquote pass skip blocks already taken.
                el.children().remove();
                el.attr("id", htmlId);
                el.attr("body_elaborated", "true");
            }
        }

        Elements es = doc.getElementsByTag("blockquote");
        for (Element e : es) {
            if (e.hasAttr("body_elaborated") && "true".equals(e.attr("body_elaborated"))) {
                continue;
            }

            String htmlId = "blockquote_" + bodyItemsMap.size();
            bodyItemsMap.put(Logger.prefixed("#", htmlId), new BlockQuote(baseUrl, e));

            // The quote's inner elements belong to the BlockQuote item and must not be emitted
            // again by the final pass.
            e.children().remove();
            e.attr("id", htmlId);
        }

        Elements scripts = doc.getElementsByTag("script");
        for (Element script : scripts) {
            if (script.attr("type").equals("text/blackstone+encrypted")) {
                String iv = script.attr("data-encrypted--iv");
                String hash = script.attr("data-encrypted--hash");
                String previewSelector = script.attr("data-encrypted--preview-selector");
                // The first child node of the body becomes the encrypted root and the script's
                // first child node the readable preview; a script with no child nodes throws here,
                // and the constructor's catch ends parsing.
                Node encryptRootElement = doc.body().childNode(0);
                Node unencryptedPreview = script.childNodes().get(0);

                encryptedItem = new EncryptedItem(baseUrl, encryptRootElement, previewSelector, iv, hash, unencryptedPreview);
                bodyItemsMap.put(Logger.prefixed("#", previewSelector), encryptedItem);
                // The document node itself gets the selector id and the html element is removed,
                // so the final pass, which starts at the document, emits only the encrypted item
                // for the whole body.
                doc.attr("id", previewSelector);

                if (doc.body().parent() != null) {
                    doc.body().parent().remove();
                }
            } else if (script.attr("type").equals("blackstone/widget+json")) {
                String selector = script.attr("data-selector");
                try {
                    JSONObject widget = new JSONObject(script.data());
                    String type = widget.getString("type");
                    JSONObject object = widget.getJSONObject("object");
                    BodyItem item;
                    // Only gallery and video widgets produce items; other widget types are parsed
                    // but get no entry in the map.
                    if (type.equals("gallery")) {
                        item = new Gallery(baseUrl, object);
                        bodyItemsMap.put(selector, item);
                        script.remove();

                    } else if (type.equals("video")) {
                        item = new Video(baseUrl, object);
                        // A video without formats has no file to play, so it gets no row.
                        if (((Video) item).getVideoUrl() != null) bodyItemsMap.put(selector, item);
                        script.remove();
                    }
                    script.children().remove();
                    script.attr("id", selector.replaceFirst("#", ""));
                } catch (JSONException e) {
                    Log.e("ContentItem", "Failed to parse JSON " + e.getLocalizedMessage());
                }
                // The data-selector is taken as '#' plus an id, so its first character is stripped
                // to find the placeholder. Its children are cleared whether or not the JSON
                // parsed, so the final pass finds only the placeholder itself.
                if (selector != null && selector.length() >= 1 && doc.getElementById(selector.substring(1)) != null) {
                    Element child = doc.getElementById(selector.substring(1));
                    child.children().remove();
                }
            }
        }

        //Remove each style element from body
        Elements styles = doc.getElementsByTag("style");
        for (Element el : styles) {
            if (el.parent() != null) {
                el.remove();
            }
        }

        // Document order decides item order. An element whose '#id' is in the map yields the
        // stored item; otherwise the checks below run in priority order, so an img is always an
        // Image and Paragraph is tried last, and anything else is skipped.
        for (Element el : doc.getAllElements()) {
            String selector = "#" + el.attr("id");

            if (bodyItemsMap.containsKey(selector)) {
                items.add(bodyItemsMap.get(selector));
                continue;
            }

            BodyItem item;
            if (el.tag().getName().equals("img")) {
                item = new Image(baseUrl, el);
            } else if (Heading.isHeading(el)) {
                item = new Heading(baseUrl, el);
            } else if (BulletList.isBulletList(el)) {
                item = new BulletList(baseUrl, el);
            } else if (BulletList.isNumberedList(el)) {
                item = new BulletList(baseUrl, el, true);
            } else if (el.tagName().equals("table")) {
                item = new Table(baseUrl, el);
            } else if (Paragraph.isParagraph(el)) {
                item = new Paragraph(baseUrl, el);
            } else {
                continue;
            }

            items.add(item);
        }



        List<ContentMedia> attachments = details.getAttachments();
        // ContentDetails stores null rather than an empty list when there are no attachments, so
        // both cases end here.
        if (attachments == null || attachments.size() == 0) {
            return;
        }
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<Video> videos = new ArrayList<>();

        // For community models the main image leads the list; for example, a main image plus two
        // image attachments gives three URLs and so a Gallery.
        if (isFeedContent(details.getModel())){
            if (details.getImage() != null){
                urls.add(details.getImage().getFormatFromServer());
            }
        }

        for (ContentMedia media : attachments) {
            if (media instanceof ContentImage) {
                urls.add(((ContentImage) media).getFormatFromServer());
            } else if (media instanceof ContentVideo) {
                videos.add(new Video(baseUrl, (ContentVideo) media));
            }
        }
        // Attachment videos go after all body items and before the image or gallery built below.
        if (videos.size() != 0) {
            items.addAll(videos);
        }

        BodyItem item;
        // One URL yields a single Image, none adds nothing, and two or more become one Gallery.
        if (urls.size() == 1) {
            ContentImage media = new ContentImage(urls.get(0));
            item = new Image(baseUrl, media);
        } else if (urls.size() == 0) {
            return;
        } else {
            item = new Gallery(baseUrl, urls);
        }
        items.add(item);
    }

    /**
     * True only for the four COMMUNITY_ models, since every other Model value is excluded; model
     * must be non-null.
     */
    public boolean isFeedContent(ContentDetails.Model model){
         return !model.equals(ContentDetails.Model.ARTICLE) && !model.equals(ContentDetails.Model.BLOG) && !model.equals(ContentDetails.Model.EVENT) && !model.equals(ContentDetails.Model.REPORTS) && !model.equals(ContentDetails.Model.FILM) && !model.equals(ContentDetails.Model.VIDEO) && !model.equals(ContentDetails.Model.VERTICAL_VIDEO);

    }
}
