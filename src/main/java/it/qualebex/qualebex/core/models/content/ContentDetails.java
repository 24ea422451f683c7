/*
 * Holds the metadata of one content item, built either from the API JSON or from a Parcel. The
 * JSON constructor reads required keys with getString and optional ones with opt methods. It maps
 * the API's model name to the Model enum, decides between a native video, an embed and a plain
 * image, and pulls price, location, person, zone and other values out of the named attributes
 * list. writeToParcel and the Parcel constructor must keep the same field order. ContentBody reads
 * isEmbed, getEmbed, getAttachments, getModel and getImage to build body items.
 */
package it.qualebex.qualebex.core.models.content;

import AppLogger.Logger;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import it.qualebex.qualebex.core.models.content.details.Attributes;
import it.qualebex.qualebex.core.models.content.details.Author;
import it.qualebex.qualebex.core.models.content.details.Tag;
import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.models.content.multimedia.ContentMedia;
import it.qualebex.qualebex.core.models.content.multimedia.ContentVideo;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.dataModels.User;

import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentDetails implements Parcelable {
    /**
     * The JSON constructor maps API model names onto these values, and anything it doesn't
     * recognise becomes ARTICLE; ContentBody treats the COMMUNITY_ values as feed content.
     */
    public enum Model {
        ARTICLE,
        VIDEO,
        VERTICAL_VIDEO,
        EVENT,
        COMMUNITY_EVENT,
        FILM,
        BLOG,
        REPORTS,
        COMMUNITY_REPORTS,
        COMMUNITY_PRODUCT,
        COMMUNITY_DISCUSSION
    }

    public static final Creator<ContentDetails> CREATOR = new Creator<ContentDetails>() {
        @Override
        public ContentDetails createFromParcel(Parcel in) {
            return new ContentDetails(in);
        }

        @Override
        public ContentDetails[] newArray(int size) {
            return new ContentDetails[size];
        }
    };

    public final String baseUrl;
    public final String id;
    public final String domain;
    public final String title;
    public ContentVideo video;
    /**
     * After the JSON constructor hasVideo and embedded are never both true, because the embed
     * branch clears hasVideo when it sets embedded.
     */
    public boolean hasVideo;
    public boolean embedded;
    public final Tag person;
    public final Tag zone;
    public final ArrayList<Tag> tags;
    public final ArrayList<Tag> categories;
    public final Model model;
    /**
     * Null, never empty, after the JSON constructor when no attachment could be read.
     */
    public ArrayList<ContentMedia> attachments;
    public final int views;
    public final int weight;
    public final EventInfo eventInfo;
    public final FilmInfo filmInfo;
    public final User user;
    public boolean premium;
    public final String price;
    public final String free;
    public final String body;
    /**
     * Set only when the content is treated as video and has an Embed attribute; ContentBody
     * appends this HTML to the parsed body.
     */
    public String embed;
    public final Date created;
    public ContentImage image;
    public String description;
    public final String webPageUrl;
    public final LatLng location;
    public final int commentsCount;
    public final Author author;
    public final boolean haveRelateds;
    public final String city;

    /**
     * Compares only hosts, so any path on the Today host counts; a malformed URL is logged and
     * treated as not Today.
     */
    public boolean isToday() {
        try {
            URI uri = new URI(APICtrl.TODAY_URL);
            URI current = new URI(baseUrl);
            return current.getHost().equals(uri.getHost());
        } catch (URISyntaxException e) {
            Logger.logError("Failed to get URI ", e.getLocalizedMessage(), getClass().getSimpleName());
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    public ContentDetails(Parcel in) {
        id = in.readString();
        domain = in.readString();
        title = in.readString();
        description = in.readString();
        webPageUrl = in.readString();
        created = new Date(in.readLong());
        image = in.readParcelable(ContentImage.class.getClassLoader());
        video = in.readParcelable(ContentVideo.class.getClassLoader());
        location = in.readParcelable(LatLng.class.getClassLoader());
        commentsCount = in.readInt();
        baseUrl = in.readString();
        author = in.readParcelable(Author.class.getClassLoader());
        haveRelateds = in.readByte() != 0;
        hasVideo = in.readByte() != 0;
        embedded = in.readByte() != 0;
        tags = in.createTypedArrayList(Tag.CREATOR);
        person = in.readParcelable(Tag.class.getClassLoader());
        zone = in.readParcelable(Tag.class.getClassLoader());
        categories = in.createTypedArrayList(Tag.CREATOR);
        city = in.readString();
        price = in.readString();
        free = in.readString();
        body = in.readString();
        embed = in.readString();
        // valueOf needs the exact enum name that writeToParcel wrote, and throws for any other
        // text.
        model = Model.valueOf(in.readString());
        attachments = ContentMedia.readAll(in);
        views = in.readInt();
        weight = in.readInt();
        eventInfo = in.readParcelable(EventInfo.class.getClassLoader());
        filmInfo = in.readParcelable(FilmInfo.class.getClassLoader());
        user = in.readParcelable(User.class.getClassLoader());
    }

    /**
     * id, title, uri, model.name, attributes and created_at are required: a missing key makes
     * getString, getJSONObject or getJSONArray throw, and that exception leaves the constructor
     * through sneakyThrow.
     */
    public ContentDetails(String baseUrl, JSONObject json) {
        try {
            this.baseUrl = baseUrl;
            id = json.getString("id");
            domain = json.optString("domain");
            title = json.getString("title");
            description = json.optString("description", "");
            premium = json.optBoolean("premium", false);
            JSONObject perfin = json.optJSONObject("user");
            if (perfin != null) {
                user = new User(perfin);
            } else {
                user = null;
            }

            // A JSON null read through optString comes back as the text "null", so that text is
            // treated as no description.
            if (description.equals("null")) {
                description =  "";
            }

            webPageUrl = json.getString("uri");
            embedded = false;
            // The image is kept only when the value is present, not the text "null" and not empty;
            // otherwise image stays null here.
            if (json.has("image") && !"null".equals(json.optString("image")) && !json.optString("image", "").isEmpty()) {
                image = new ContentImage(json.getString("image"));
            }

            if (json.has("video") && !"null".equals(json.optString("video")) && !json.optString("video", "").isEmpty()) {
                hasVideo = true;
                video = new ContentVideo(json.optString("video"));

                // The raw API model name is compared with enum names, ignoring case only for
                // ARTICLE and BLOG; for example "Blog" matches BLOG, so the video thumbnail
                // replaces the image.
                if (!isFeedContent(json.getJSONObject("model").getString("name"))){
                    image = video.getThumb();
                }
            } else {
                hasVideo = false;
                video = null;
            }

            String pModel = json.getJSONObject("model").getString("name");
            // Singular and plural spellings map to the same value, and any name not listed falls
            // to ARTICLE.
            switch (pModel) {
                case "Eventi Community":
                case "Evento Community":
                    model = Model.COMMUNITY_EVENT;
                    break;
                case "Evento":
                case "Evento Sponsorizzato":
                    model = Model.EVENT;
                    break;
                case "Film":
                    model = Model.FILM;
                    break;
                case "Blog":
                    model = Model.BLOG;
                    break;
                case "Social Video":
                    model = Model.VERTICAL_VIDEO;
                    break;
                case "Video":
                    model = Model.VIDEO;
                    break;
                case "Segnalazione":
                    model = Model.REPORTS;
                    break;
                case "Segnalazioni Community":
                case "Segnalazione Community":
                    model = Model.COMMUNITY_REPORTS;
                    break;
                case "Annunci Community":
                case "Annuncio Community":
                    model = Model.COMMUNITY_PRODUCT;
                    break;
                case "Discussioni Community":
                case "Discussione Community":
                    model = Model.COMMUNITY_DISCUSSION;
                    break;
                default:
                    model = Model.ARTICLE;
                    break;
            }

            // Reports with no description use the raw "content" field instead.
            if (model.equals(Model.REPORTS) && description.isEmpty()) {
                description =  json.optString("content");
            }

            Attributes attributes = new Attributes(json.getJSONArray("attributes"));

            // A content can count as video without a video key: the VIDEO model or an attribute
            // named video or Video sets the flag.
            if (!hasVideo) {
                hasVideo = (model.equals(Model.VIDEO) || attributes.hasName("video") || attributes.hasName("Video"));
            }

            // Outside the two video models a video survives only with an Embed attribute;
            // otherwise the content falls back to its image, and getString throws if "image" is
            // missing.
            if (!model.equals(Model.VIDEO) && !model.equals(Model.VERTICAL_VIDEO)) {
                if (hasVideo && !attributes.hasName("Embed")) {
                    hasVideo = false;
                    video = null;
                    image = new ContentImage(json.getString("image"));
                }
            }

            // Applies to every model, video ones included: an embed replaces the native video, and
            // the Poster attribute supplies the image when the JSON image is empty.
            if (hasVideo && attributes.hasName("Embed")) {
                hasVideo = false;
                embedded = true;
                embed = attributes.getStringByName("Embed");
                String finalImage = json.optString("image", "");
                if (finalImage.isEmpty()){
                    finalImage = attributes.getStringByName("Poster");
                }
                image = new ContentImage(finalImage);
            }

            if (attributes.hasName("GPS Latitudine") && attributes.hasName("GPS Longitudine")) {
                double lat = attributes.getDoubleByName("GPS Latitudine");
                double lng = attributes.getDoubleByName("GPS Longitudine");
                // Only 0,0 counts as no location; for example 45.4, 0.0 still yields a LatLng
                // because one non-zero coordinate is enough.
                if (lat != 0d || lng != 0d) {
                    location = new LatLng(lat, lng);
                } else {
                    location = null;
                }
            } else {
                location = null;
            }

            if (attributes.hasName("Comune")) {
                city = attributes.getStringByName("Comune");
            } else {
                city = null;
            }

            commentsCount = json.optInt("comments", 0);
            author = new Author(baseUrl, json, attributes);

            // The pattern has no zone or milliseconds, so the device zone applies, and trailing
            // text after the seconds is ignored because parse reads from the start. An unparseable
            // value falls back to the current time, while a missing key throws.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ITALY);
            Date date;
            try {
                date = sdf.parse(json.getString("created_at"));
            } catch (ParseException e) {
                date = new Date();
            }
            created = date;
            if (attributes.hasName("Prezzo")) {
                price = attributes.getStringByName("Prezzo");
            } else {
                price = null;
            }
            if (attributes.hasName("Gratis")) {
                free = attributes.getStringByName("Gratis");
            } else {
                free = null;
            }
            if (attributes.hasName("Corpo")) {
                body = attributes.getStringByName("Corpo");
            } else {
                body = null;
            }

            JSONArray relatedjava = json.optJSONArray("relateds");
            // On the Today host no relateds are ever flagged, whatever the relateds array holds.
            haveRelateds = !isToday() && !(relatedjava == null || relatedjava.length() == 0);

            tags = new ArrayList<>();
            JSONArray tagsArray = json.optJSONArray("tags");
            if (tagsArray != null) {
                for (int i = 0; i < tagsArray.length(); i++) {
                    tags.add(new Tag(Tag.Type.ARGUMENT, baseUrl, tagsArray.getJSONObject(i)));
                }
            }

            // Person and zone come from the attributes list, not top-level JSON, and are null when
            // absent.
            Attributes.Attribute personJson = attributes.getByName("Persona");
            if (personJson != null) {
                person = new Tag(Tag.Type.PERSON, baseUrl, personJson);
            } else {
                person = null;
            }

            Attributes.Attribute zoneJson = attributes.getByName("Zona");
            if (zoneJson != null) {
                zone = new Tag(Tag.Type.ZONE, baseUrl, zoneJson);
            } else {
                zone = null;
            }

            attachments = new ArrayList<>();
            // This local array shadows the field, hence this.attachments below; entries the
            // factory returns as null are skipped.
            JSONArray attachments = json.optJSONArray("attachments");
            if (attachments != null && attachments.length() > 0) {
                for (int i = 0; i < attachments.length(); i++) {
                    ContentMedia media = ContentMedia.fromAttachmentJson(attachments.getJSONObject(i));
                    if (media != null) {
                        this.attachments.add(media);
                    }
                }
            }
            // An empty list becomes null, which ContentBody checks for before building attachment
            // items.
            if (this.attachments.size() == 0) {
                this.attachments = null;
            }
            categories = new ArrayList<>();
            JSONArray categoriesArray = json.optJSONArray("categories");
            if (categoriesArray != null) {
                for (int i = 0; i < categoriesArray.length(); i++) {
                    categories.add(new Tag(Tag.Type.CATEGORY, baseUrl, categoriesArray.getJSONObject(i)));
                }
            }
            views = json.optInt("views", 0);
            weight = json.optInt("weight", 0);
            // Events and every community model carry event info; the other models leave it null.
            if (model.equals(Model.EVENT) || model.equals(Model.COMMUNITY_EVENT) || model.equals(Model.COMMUNITY_REPORTS)|| model.equals(Model.COMMUNITY_PRODUCT)|| model.equals(Model.COMMUNITY_DISCUSSION)) {
                eventInfo = new EventInfo(attributes);
            } else {
                eventInfo = null;
            }
            if (model.equals(Model.FILM)) {
                filmInfo = new FilmInfo(attributes);
            } else {
                filmInfo = null;
            }
        } catch (Throwable e) {
            // Putting throw before the call tells the compiler this path ends, so final fields
            // need no assignment in the catch; the caught throwable itself, checked or not, is
            // what propagates.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // created must be non-null here, and the JSON constructor always sets it; nullable
        // parcelables such as location, person and zone go through writeParcelable, which accepts
        // null.
        dest.writeString(id);
        dest.writeString(domain);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(webPageUrl);
        dest.writeLong(created.getTime());
        dest.writeParcelable(image, flags);
        dest.writeParcelable(video, flags);
        dest.writeParcelable(location, flags);
        dest.writeInt(commentsCount);
        dest.writeString(baseUrl);
        dest.writeParcelable(author, flags);
        dest.writeByte((byte) (haveRelateds ? 1 : 0));
        dest.writeByte((byte) (hasVideo ? 1 : 0));
        dest.writeByte((byte) (embedded ? 1 : 0));
        dest.writeTypedList(tags);
        dest.writeParcelable(person, flags);
        dest.writeParcelable(zone, flags);
        dest.writeTypedList(categories);
        dest.writeString(city);
        dest.writeString(price);
        dest.writeString(free);
        dest.writeString(body);
        dest.writeString(embed);
        dest.writeString(model.name());
        ContentMedia.writeAllToParcel(attachments, dest, flags);
        dest.writeInt(views);
        dest.writeInt(weight);
        dest.writeParcelable(eventInfo, flags);
        dest.writeParcelable(filmInfo, flags);
        dest.writeParcelable(user, flags);
    }

    public boolean paginated() {
        return false;
    }

    /**
     * Uses the app's default base URL for links and media.
     */
    public ContentDetails(JSONObject json) {
        this(APICtrl.BASE_URL, json);
    }

    public String getId() {
        return id;
    }

    public String getDomain() {
        return domain;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<Tag> getTags() {
        return tags;
    }

    public ArrayList<ContentMedia> getAttachments() {
        return attachments;
    }

    public Model getModel() {
        return model;
    }

    public ContentVideo getVideo() {
        return video;
    }

    public LatLng getLocation() {
        return location;
    }

    public String getCity() {
        return city;
    }

    /**
     * Order is zone, then person, then argument tags; categories are not included.
     */
    public List<Tag> getAllTags() {
        List<Tag> allTags = new ArrayList<>();
        if (zone != null) {
            allTags.add(zone);
        }
        if (person != null) {
            allTags.add(person);
        }
        allTags.addAll(tags);
        return allTags;
    }

    public int getWeight() {
        return weight;
    }

    public String getFree() {
        return free;
    }

    public Tag getZone() {
        return zone;
    }

    public Tag getPerson() {
        return person;
    }

    public String getDescription() {
        return description;
    }

    public Date getCreated() {
        return created;
    }

    /**
     * Null when the JSON gave no usable image and no video thumbnail or poster branch set one.
     */
    @Nullable
    public ContentImage getImage() {
        return image;
    }

    public Author getAuthor() {
        return author;
    }

    public int getViews() {
        return views;
    }

    public int getCommentsCount() {
        return commentsCount;
    }

    public String getPrice() {
        return price;
    }

    public boolean isVideo() {
        return hasVideo;
    }

    public boolean haveRelateds() {
        return haveRelateds;
    }

    public boolean isEmbed() {
        return embedded;
    }

    public String getBody() {
        return body;
    }

    public String getEmbed() {
        return embed;
    }

    public EventInfo getEventInfo() {
        return eventInfo;
    }

    public FilmInfo getFilmInfo() {
        return filmInfo;
    }

    public String getWebPageURl() {
        return webPageUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public List<Tag> getCategories() {
        return categories;
    }

    public boolean isPremium() {
        return premium;
    }

    /**
     * Takes the raw API model name, not a Model value; true unless the name equals one of the
     * seven non-community enum names, ignoring case only for ARTICLE and BLOG.
     */
    public boolean isFeedContent(String model){
        return !model.equalsIgnoreCase(Model.ARTICLE.name()) && !model.equalsIgnoreCase(Model.BLOG.name()) && !model.equals(Model.EVENT.name()) && !model.equals(Model.REPORTS.name()) && !model.equals(Model.FILM.name()) && !model.equals(Model.VIDEO.name()) && !model.equals(Model.VERTICAL_VIDEO.name());
    }

    public User getUser() {
        return user;
    }

    // Rethrows checked JSON exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
