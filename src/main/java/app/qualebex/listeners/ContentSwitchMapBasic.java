/*
 * Builds two static tables that turn a NewContent content id or content type into a small case
 * number, indexed by the constant's ordinal, so a switch can branch on that number. Both arrays
 * are filled once, when the class is first loaded. A slot for a constant that is not listed stays
 * 0, which no listed case uses.
 */
package app.qualebex.listeners;

import it.qualebex.qualebex.dataModels.NewContent;

/**
 * Ordinal lookup tables for switches over NewContent ids and types.
 */
public abstract class ContentSwitchMapBasic {
    /**
     * Sized from values() so every ordinal has a slot; it covers five ids numbered 1 to 5 in
     * listing order, e.g. looking up POSITION yields 3.
     */
    public static final int[] $SwitchMap$it$qualebex$qualebex$dataModels$NewContent$ContentId = new int[NewContent.ContentId.values().length];
    public static final int[] $SwitchMap$it$qualebex$qualebex$dataModels$NewContent$ContentType;

    static {
        // Each assignment sits in its own try, so a constant absent from the enum at runtime
        // raises NoSuchFieldError for that slot only, leaving it 0 while the rest of the table
        // still fills.
        try {
            $SwitchMap$it$qualebex$qualebex$dataModels$NewContent$ContentId[NewContent.ContentId.TITLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$it$qualebex$qualebex$dataModels$NewContent$ContentId[NewContent.ContentId.DESCRIPTION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$it$qualebex$qualebex$dataModels$NewContent$ContentId[NewContent.ContentId.POSITION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$it$qualebex$qualebex$dataModels$NewContent$ContentId[NewContent.ContentId.MEDIA.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$it$qualebex$qualebex$dataModels$NewContent$ContentId[NewContent.ContentId.POP_UP.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        // Assigned here rather than at its declaration, after the id table is built; it covers
        // four types, with GPS mapped to 3.
        $SwitchMap$it$qualebex$qualebex$dataModels$NewContent$ContentType = new int[NewContent.ContentType.values().length];
        try {
            $SwitchMap$it$qualebex$qualebex$dataModels$NewContent$ContentType[NewContent.ContentType.POP_UP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$it$qualebex$qualebex$dataModels$NewContent$ContentType[NewContent.ContentType.POSITION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$it$qualebex$qualebex$dataModels$NewContent$ContentType[NewContent.ContentType.GPS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$it$qualebex$qualebex$dataModels$NewContent$ContentType[NewContent.ContentType.MEDIA.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
