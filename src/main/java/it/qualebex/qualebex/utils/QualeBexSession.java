/*
 * Keeps one process-wide session object. getInstance creates it on first use, and the constructor
 * loads the saved user and GPS position from a private preferences file into fields that the other
 * methods read and update. Login state is just whether user is non-null: updateSessionDetails sets
 * it, while logout and delete clear it, record the logout with analytics and hand the old token to
 * the push service. The remaining methods are thin readers and writers of single keys in the same
 * file, taking a Context on each call.
 */
package it.qualebex.qualebex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import com.facebook.login.LoginManager;

import it.qualebex.qualebex.MainAppLauncher;
import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.core.controllers.GuestSessionCtrl;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.core.models.SubscriptionOption;
import it.qualebex.qualebex.dataModels.Gps;
import it.qualebex.qualebex.dataModels.UserModel;
import it.qualebex.qualebex.service.PushNotificationsSendingTokenService;
import it.qualebex.qualebex.ui.activities.SignActivity;
import it.qualebex.qualebex.ui.utils.AppInfo;
import it.qualebex.network.uielements.VolleyUi;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * Holds the signed-in user and last GPS position in memory, backed by the
 * "qualebex.session.preferences" file; the guest token lives in the PreferencesCtrl store instead.
 */
public class QualeBexSession {

    /**
     * The file name doubles as the prefix of every key stored in it.
     */
    public final static String SESSION_PREFERENCES = "qualebex.session.preferences";
    public final static String SESSION_PREFERENCES_USER = SESSION_PREFERENCES + ".user";
    public final static String SESSION_PREFERENCES_LAST_USER = SESSION_PREFERENCES + ".last.user";
    public final static String SESSION_PREFERENCES_LAST_TYPE = SESSION_PREFERENCES + ".last.type";
    public final static String SESSION_PREFERENCES_DMP = SESSION_PREFERENCES + ".dmp";
    public final static String SESSION_PREFERENCES_GPS = SESSION_PREFERENCES + ".gps";
    public final static String SESSION_PREFERENCES_UPLOAD = SESSION_PREFERENCES + ".upload";
    /**
     * Holds a set of user ids, not a flag; see setUserZoneReassigned.
     */
    public final static String SESSION_PREFERENCES_IS_ZONE_REASSIGNED = SESSION_PREFERENCES + ".user.zone.reassigned";
    public final static String SUBSCRIPTION_OPTIONS = SESSION_PREFERENCES + ".subscription_options";
    /**
     * Both session sets hold ids as strings and are capped at 50 entries by their save methods.
     */
    public final static String HOME_SESSION_SET = SESSION_PREFERENCES + ".home_sessions";
    public final static String HOME_TOADY_SESSION_SET = SESSION_PREFERENCES + ".home_today_sessions";

    public static final String GUEST_TOKEN_KEY = "GUEST_TOKEN";

    public final PreferencesCtrl preferences;
    /**
     * Null means nobody is signed in. It is set by the constructor and by updateSessionDetails,
     * cleared by logout and delete, and has its token replaced by refreshToken.
     */
    public UserModel user;

    public Gps position;

    /**
     * Created by the first getInstance call; later calls return it and ignore their Context, so
     * the user loaded then stays in memory until changed through this object.
     */
    public static QualeBexSession instance = null;

    public QualeBexSession(Context context) {
        preferences = new PreferencesCtrl(context);

        SharedPreferences prefs = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE);

