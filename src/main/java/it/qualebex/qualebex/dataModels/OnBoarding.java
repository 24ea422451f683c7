/*
 * Holds the title, description, two button labels and optional image of one onboarding page, and
 * builds a fixed two-page list in getOnBoardingItemList. The text fields are final, and only the
 * image reference is non-final. Pages pass between components as Parcelable: four strings are
 * written, then an optional bitmap, and they are read back in that same order.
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

public class OnBoarding implements Parcelable {

    /**
     * Returns a new list on each call. The first page has no image, while the second loads its
     * image from a drawable resource through ContextCompat. The first title is assembled by
     * Logger.concat from three pieces.
     */
    public static ArrayList<OnBoarding> getOnBoardingItemList(final Context context)
    {
        ArrayList<OnBoarding> onBoardingItems = new ArrayList<>();

        onBoardingItems.add(
                new OnBoarding(
                        context, Logger.concat("Benvenuto nell’app\ndi notizie di ", "b".toUpperCase(), "ologna"),
                        "Leggi le ultime notizie dalla tua città e dal tuo quartiere, scopri nuovi " +
                                "eventi e contribuisci con le tue segnalazioni", "Continua",
                        "La tua città in diretta", null
                )
        );

        onBoardingItems.add(
                new OnBoarding(
                        context, "Resta al passo con le notizie in tempo reale della tua zona e " +
                        "della tua città",
                        "Attiva le notifiche. Puoi modificare questa impostazione in un secondo " +
                        "momento nelle impostazioni del tuo dispositivo",

                        "Attiva le notifiche", "No, grazie",
                        ContextCompat.getDrawable(context, R.drawable.onboarding_notification)
                )
        );

        return onBoardingItems;
    }

    private Context context;
    private final String title;
    private final String description;
    private final String confirmBtnText;
    private final String skipBtnText;
    private Drawable image;

    public static final Creator<OnBoarding> CREATOR = new Creator<OnBoarding>() {
        @Override
        public OnBoarding createFromParcel(Parcel in) {
            return new OnBoarding(in);
        }

        @Override
        public OnBoarding[] newArray(int size) {
            return new OnBoarding[size];
        }
    };

    /**
     * The string arguments run title, description, confirm text, skip text. Swapping two of them
     * still compiles but shows texts in the wrong places.
     */
    public OnBoarding(Context context, String title, String description, String confirmBtnText, String skipBtnText, @Nullable Drawable image) {
        this.title = title;
        this.description = description;
        this.confirmBtnText = confirmBtnText;
        this.skipBtnText = skipBtnText;
        this.image = image;
        this.context = context;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getConfirmBtnText() {
        return confirmBtnText;
    }

    public String getSkipBtnText() {
        return skipBtnText;
    }

    public Drawable getImage() {
        return image;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Only a BitmapDrawable image is written as its bitmap. Any other drawable, and a null image,
     * are both written as null, so the Parcel constructor restores them as a null image.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.confirmBtnText);
        dest.writeString(this.skipBtnText);
        dest.writeParcelable(image instanceof BitmapDrawable ? ((BitmapDrawable) image).getBitmap() : null, flags);
    }

    public OnBoarding(Parcel in) {
        this.title = in.readString();
        this.description = in.readString();
        this.confirmBtnText = in.readString();
        this.skipBtnText = in.readString();

        // Wrapped with system Resources, so the restored drawable takes its density from the
        // system rather than from an app context.
        Bitmap imageB = in.readParcelable(Bitmap.class.getClassLoader());
        this.image = imageB != null ? new BitmapDrawable(Resources.getSystem(), imageB) : null;
    }

}
