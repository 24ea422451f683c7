/*
 * Switches push notifications on and off for this device and keeps per-category notification and
 * newsletter settings in step with the backend. A boolean under NOTIFICATIONS_ENABLED in shared
 * preferences records the user's choice, and the enable and disable methods write it before any
 * network work starts. Overloads that take an email ask Firebase Messaging for the device token
 * and pass the finished Task, through FcmTokenListener, to the static on*Token handlers, which
 * call APICtrl. Overloads without an email use the inherited callback getToken and a response
 * wrapper instead. The notificationPreferences map, keyed by category, is what the is*Enabled
 * checks read.
 */
package it.qualebex.qualebex.core.controllers;

import AppLogger.Logger;

import android.content.Context;

import responses.SetNewsLetterCallback;
import responses.GetNewsLetterCallback;
import responses.EnableNotificationsTokenCallback;
import responses.EnableNotificationsCallback;
import responses.DisableNotificationsTokenCallback;
import responses.DisableNotificationsCallback;
import responses.NotificationsDisabledCallback;
import responses.GlobalNotificationsTokenCallback;
import responses.EditPreferenceCallback;
import responses.FetchPreferencesTokenCallback;
import responses.NotificationPreferencesCallback;
import app.network.responses.FcmTokenListener;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.core.models.NotificationPreference;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.VolleyUi;

import java.util.HashMap;

public class PushNotificationCtrl extends UICtrl
{
    /**
     * Keyed by category name, with "global" used for the app-wide switch; this class only reads
     * entries and flips their disabled state, and never adds keys.
     */
    public final HashMap<String, NotificationPreference> notificationPreferences = new HashMap<>();
    /**
     * Built in the constructor from the view; holds the NOTIFICATIONS_ENABLED flag that isEnabled
     * reads and storeNotificationsEnabled writes.
     */
    public final PreferencesCtrl preferences;

