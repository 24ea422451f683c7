/*
 * Describes one row of an input form, with its label, hint, optional icon, row kind, field id,
 * error text and entered value, and supplies four fixed row lists: plain content, events,
 * discussions and products. Each list factory resolves its labels and icons from the given Context
 * and marks some labels by passing them with "*" to Logger.appendMarker. Every list ends with a
 * divider, a media row and a send action. Rows are Parcelable so they can cross component
 * boundaries. Only description, error and value can change after construction.
 */
package it.qualebex.qualebex.dataModels;

import AppLogger.Logger;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import it.qualebex.qualebex.R;

import java.util.ArrayList;

public class NewContent implements Parcelable {

    /**
     * Kind of row, independent of ContentId, so one kind can carry several ids; in the event list,
     * for example, INPUT is used for the TITLE, HOURS and WEB_SITE rows.
     */
    public enum ContentType {
        DESCRIPTION, INPUT, POSITION, GPS, DROP_MENU, POP_UP, MEDIA, CALENDAR, DIV, ACTION, SWITCH
    }

    /**
     * Identifies which field a row fills. Its name() is what the parcel carries, so renaming a
     * constant changes the parcelled form.
     */
    public enum ContentId {
        TITLE, DESCRIPTION, INPUT, PRICE, POSITION, STREET, STREET_NUMBER, CITY, ARGUMENTS,
        DROP_MENU, POP_UP, MEDIA, DATE, HOURS, WEB_SITE, DIV, ACTION
    }

    /**
     * title and the two enums are final. Description, icon, error and value are per-instance
     * state.
     */
    private final String title;
    private String description;
    private Drawable icon;
    private final ContentType contentType;
    private final ContentId contentId;
    /**
     * Every list factory starts each row with an empty error and, except for the visibility pop-up
     * rows, an empty value.
     */
    private String error;
    private String value;
    private Context context;

    public static final Creator<NewContent> CREATOR = new Creator<NewContent>() {
        @Override
        public NewContent createFromParcel(Parcel in) {
            return new NewContent(in);
        }

        @Override
        public NewContent[] newArray(int size) {
            return new NewContent[size];
        }
    };

    /**
     * Stores the arguments as given, without checks. Title, description and icon may be null, as
     * the divider rows pass them. contentType and contentId must not be null if the row will be
     * parcelled, because writeToParcel calls name() on both.
     */
    public NewContent(
            final Context context, String title, String description, @Nullable Drawable icon,
            ContentType contentType, ContentId contentId, String error, String value)
    {
        this.context = context;
        this.contentId = contentId;
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.contentType = contentType;
        this.value = value;
        this.error = error;
    }

    /**
     * Builds a new list on each call with seven rows in this order: title input, description,
     * position, visibility pop-up, divider, media and send. Only the description and position
     * labels get the "*" marker.
     */
    public static ArrayList<NewContent> getContentItemList(final Context context)
    {
        ArrayList<NewContent> newContentsList = new ArrayList<>();

        newContentsList.add(
                new NewContent(
                        context, context.getString(R.string.new_upload_title),
                        context.getString(R.string.new_content_upload_title_desc),
                        null, ContentType.INPUT, ContentId.TITLE,
                        "", ""
                ));

        newContentsList.add(
                new NewContent(
                        context,
                        Logger.appendMarker(context.getString(R.string.all_description), "*"),
                        context.getString(R.string.new_content_upload_desc),
                        null, ContentType.DESCRIPTION, ContentId.DESCRIPTION,
                        "", ""
                ));

        newContentsList.add(
                new NewContent(
                        context,
                        Logger.appendMarker(context.getString(R.string.position), "*"),
                        context.getString(R.string.all_location_where),
                        ContextCompat.getDrawable(context, R.drawable.navigation_white),
                        ContentType.POSITION, ContentId.POSITION,
                        "", ""
                ));

        // The description and the initial value come from the same string resource, so the pop-up
        // starts with that choice already as its value.
        newContentsList.add(
                new NewContent(
                        context,
                        context.getString(R.string.new_discussion_visibility),
                        context.getString(R.string.upload_edit_zone_1),
                        ContextCompat.getDrawable(context, R.drawable.arrow_down),
                        ContentType.POP_UP, ContentId.POP_UP,
                        "", context.getString(R.string.upload_edit_zone_1)
                ));

        // This divider row has no title, description or icon; only its kind and id are set.
        newContentsList.add(
                new NewContent(
                        context, null, null, null, ContentType.DIV, ContentId.INPUT,
                        "", ""
                ));

        newContentsList.add(
                new NewContent(
                        context, context.getString(R.string.content_upload), null, null,
                        ContentType.MEDIA, ContentId.MEDIA,
                        "", ""
                ));

        newContentsList.add(
                new NewContent(
                        context, context.getString(R.string.all_send), null, null, ContentType.ACTION,
                        ContentId.ACTION, "", ""
                ));

        return newContentsList;
    }

