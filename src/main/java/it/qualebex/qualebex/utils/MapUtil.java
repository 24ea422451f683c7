package it.qualebex.qualebex.utils;

import android.content.Context;
import android.location.Address;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Formats geocoder addresses for display.
 */
public class MapUtil {

    /**
     * The geocoder's address lines, one per line. An address without lines is built from its
     * street, number, postal code and town.
     */
    public static String getAddress(Context context, Address address) {
        return TextUtils.join("\n", getLines(address));
    }

    /**
     * The same parts as getAddress, on one line separated by commas.
     */
    public static String getSingleLineAddress(Context context, Address address) {
        return TextUtils.join(", ", getLines(address));
    }

    public static List<String> getLines(Address address) {
        List<String> lines = new ArrayList<>();
        if (address == null) return lines;

        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (!TextUtils.isEmpty(address.getAddressLine(i))) lines.add(address.getAddressLine(i));
        }
        if (!lines.isEmpty()) return lines;

        String street = address.getThoroughfare();
        if (!TextUtils.isEmpty(street)) {
            lines.add(TextUtils.isEmpty(address.getSubThoroughfare()) ? street : street + " " + address.getSubThoroughfare());
        }
        String town = address.getLocality();
        if (!TextUtils.isEmpty(town)) {
            lines.add(TextUtils.isEmpty(address.getPostalCode()) ? town : address.getPostalCode() + " " + town);
        }
        return lines;
    }
}
