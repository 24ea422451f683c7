package it.qualebex.qualebex.core.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push notification category ("global", "today", ...) and whether the user turned it off.
 */
public class NotificationPreference {
    public final String name;
    /**
     * Mutable, so a toggle can change it without rebuilding the object.
     */
    public boolean disabled;

    /**
     * A missing name throws JSONException; a missing "disabled" reads as enabled.
     */
    public NotificationPreference(JSONObject object) throws JSONException {
        name = object.getString("name");
        disabled = object.optBoolean("disabled", false);
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
