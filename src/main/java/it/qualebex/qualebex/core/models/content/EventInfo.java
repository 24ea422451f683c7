/*
 * Holds the editorial details of an event, built either from an Attributes lookup by Italian field
 * names or from a Parcel. The Attributes constructor asks for each text field with an empty-string
 * default and scales the rating into the range 0 to 1. writeToParcel and the Parcel constructor
 * handle the same eleven fields in the same order, because Parcel values are read back by
 * position. The getters return the stored values, except getHours, which adds a label.
 */
package it.qualebex.qualebex.core.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import it.qualebex.qualebex.core.models.content.details.Attributes;

public class EventInfo implements Parcelable {

    public final double rating;

    public final String location;

    public final String street;

    public final String dateFrom;

    public final String dateTo;

    public final String hours;

    public final String price;

    public final String free;

    public String webSite;

    public final String artist;

    public final String typology;

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value into the wrong field.
     */
    public EventInfo(Parcel parcel){
        rating      = parcel.readDouble();
        location    = parcel.readString();
        street      = parcel.readString();
        dateFrom    = parcel.readString();
        dateTo      = parcel.readString();
        hours       = parcel.readString();
        price       = parcel.readString();
        free        = parcel.readString();
        webSite     = parcel.readString();
        artist      = parcel.readString();
        typology    = parcel.readString();
    }

    public static final Creator<EventInfo> CREATOR = new Creator<EventInfo>() {
        @Override
        public EventInfo createFromParcel(Parcel p) {
            return new EventInfo(p);
        }

        @Override
        public EventInfo[] newArray(int size) {
            return new EventInfo[size];
        }
    };

    public EventInfo(Attributes attributes) {

        // The editorial vote is clamped to 0..10 and then divided by 10, so 7.5 gives 0.75, a
        // negative vote gives 0.0 and 15 gives 1.0.
        rating          = Math.min(Math.max(attributes.optDoubleByName("Voto Redazione", 0.0), 0.0), 10.0) / 10.0;
        location        = attributes.optStringByName("Location", "");
        street          = attributes.optStringByName("Via", "");
        dateFrom        = attributes.optStringByName("Dal", "");
        dateTo          = attributes.optStringByName("Al", "");
        hours           = attributes.optStringByName("Orario", "");
        price           = attributes.optStringByName("Costo Biglietto", "");
        free            = attributes.optStringByName("Gratis", "");
        webSite         = attributes.optStringByName("Sito Web", "");

        // The site is stored under two spellings of the key, so the lower-case one is tried only
        // when the first gave nothing.
        if (webSite == null || webSite.isEmpty()) {
            webSite     = attributes.optStringByName("Sito web", "");
        }

        artist          = attributes.optStringByName("Persona", "");
        typology        = attributes.optStringByName("Tipologia", "");
    }

    public String getArtist() {
        return artist;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public String getFree() {
        return free;
    }

    public String getHours() {
        // An empty value is returned as is, so callers get no bare label; "10-18" becomes "Orario
        // : 10-18".
        return (hours.isEmpty()) ? hours : "Orario : "+hours;
    }

    public String getLocation() {
        return location;
    }

    public String getPrice() {
        return price;
    }

    public double getRating() {
        return rating;
    }

    public String getStreet() {
        return street;
    }

    public String getTypology() {
        return typology;
    }

    public String getWebSite() {
        return webSite;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int i) {
        p.writeDouble(rating);
        p.writeString(location);
        p.writeString(street);
        p.writeString(dateFrom);
        p.writeString(dateTo);
        p.writeString(hours);
        p.writeString(price);
        p.writeString(free);
        p.writeString(webSite);
        p.writeString(artist);
        p.writeString(typology);
    }
}
