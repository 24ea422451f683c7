/*
 * Holds the same kind of ordinal-to-case tables as the basic map, but for a larger set: nine
 * content ids and five content types, each numbered from 1 in listing order. Both are filled once
 * in the static initializer, on first use of the class, and any unlisted constant reads as 0.
 * Shared constants get different numbers here than in the basic table, so each switch must read
 * the table it was written against.
 */
package app.qualebex.listeners;

import it.qualebex.qualebex.dataModels.NewContent;

/**
 * Ordinal lookup tables for switches over NewContent ids and types.
 */
public abstract class ContentSwitchMapFull {
    /**
     * Nine ids run from TITLE at 1 to POP_UP at 9; for example, MEDIA's ordinal slot holds 8.
     */
    public static final int[] $SwitchMap$it$qualebex$qualebex$dataModels$NewContent$ContentId = new int[NewContent.ContentId.values().length];
    public static final int[] $SwitchMap$it$qualebex$qualebex$dataModels$NewContent$ContentType;

    static {
        // A constant missing from the enum at runtime throws NoSuchFieldError; catching it per
        // entry keeps that slot 0 without stopping the remaining assignments.
        try {
            $SwitchMap$it$qualebex$qualebex$dataModels$NewContent$ContentId[NewContent.ContentId.TITLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$it$qualebex$qualebex$dataModels$NewContent$ContentId[NewContent.ContentId.DESCRIPTION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$it$qualebex$qualebex$dataModels$NewContent$ContentId[NewContent.ContentId.DATE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$it$qualebex$qualebex$dataModels$NewContent$ContentId[NewContent.ContentId.HOURS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$it$qualebex$qualebex$dataModels$NewContent$ContentId[NewContent.ContentId.POSITION.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$it$qualebex$qualebex$dataModels$NewContent$ContentId[NewContent.ContentId.ARGUMENTS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$it$qualebex$qualebex$dataModels$NewContent$ContentId[NewContent.ContentId.WEB_SITE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$it$qualebex$qualebex$dataModels$NewContent$ContentId[NewContent.ContentId.MEDIA.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$it$qualebex$qualebex$dataModels$NewContent$ContentId[NewContent.ContentId.POP_UP.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        // There are five types here. DROP_MENU takes 2, which moves POSITION to 3, GPS to 4 and
        // MEDIA to 5 compared with the basic table.
        $SwitchMap$it$qualebex$qualebex$dataModels$NewContent$ContentType = new int[NewContent.ContentType.values().length];
        try {
            $SwitchMap$it$qualebex$qualebex$dataModels$NewContent$ContentType[NewContent.ContentType.POP_UP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$it$qualebex$qualebex$dataModels$NewContent$ContentType[NewContent.ContentType.DROP_MENU.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$it$qualebex$qualebex$dataModels$NewContent$ContentType[NewContent.ContentType.POSITION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$it$qualebex$qualebex$dataModels$NewContent$ContentType[NewContent.ContentType.GPS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$it$qualebex$qualebex$dataModels$NewContent$ContentType[NewContent.ContentType.MEDIA.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