        if (prefs != null) {
            String userJsonString = prefs.getString(SESSION_PREFERENCES_USER, null);
            // Missing keys leave user and position null, so a fresh install starts logged out with
            // no position.
            if (userJsonString != null)
                user = UserModel.fromJson(userJsonString);

            String gpsJsonString = prefs.getString(SESSION_PREFERENCES_GPS, null);
            if (gpsJsonString != null)
                position = Gps.fromJson(gpsJsonString);
        }
    }

    public static QualeBexSession getInstance(Context context) {
        if (instance == null) {
            instance = new QualeBexSession(context);
        }
        return instance;
    }

    /**
     * Unlike logout, this keeps no last-user hint, leaves the subscription options in place and
     * does not report the token to analytics. It must only be called while signed in, because
     * user's token is read after the prefs are cleared.
     */
    public void delete(Context context) {

        QualeBexAnalytics.getInstance(context).trackUserLoggedOut(user);

        SharedPreferences prefs = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(SESSION_PREFERENCES_USER);
        editor.remove(SESSION_PREFERENCES_LAST_USER);
        editor.remove(SESSION_PREFERENCES_LAST_TYPE);
        editor.apply();

        // The token is taken before user is cleared, so the push service can move off the token
        // that was in use.
        String token = user.getToken();
        user = null;
        PushNotificationsSendingTokenService.switchTokenIfNeeded(context, token);
        LoginManager.getInstance().logOut();
    }

    public void deleteDmp(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(SESSION_PREFERENCES_DMP);
        editor.apply();
    }

    /**
     * Reads the default preferences, not the session file, and gives false when the key was never
     * written.
     */
    public boolean getCMP(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("IABConsent_CMPPresent", false);
    }

    public String getDeviceId(Context context) {
        return GuestSessionCtrl.getDeviceId(context);
    }

    /**
     * Gives an empty string when no value was saved; deleteDmp returns it to that state.
     */
    public String getDmp(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE);
        return prefs.getString(SESSION_PREFERENCES_DMP, "");
    }

    public String getGuestToken() {
        return preferences.getSharedPreferences().getString(GUEST_TOKEN_KEY, "");
    }

    public String getLastType(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE);
        return prefs.getString(SESSION_PREFERENCES_LAST_TYPE, "");
    }

    public String getLastUser(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE);
        return prefs.getString(SESSION_PREFERENCES_LAST_USER, "");
    }

    public String getLocalGuestToken(VolleyUi volleyUi) {
        return GuestSessionCtrl.getToken(volleyUi);
    }

    public Gps getPosition() {
        return position;
    }

    /**
     * With nothing stored, null is passed to SubscriptionOption.fromJson, so the result in that
     * case depends on that method.
     */
    public SubscriptionOption getSubscriptionOptions(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE);
        String subsritpionOptions = prefs.getString(SUBSCRIPTION_OPTIONS, null);
        return SubscriptionOption.fromJson(subsritpionOptions);
    }

    public UserModel getUser() {
        return user;
    }

    /**
     * The returned set comes straight from SharedPreferences and must not be changed by callers;
     * the save methods copy it before editing.
     */
    public Set<String> getHomeSessionSet(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE);
        Set<String> sessionSet = prefs.getStringSet(HOME_SESSION_SET, new HashSet<>());
        return sessionSet;
    }

    public Set<String> getTodayHomeSessionSet(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE);
        Set<String> sessionSet = prefs.getStringSet(HOME_TOADY_SESSION_SET, new HashSet<>());
        return sessionSet;
    }

    public void saveUserHomeSession(long id, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Cap on stored ids; the trim below makes room so that adding one more keeps the set at or
        // under 50.
        final int MAX_SIZE = 50;

        // Work on a copy: the set returned by SharedPreferences must not be modified in place
        Set<String> sessionSet = new HashSet<>(prefs.getStringSet(HOME_SESSION_SET, new HashSet<>()));
        if (sessionSet.size() >= MAX_SIZE) {
            LinkedList<String> list = new LinkedList<>(sessionSet);
            // Keeps the last 49 entries in HashSet iteration order, which is not insertion order,
            // so the dropped entry is arbitrary rather than the oldest. Example: with 50 ids,
            // subList(1, 50) keeps 49 and the new id brings the count back to 50; if the new id is
            // among those kept, 49 remain. A set of 55 also shrinks to 49, via subList(6, 55).
            list = new LinkedList<>(list.subList(sessionSet.size() - MAX_SIZE + 1, sessionSet.size()));
            sessionSet = new HashSet<>(list);
        }
        sessionSet.add(String.valueOf(id));
        editor.putStringSet(HOME_SESSION_SET, sessionSet);
        editor.apply();
    }

    /**
     * Same capped save as saveUserHomeSession, applied to the today set.
     */
    public void saveUserTodayHomeSession(long id, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        final int MAX_SIZE = 50;

        // Work on a copy: the set returned by SharedPreferences must not be modified in place
        Set<String> sessionSet = new HashSet<>(prefs.getStringSet(HOME_TOADY_SESSION_SET, new HashSet<>()));
        if (sessionSet.size() >= MAX_SIZE) {
            LinkedList<String> list = new LinkedList<>(sessionSet);
            list = new LinkedList<>(list.subList(sessionSet.size() - MAX_SIZE + 1, sessionSet.size()));
            sessionSet = new HashSet<>(list);
        }
        sessionSet.add(String.valueOf(id));
        editor.putStringSet(HOME_TOADY_SESSION_SET, sessionSet);
        editor.apply();
    }

    public Set<String> getUserZoneReassignedSet(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE);
        Set<String> sessionSet = prefs.getStringSet(SESSION_PREFERENCES_IS_ZONE_REASSIGNED, new HashSet<>());
        return sessionSet;
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    /**
     * False while signed out; otherwise compares the signed-in user's id to id with equals.
     */
    public boolean isMe(String id) {

        if (!isLoggedIn())
            return false;

        return getUser().getId().equals(id);
    }

    /**
     * Removals in one editor are applied before its puts, whatever the call order, so the
     * last-user and last-type keys cleared here are rewritten by the puts below. Like delete, it
     * requires a signed-in user, since user is dereferenced throughout.
     */
    public void logout(Context context) {

        QualeBexAnalytics.getInstance(context).trackUserLoggedOut(user);

        SharedPreferences prefs = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(SESSION_PREFERENCES_USER);
        editor.remove(SESSION_PREFERENCES_LAST_USER);
        editor.remove(SESSION_PREFERENCES_LAST_TYPE);
        editor.remove(SUBSCRIPTION_OPTIONS);

        // Only users with a non-empty email leave a hint: the email itself when they have a
        // password, else an empty string, plus the account type. Example: a password-less user
        // with an email keeps the last type but an empty last user.
        if (user.getEmail() != null && !user.getEmail().isEmpty()) {
            editor.putString(SESSION_PREFERENCES_LAST_USER, user.isHasPassword() ? user.getEmail() : "");
            editor.putString(SESSION_PREFERENCES_LAST_TYPE, user.getType());
        }
        editor.apply();
        String token = user.getToken();
        user = null;
        // Any exception, including a failed cast when the application is not a MainAppLauncher, is
        // ignored, so the logout still reaches the push service and the login SDK.
        try {
            ((MainAppLauncher) context.getApplicationContext()).getAnalytics().trackToken(token);
        } catch (Exception ex) {}

        PushNotificationsSendingTokenService.switchTokenIfNeeded(context, token);

        LoginManager.getInstance().logOut();
    }

    public void onAppStart(Context context) {
        AppInfo info = new AppInfo(context);
        // isLoggedIn guards logout, which reads user; a session carried over from a run with a
        // version code below 84 is ended.
        if (info.lastRunningVersionCode() < 84 && isLoggedIn()) {
            logout(context);
        }
    }

    /**
     * The refreshed token replaces the one in use: the signed-in user's, else the guest's. Push
     * then moves from the old token to the new one.
     */
    public void refreshToken(String newToken, Context context) {
        // Read before either store is written, so the push switch below receives the token being
        // replaced.
        String oldToken = isLoggedIn() ? user.getToken() : getGuestToken();
        // commit() writes synchronously, so the new token is on disk before tracking and push
        // switching run.
        if (isLoggedIn()) {
            // The token field is changed on the in-memory user and the whole user is
            // re-serialized, so the saved JSON matches memory.
            user.token = newToken;
            context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE).edit().putString(SESSION_PREFERENCES_USER, user.toJson()).commit();
        } else {
            // A guest's token goes to the PreferencesCtrl store under GUEST_TOKEN_KEY, where
            // getGuestToken reads it.
            preferences.getEditor().putString(GUEST_TOKEN_KEY, newToken).commit();
        }
        Log.d("REFRESH TOKEN", "token updated");
        // Failures here are ignored, so the push switch still runs.
        try {
            ((MainAppLauncher) context.getApplicationContext()).getAnalytics().trackToken(newToken);
        } catch (Exception ex) {}
        PushNotificationsSendingTokenService.switchTokenIfNeeded(context, oldToken);
    }

    public void saveDmp(String dmp, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(SESSION_PREFERENCES_DMP, dmp);
        editor.apply();
    }

    public void saveUploadNewContentInProgress(boolean isUploading, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SESSION_PREFERENCES_UPLOAD, isUploading);
        editor.apply();
    }

    public void setSubscriptionOptions(Context context, SubscriptionOption options) {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // options must not be null, since toJson is called on it.
        editor.putString(SUBSCRIPTION_OPTIONS, options.toJson());
        editor.apply();
    }

    public void setUserPosition(@NonNull Gps position, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Saved to disk first, then kept in memory; the constructor restores it from the same key
        // on the next start.
        editor.putString(SESSION_PREFERENCES_GPS, position.toJson());
        editor.apply();
        this.position = position;
    }

    public void setUserZoneReassigned(Context context, String userId) {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Copied before adding, since the set from SharedPreferences must not be changed in place;
        // adding an id already present leaves the set as it was.
        Set<String> userList = new HashSet<>(getUserZoneReassignedSet(context));
        userList.add(userId);
        editor.putStringSet(SESSION_PREFERENCES_IS_ZONE_REASSIGNED, userList);
        editor.apply();
    }

    public void showIntroFragment(Context context) {
        // logout runs first and needs a signed-in user; the sign screen opens after it.
        logout(context);
        SignActivity.openSign(context, false, false);
    }

    public void updateSessionDetails(VolleyUi volleyUi, @NonNull UserModel user, Context context) {
        // The GuestSessionCtrl token is read before the user is saved and is handed to the push
        // service as the token being replaced.
        String token = GuestSessionCtrl.getToken(volleyUi);

        SharedPreferences prefs = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // apply writes asynchronously, but the in-memory user is set right after, so isLoggedIn is
        // true at once.
        editor.putString(SESSION_PREFERENCES_USER, user.toJson());
        editor.apply();
        this.user = user;

        PushNotificationsSendingTokenService.switchTokenIfNeeded(context, token);
    }

    public boolean uploadingNewContent(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE);
        return prefs.getBoolean(SESSION_PREFERENCES_UPLOAD, false);
    }
}
