package it.qualebex.qualebex.ui.profile;

import java.util.Locale;

/**
 * Helpers for showing users who have no picture.
 */
public final class UserUtils {

    private UserUtils() {
    }

    /**
     * The initials shown in place of a missing avatar: the first letter of the first two words of
     * the name, upper case ("mario rossi" gives "MR", "Anna" gives "A"). A null or blank name
     * gives an empty string.
     */
    public static String getAuthorPlaceholder(String name) {
        // A null name has no words; a blank one splits to a single empty word, skipped below, so
        // both give "".
        if (name == null) return "";
        StringBuilder initials = new StringBuilder();
        for (String word : name.trim().split("\\s+")) {
            if (word.isEmpty()) continue;
            initials.appendCodePoint(word.codePointAt(0));
            if (initials.length() >= 2) break;
        }
        // A fixed locale keeps the upper-casing the same whatever the device language is.
        return initials.toString().toUpperCase(Locale.ITALY);
    }
}