    /**
     * Contacts the server only when the stored flag is true; otherwise it reports success at once,
     * so callers can run it without checking first. Unlike disableNotifications, it leaves the
     * stored flag as it is.
     */
    public void disableNotificationsIfNeeded(final String email, final CoreController.ParsedResponse<Void> cb)
    {
        if (!this.isEnabled())
        {
            cb.onSuccess(null);
            return;
        }
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FcmTokenListener(this, cb, email, 1));
    }

    /**
     * Completion handler for a Firebase token Task. On failure it reports an error to cb; on
     * success it logs the token and asks the server to unregister that token for the email, with
     * cb as both the success and the error target.
     */
    public static void onDisableToken(PushNotificationCtrl ctrl, CoreController.ParsedResponse cb, String email, Task t)
    {
        ctrl.getClass();
        // Task.getResult throws on a failed task, so the catch branch normally supplies the fixed
        // error code.
        if (!t.isSuccessful())
        {
            try
            {
                cb.onError((String)t.getResult());
            }
            catch (Exception e)
            {
                cb.onError("MISSING_INSTANCEID_SERVICE");
            }
            return;
        }
        final String token = (String)t.getResult();
        Logger.log("TOKEN: ", token, "FCM");
        ctrl.rest.disableNotifications(email, token, new DisableNotificationsCallback(cb, cb));
    }

    /**
     * Example: with the flag false it calls cb.onSuccess(null) and makes no request. With the flag
     * true, enableNotifications rewrites the flag to true, which leaves it unchanged.
     */
    public void enableNotificationsIfNeeded(final CoreController.ParsedResponse<Void> cb)
    {
        if (!this.isEnabled())
        {
            cb.onSuccess(null);
            return;
        }
        this.enableNotifications(cb);
    }

    public void disableNotifications(final String email, final CoreController.ParsedResponse<Void> cb)
    {
        // The flag is written first, so local state reads as off even if getting the token or the
        // server call fails afterwards.
        this.storeNotificationsEnabled(false);
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FcmTokenListener(this, cb, email, 2));
    }

    /**
     * Same flow as onDisableToken; only the response wrapper differs
     * (NotificationsDisabledCallback).
     */
    public static void onDisableTokenForward(PushNotificationCtrl ctrl, CoreController.ParsedResponse cb, String email, Task t)
    {
        ctrl.getClass();
        if (!t.isSuccessful())
        {
            try
            {
                cb.onError((String)t.getResult());
            }
            catch (Exception e)
            {
                cb.onError("MISSING_INSTANCEID_SERVICE");
            }
            return;
        }
        final String token = (String)t.getResult();
        Logger.log("TOKEN: ", token, "FCM");
        ctrl.rest.disableNotifications(email, token, new NotificationsDisabledCallback(cb, cb));
    }

    public void disableNotifications(final CoreController.ParsedResponse<Void> callback)
    {
        this.storeNotificationsEnabled(false);
        // This path uses the account or guest token from UICtrl, not the Firebase device token.
        this.getToken(new DisableNotificationsTokenCallback(this, callback));
    }

    public static void onEnableToken(PushNotificationCtrl ctrl, CoreController.ParsedResponse cb, String email, Task t)
    {
        ctrl.getClass();
        if (!t.isSuccessful())
        {
            try
            {
                cb.onError((String)t.getResult());
            }
            catch (Exception e)
            {
                cb.onError("MISSING_INSTANCEID_SERVICE");
            }
            return;
        }
        final String token = (String)t.getResult();
        Logger.log("TOKEN: ", token, "FCM");
        ctrl.rest.enableNotifications(email, token, new EnableNotificationsCallback(cb, cb));
    }

    public void enableNotifications(final String email, final CoreController.ParsedResponse<Void> cb)
    {
        this.storeNotificationsEnabled(true);
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FcmTokenListener(this, cb, email, 0));
    }

    public void enableNotifications(final CoreController.ParsedResponse<Void> callback)
    {
        this.storeNotificationsEnabled(true);
        this.getToken(new EnableNotificationsTokenCallback(this, callback));
    }

    public final void storeNotificationsEnabled(final boolean enabled)
    {
        // commit() writes synchronously, so a later isEnabled call sees the new value immediately.
        this.preferences.getEditor().putBoolean("NOTIFICATIONS_ENABLED", enabled).commit();
    }

    public void fetchNotificationPreferences(final CoreController.ParsedResponse<Void> cb)
    {
        this.getToken(new FetchPreferencesTokenCallback(this, cb));
    }

    /**
     * Handler for the email form of fetchNotificationPreferences; passes ctrl to the response
     * wrapper together with the server request.
     */
    public static void onFetchPreferencesToken(PushNotificationCtrl ctrl, CoreController.ParsedResponse cb, String email, Task t)
    {
        ctrl.getClass();
        if (!t.isSuccessful())
        {
            try
            {
                cb.onError((String)t.getResult());
            }
            catch (Exception e)
            {
                cb.onError("MISSING_INSTANCEID_SERVICE");
            }
            return;
        }
        final String token = (String)t.getResult();
        Logger.log("TOKEN: ", token, "FCM");
        ctrl.rest.getNotificationPreferences(email, token, new NotificationPreferencesCallback(ctrl, cb, cb));
    }

    /**
     * Sends the "global" category with the requested state for this token; on failure it reports
     * errors in the same way as the other handlers.
     */
    public static void onGlobalPreferenceToken(PushNotificationCtrl ctrl, CoreController.ParsedResponse cb, String email, boolean enabled, Task t)
    {
        ctrl.getClass();
        if (!t.isSuccessful())
        {
            try
            {
                cb.onError((String)t.getResult());
            }
            catch (Exception e)
            {
                cb.onError("MISSING_INSTANCEID_SERVICE");
            }
            return;
        }
        final String token = (String)t.getResult();
        Logger.log("TOKEN: ", token, "FCM");
        final APICtrl rest = ctrl.rest;
        rest.editNotificationPreference(email, token, "global", enabled, new EditPreferenceCallback(cb, cb));
    }

    /**
     * The cached "global" entry, if present, is updated before the request is sent, so
     * isGlobalEnabled reflects the change at once. If the entry is missing, only the server
     * request is made.
     */
    public void enableGlobalNotifications(final boolean enabled, final CoreController.ParsedResponse<Void> cb)
    {
        final NotificationPreference preference = this.notificationPreferences.get("global");
        if (preference != null)
        {
            preference.setDisabled(!enabled);
        }
        this.getToken(new GlobalNotificationsTokenCallback(this, enabled, cb));
    }

    public boolean isGlobalEnabled()
    {
        return this.isNotificationPreferenceEnabled("global");
    }

    /**
     * A category that is not in the map counts as disabled, so isGlobalEnabled and every category
     * check return false until entries exist.
     */
    public boolean isNotificationPreferenceEnabled(final String category)
    {
        final NotificationPreference preference = this.notificationPreferences.get(category);
        return preference != null && !preference.isDisabled();
    }

    public boolean isEnabled()
    {
        // Returns false when the key has never been written.
        return this.preferences.getSharedPreferences().getBoolean("NOTIFICATIONS_ENABLED", false);
    }

    /**
     * Static form for callers without a controller; it builds a fresh PreferencesCtrl from the
     * context and reads the same key.
     */
    public static boolean isEnabled(final Context context)
    {
        return new PreferencesCtrl(context).getSharedPreferences().getBoolean("NOTIFICATIONS_ENABLED", false);
    }

    public PushNotificationCtrl(final VolleyUi mView)
    {
        super(mView);
        this.preferences = new PreferencesCtrl(mView);
    }

    public void getNewsLetter(final CoreController.ParsedResponse<Boolean> cb)
    {
        this.rest.getNewsLetter(this.getToken(), new GetNewsLetterCallback(this, cb));
    }

    /**
     * The int is sent as text under "newsletter"; for example, 1 becomes "1". It uses the
     * synchronous getToken, which does not fetch a guest token and is marked nullable.
     */
    public void setNewsLetter(final int i, final CoreController.ParsedResponse<String> cb)
    {
        final HashMap<String, String> newsletterPreferences = new HashMap<String, String>();
        newsletterPreferences.put("newsletter", String.valueOf(i));
        this.rest.setNewsLetter(this.getToken(), newsletterPreferences, new SetNewsLetterCallback(this, cb));
    }

    /**
     * Email form that routes the Firebase token through FcmTokenListener, passing a different
     * integer from the other three callers.
     */
    public void fetchNotificationPreferences(final String email, final CoreController.ParsedResponse<Void> cb)
    {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FcmTokenListener(this, cb, email, 3));
    }
}
