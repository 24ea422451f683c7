/*
 * Chooses which of two server client id string resources the app uses, by whether the running
 * package name is in a fixed list.
 */
package it.qualebex.qualebex.utils;

import android.content.Context;

import it.qualebex.qualebex.R;

import java.util.ArrayList;

public class GCloudApp {

    /**
     * The list is rebuilt on every call, and matching is exact string equality, so a package not
     * spelled exactly as listed, including one with an added suffix, gets the second id.
     */
    public static String getServerClientId(Context context) {
        ArrayList<String> appUsingFirstClientId = new ArrayList<>();
        appUsingFirstClientId.add("it.qualebex.baritoday");
        appUsingFirstClientId.add("it.qualebex.bolognatoday");
        appUsingFirstClientId.add("it.qualebex.bresciatoday");
        appUsingFirstClientId.add("it.qualebex.cataniatoday");
        appUsingFirstClientId.add("it.qualebex.firenzetoday");
        appUsingFirstClientId.add("it.qualebex.foggiatoday");
        appUsingFirstClientId.add("it.qualebex.forlitoday");
        appUsingFirstClientId.add("it.qualebex.genovatoday");
        appUsingFirstClientId.add("it.qualebex.ilpiacenza");
        appUsingFirstClientId.add("it.qualebex.lecceprima");
        appUsingFirstClientId.add("it.qualebex.milanotoday");
        appUsingFirstClientId.add("it.qualebex.napolitoday");
        appUsingFirstClientId.add("it.qualebex.palermotoday");
        appUsingFirstClientId.add("it.qualebex.perugiatoday");
        appUsingFirstClientId.add("it.qualebex.romatoday");
        appUsingFirstClientId.add("it.qualebex.romatodaydev");
        appUsingFirstClientId.add("it.qualebex.torinotoday");
        appUsingFirstClientId.add("it.qualebex.trevisotoday");
        appUsingFirstClientId.add("it.qualebex.veneziatoday");
        appUsingFirstClientId.add("it.qualebex.pordenonetoday");
        appUsingFirstClientId.add("it.qualebex.viterbotoday");
        appUsingFirstClientId.add("it.qualebex.ferraratoday");

        // Example: a context whose package is exactly one of the listed names gets
        // server_client_id_1; any other name, even an empty one, gets server_client_id_2.
        if (appUsingFirstClientId.contains(context.getPackageName()))
            return context.getString(R.string.server_client_id_1);

        return context.getString(R.string.server_client_id_2);
    }
}
