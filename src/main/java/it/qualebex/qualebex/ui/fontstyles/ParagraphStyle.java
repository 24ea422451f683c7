/*
 * Maps each typography name to three style resources, one per screen-width class. Constants built
 * with a single style use it at every size. getStyle works out the width class from the first
 * Context it receives and stores it in a static field shared by every constant. Later calls reuse
 * that value and do not use their Context to measure the screen again.
 */
package it.qualebex.qualebex.ui.fontstyles;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import androidx.annotation.StyleRes;

import it.qualebex.qualebex.AppResources.style;

/**
 * This enumeration represents a set of typography styles, each resolved by screen size.
 */
public enum ParagraphStyle {

    // Styles enumeration
    LARGE_TITLE     (style.LargeTitle_Small,    style.LargeTitle_Medium,    style.LargeTitle_Large),
    TITLE_1         (style.Title1_Small,        style.Title1_Medium,        style.Title1_Large),
    TITLE_2         (style.Title2_Small,        style.Title2_Medium,        style.Title2_Large),
    /**
     * One-argument constants resolve to the same style on small, medium and large screens.
     */
    SUMMARY         (style.Summary),
    BODY            (style.Body),
    BODY_TITLE_1    (style.BodyTitle1),
    BODY_TITLE_2    (style.BodyTitle2),
    CAPTION         (style.Caption),
    SUBHEAD         (style.Subhead),
    FOOTNOTE        (style.Footnote),
    CALLOUT         (style.Callout),
    HEADLINE        (style.Headline),
    ITEM_TITLE      (style.ItemTitle_Small,     style.ItemTitle_Medium,     style.ItemTitle_Large),
    SUBTITLE        (style.Subtitle),
    HEADLINE_LARGE  (style.HeadlineLarge_Small, style.HeadlineLarge_Medium, style.HeadlineLarge_Large),
    HEADLINE_SMALL  (style.HeadlineSmall_Small, style.HeadlineSmall_Medium, style.HeadlineSmall_Large),
    SECTION_TITLE   (style.SectionTitle),
    SERVICE_TITLE   (style.ServiceTitle),
    ITEM_SUMMARY    (style.ItemSummary_Small,   style.ItemSummary_Medium,   style.ItemSummary_Large),
    AUTHOR_BYLINE   (style.AuthorByline),
    TIMESTAMP       (style.Timestamp),
    BLOCKQUOTE_TEXT (style.BlockquoteText),
    BODY_H13456     (style.BodyH13456),
    HILIGHTED       (style.Hilighted),
    // Headline small serif style
    HEADLINE_SMALL_SERIF(style.HeadlineSmallSerif_Small, style.HeadlineSmallSerif_Medium, style.HeadlineSmallSerif_Large),

    // Service title smaller
    SERVICE_TITLE_SMALL (style.ServiceTitleSmall);

    // Static resources
    public final static int SCREEN_SMALL = 1;
    public final static int SCREEN_MEDIUM = 2;
    public final static int SCREEN_LARGE = 3;
    /**
     * Null until the first getStyle call. Nothing here clears it, so a later change in screen
     * width, such as after rotation, is not measured again.
     */
    public static Integer cachedScreenType = null;

    /**
     * The width in dp is the pixel width divided by density, and both limits are inclusive. For
     * example, 1080 px at density 3.0 gives 360 dp, which is over 340 and at most 430, so the
     * result is SCREEN_MEDIUM; exactly 340 dp gives SCREEN_SMALL.
     */
    public static int readScreenType(Context context) {
        Point size = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(size);
        float density = context.getResources().getDisplayMetrics().density;
        float screenWidthDp = size.x / density;

        if(screenWidthDp <= 340)
            return SCREEN_SMALL;
        if(screenWidthDp <= 430)
            return SCREEN_MEDIUM;
        return SCREEN_LARGE;
    }

    @StyleRes private final int small;
    @StyleRes private final int large;
    @StyleRes private final int medium;

    /**
     * Fills all three sizes with the one resource.
     */
    ParagraphStyle(@StyleRes int style) {
        this.small = style;
        this.large = style;
        this.medium = style;
    }

    // Constructors
    ParagraphStyle(@StyleRes int small, @StyleRes int medium, @StyleRes int large) {
        // Arguments arrive as small, medium, large, matching the column order of the enum entries.
        // The fields are assigned by name, so their declaration order does not matter.
        this.small = small;
        this.large = large;
        this.medium = medium;
    }

    @StyleRes
    public int getStyle(Context context) {
        if(cachedScreenType == null)
            cachedScreenType = readScreenType(context);
        // default shares the SCREEN_LARGE branch, so any value other than 1 or 2 resolves to the
        // large style.
        switch(cachedScreenType) {
            default:
            case SCREEN_LARGE: return large;
            case SCREEN_MEDIUM: return medium;
            case SCREEN_SMALL: return small;
        }
    }
}