    /**
     * Builds eleven rows in this order: title, description, date, hours, position, visibility
     * pop-up, price switch, web site, divider, media and send. The title, description, date and
     * position labels get the "*" marker.
     */
    public static ArrayList<NewContent> getEventsItemList(final Context context)
    {
        ArrayList<NewContent> newEventsList = new ArrayList<>();

        // Local alias reused for the title, hours and web-site rows.
        ContentType input = ContentType.INPUT;

        newEventsList.add(
                new NewContent(
                        context,
                        Logger.appendMarker(context.getString(R.string.new_event_upload_title), "*"),
                        context.getString(R.string.new_event_upload_title_desc),
                        null, input, ContentId.TITLE,
                        "", ""
                ));

        newEventsList.add(
                new NewContent(
                        context,
                        Logger.appendMarker(context.getString(R.string.all_description), "*"),
                        context.getString(R.string.new_event_upload_desc),
                        null, ContentType.DESCRIPTION, ContentId.DESCRIPTION,
                        "", ""
                ));

        // The date row pairs the CALENDAR kind with the DATE id and a calendar icon.
        newEventsList.add(
                new NewContent(
                        context,
                        Logger.appendMarker(context.getString(R.string.new_event_upload_date_title), "*"),
                        context.getString(R.string.new_event_upload_date_desc),
                        ContextCompat.getDrawable(context, R.drawable.calendar),
                        ContentType.CALENDAR, ContentId.DATE,
                        "", ""
                ));

        newEventsList.add(
                new NewContent(
                        context, context.getString(R.string.new_event_upload_time_title),
                        context.getString(R.string.new_event_upload_time_desc),
                        null, input, ContentId.HOURS, "", ""
                ));

        newEventsList.add(
                new NewContent(
                        context, Logger.appendMarker(context.getString(R.string.position), "*"),
                        context.getString(R.string.all_location_where),
                        ContextCompat.getDrawable(context, R.drawable.navigation_white),
                        ContentType.POSITION, ContentId.POSITION,
                        "", ""
                ));

        newEventsList.add(
                new NewContent(
                        context,
                        context.getString(R.string.new_discussion_visibility),
                        context.getString(R.string.upload_edit_zone_1),
                        ContextCompat.getDrawable(context, R.drawable.arrow_down),
                        ContentType.POP_UP, ContentId.POP_UP,
                        "", context.getString(R.string.upload_edit_zone_1)
                ));

        // The price row is a SWITCH with only a title; its description and icon are null.
        newEventsList.add(
                new NewContent(
                        context, context.getString(R.string.all_price), null, null,
                        ContentType.SWITCH, ContentId.PRICE,
                        "", ""
                ));

        newEventsList.add(
                new NewContent(
                        context, context.getString(R.string.new_event_upload_web_title),
                        context.getString(R.string.new_event_upload_web_desc),
                        null, input, ContentId.WEB_SITE,
                        "", ""
                ));

        newEventsList.add(
                new NewContent(
                        context, null, null, null, ContentType.DIV, ContentId.DIV,
                        "", ""
                ));

        newEventsList.add(
                new NewContent(
                        context, context.getString(R.string.content_upload), null, null,
                        ContentType.MEDIA, ContentId.MEDIA,
                        "", ""
                ));

        newEventsList.add(
                new NewContent(
                        context, context.getString(R.string.all_send), null, null,
                        ContentType.ACTION, ContentId.ACTION, "", ""
                ));

        return newEventsList;
    }

    /**
     * Builds eight rows: title, arguments drop menu, description, position, visibility pop-up,
     * divider, media and send. The title, arguments and description labels get the marker, but
     * position does not.
     */
    public static ArrayList<NewContent> getDiscussionItemList(final Context context)
    {
        ArrayList<NewContent> newDiscussionList = new ArrayList<>();

        newDiscussionList.add(
                new NewContent(context,
                        Logger.appendMarker(context.getString(R.string.new_upload_title), "*"),
                        context.getString(R.string.new_upload_title_desc),
                        null, ContentType.INPUT, ContentId.TITLE,
                        "", ""
                ));

        // This is the only DROP_MENU row in the four lists. Its value starts empty, unlike the
        // pop-up rows, whose value is preset.
        newDiscussionList.add(
                new NewContent(
                        context,
                        Logger.appendMarker(context.getString(R.string.new_discussion_argument), "*"),
                        context.getString(R.string.new_discussion_argument_desc),
                        ContextCompat.getDrawable(context, R.drawable.arrow_down),
                        ContentType.DROP_MENU, ContentId.ARGUMENTS,
                        "", ""
                ));

        newDiscussionList.add(
                new NewContent(
                        context,
                        Logger.appendMarker(context.getString(R.string.all_description), "*"),
                        context.getString(R.string.new_content_upload_desc),
                        null, ContentType.DESCRIPTION, ContentId.DESCRIPTION,
                        "", ""
                ));

        newDiscussionList.add(
                new NewContent(
                        context,
                        context.getString(R.string.position),
                        context.getString(R.string.all_location_where),
                        ContextCompat.getDrawable(context, R.drawable.navigation_white),
                        ContentType.POSITION, ContentId.POSITION,
                        "", ""
                ));

        newDiscussionList.add(
                new NewContent(
                        context,
                        context.getString(R.string.new_discussion_visibility),
                        context.getString(R.string.upload_edit_zone_1),
                        ContextCompat.getDrawable(context, R.drawable.arrow_down),
                        ContentType.POP_UP, ContentId.POP_UP,
                        "", context.getString(R.string.upload_edit_zone_1)
                ));

        newDiscussionList.add(
                new NewContent(
                        context, null, null, null, ContentType.DIV, ContentId.DIV,
                        "", ""
                ));

        newDiscussionList.add(
                new NewContent(
                        context, context.getString(R.string.content_upload), null, null,
                        ContentType.MEDIA, ContentId.MEDIA,
                        "", ""
                ));

        newDiscussionList.add(
                new NewContent(
                        context, context.getString(R.string.all_send), null, null,
                        ContentType.ACTION, ContentId.ACTION, "", ""
                ));

        return newDiscussionList;

    }

