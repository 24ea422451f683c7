package it.qualebex.qualebex.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A reaction count and whether the current user has reacted.
 */
public class Reaction implements Parcelable {
    public int reactions;
    public boolean reaction;

    /**
     * Il costruttore della classe richiedente. In questo caso prenderemo le informazioni dall'oggetto
     * indicato come parametro e costruiremo il modello.
     * @param obj The JSON object containing the basic reaction parameters
     */
    public Reaction(JSONObject obj) {
        // Missing values give a count of 0 and no reaction.
        reactions = obj.optInt("reactions", 0);
        reaction = obj.optBoolean("reaction", false);
    }

    /**
     * Restituisce il numero di reactions presenti utilizzate da parte degli utenti
     * @return reactions
     */
    public int getReactions() {
        return reactions;
    }

    /**
     * Imposta il numero di reaction che sono presenti per il post indicato
     * @param inc Il numero di reactions per il post indicato
     */
    public void setReactions(int inc) {
        reactions = inc;
    }

    /**
     * Indica lo stato (Attivo/Non attivo) della reaction liked/unliked
     * @return Indica quello che è lo stato del like per il contenuto in analisi
     */
    public boolean isReaction() {
        return reaction;
    }

    /**
     * Imposta lo stato of the user reaction della discussione del post
     * @param bool The state of the user reaction
     */
    public void setReaction(boolean bool) {
        reaction = bool;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the count and then the flag; the Parcel constructor reads them in that same
        // order.
        dest.writeInt(reactions);
        dest.writeByte((byte) (reaction ? 1 : 0));
    }
    
    public Reaction(Parcel in) {
        super();

        reactions = in.readInt();
        reaction = in.readByte() != 0;
    }
    
    public static final Creator<Reaction> CREATOR = new Creator<Reaction>() {
        @Override
        public Reaction createFromParcel(Parcel in) {
            return new Reaction(in);
        }

        @Override
        public Reaction[] newArray(int size) {
            return new Reaction[size];
        }
    };
}
