/*
 * Holds integer resource identifiers for two string resources, read as static fields.
 */
package it.qualebex.network;

public final class AppResources {

    public static final class string {
        public static int app_name = 2131951678;
        public static int loading_url_tag = 2131952041;
    }
}