    /**
     * Builds eight rows: title, description, price switch, position, visibility pop-up, divider,
     * media and send. Only the title and description labels get the marker. The media row takes
     * its label from a different string resource than the media rows of the other three lists.
     */
    public static ArrayList<NewContent> getProductItemList(final Context context)
    {
        ArrayList<NewContent> newProductList = new ArrayList<>();

        newProductList.add(
                new NewContent(context,
                        Logger.appendMarker(context.getString(R.string.new_product_upload_title), "*"),
                        context.getString(R.string.new_product_upload_title_desc),
                        null, ContentType.INPUT, ContentId.TITLE,
                        "", ""
                ));

        newProductList.add(
                new NewContent(
                        context,
                        Logger.appendMarker(context.getString(R.string.all_description), "*"),
                        context.getString(R.string.new_product_upload_desc),
                        null, ContentType.DESCRIPTION, ContentId.DESCRIPTION,
                        "", ""
                ));

        newProductList.add(
                new NewContent(
                        context, context.getString(R.string.all_price), null, null,
                        ContentType.SWITCH, ContentId.PRICE, "", ""
                ));

        newProductList.add(
                new NewContent(
                        context,
                        context.getString(R.string.position),
                        context.getString(R.string.all_location_where),
                        ContextCompat.getDrawable(context, R.drawable.navigation_white),
                        ContentType.POSITION, ContentId.POSITION,
                        "", ""
                ));

        newProductList.add(
                new NewContent(
                        context,
                        context.getString(R.string.new_discussion_visibility),
                        context.getString(R.string.upload_edit_zone_1),
                        ContextCompat.getDrawable(context, R.drawable.arrow_down),
                        ContentType.POP_UP, ContentId.POP_UP,
                        "", context.getString(R.string.upload_edit_zone_1)
                ));

        newProductList.add(
                new NewContent(
                        context, null, null, null, ContentType.DIV, ContentId.DIV,
                        "", ""
                ));

        newProductList.add(
                new NewContent(
                        context, context.getString(R.string.content_add_new_media), null, null,
                        ContentType.MEDIA, ContentId.MEDIA,
                        "", ""
                ));

        newProductList.add(
                new NewContent(
                        context, context.getString(R.string.all_send), null, null,
                        ContentType.ACTION, ContentId.ACTION, "", ""
                ));

        return newProductList;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Drawable getIcon() {
        return icon;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public ContentId getContentId() {
        return contentId;
    }

    public String getError() {
        return error;
    }

    public String getValue() {
        return value;
    }

    /**
     * description, error and value are the only fields that can change after construction. Every
     * other field is fixed once the row is built.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes title, description, icon bitmap, contentId name, contentType name, error and value,
     * in that order; the Parcel constructor must read them in the same order. Only a
     * BitmapDrawable's bitmap is written. Any other drawable, and a null icon, are both written as
     * null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeParcelable(icon instanceof BitmapDrawable ? ((BitmapDrawable) icon).getBitmap() : null, flags);
        dest.writeString(this.contentId.name());
        dest.writeString(this.contentType.name());
        dest.writeString(this.error);
        dest.writeString(this.value);
    }

    /**
     * Reads the fields in writeToParcel's order. A non-null bitmap is wrapped with system
     * Resources, so its density comes from the system, not from an app context. valueOf throws
     * IllegalArgumentException when the string matches no constant, and NullPointerException when
     * it is null.
     */
    public NewContent(Parcel in) {
        this.title = in.readString();
        this.description = in.readString();

        Bitmap iconB = in.readParcelable(Bitmap.class.getClassLoader());
        this.icon = iconB != null ? new BitmapDrawable(Resources.getSystem(), iconB) : null;

        this.contentId = ContentId.valueOf(in.readString());
        this.contentType = ContentType.valueOf(in.readString());
        this.error = in.readString();
        this.value = in.readString();
    }

}
