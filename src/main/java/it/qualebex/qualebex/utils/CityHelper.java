package it.qualebex.qualebex.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Italian towns with their province code, and the international dialling prefixes, both read
 * from the app assets.
 */
public class CityHelper {

    /**
     * One "Town;XX" line per town, XX being the province code.
     */
    public static final String CITIES_ASSET = "cities.txt";
    /**
     * One "+NN" prefix per line.
     */
    public static final String PREFIXES_ASSET = "prefixes.txt";

    /**
     * The keys are town names normalised by key(); the values are trimmed province codes.
     */
    public final HashMap<String, String> provinces = new HashMap<>();

    /**
     * A missing or unreadable asset leaves the table empty, so every town has no province.
     */
    public static CityHelper newInstance(Context context) {
        CityHelper helper = new CityHelper();
        try {
            for (String line : readLines(context, CITIES_ASSET)) {
                // Lines with more or fewer than one ";" are skipped.
                String[] parts = line.split(";");
                // When a town appears twice, the later line wins.
                if (parts.length == 2) helper.provinces.put(key(parts[0]), parts[1].trim());
            }
        } catch (IOException e) {
            Log.e("CityHelper", "Unable to read " + CITIES_ASSET, e);
        }
        return helper;
    }

    /**
     * The province code of a town, matched ignoring case; "" when the town is null or unknown.
     */
    public String getProvinceForCity(String city) {
        if (city == null) return "";
        String province = provinces.get(key(city));
        return province != null ? province : "";
    }

    public static ArrayList<String> getPrefixList(Context context) throws IOException {
        // Unlike newInstance, this throws when the asset can't be read.
        return readLines(context, PREFIXES_ASSET);
    }

    public static String key(String city) {
        // Stored names and looked-up names both pass through here, so lookups ignore case and
        // surrounding spaces. A fixed locale keeps this independent of the device language.
        return city.trim().toLowerCase(Locale.ITALY);
    }

    /**
     * The non-blank lines of an asset, trimmed.
     */
    public static ArrayList<String> readLines(Context context, String asset) throws IOException {
        ArrayList<String> lines = new ArrayList<>();
        // The asset is read as UTF-8 so accented town names come through intact. The reader is
        // closed even when reading fails.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(asset), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) lines.add(line.trim());
            }
        }
        return lines;
    }
}
