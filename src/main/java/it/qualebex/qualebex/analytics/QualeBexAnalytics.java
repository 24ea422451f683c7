/*
 * Sends the app's analytics events to Firebase Analytics through one shared instance.
 * createInstance makes that instance, and getInstance makes it only if none exists yet. Each
 * tracking method fills a Bundle and passes it to sendEvent, which logs it under the event name.
 * The carousel and video helpers build the bundles that related events share. Login and sign-up
 * set the Firebase user id, and logout clears it after its own event. Other methods set user
 * properties, which persist beyond a single event.
 */
package it.qualebex.qualebex.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import it.qualebex.qualebex.core.models.content.multimedia.ContentData;
import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;
import it.qualebex.qualebex.dataModels.UserModel;

import java.util.List;

/**
 * App events sent to Firebase Analytics; one instance for the whole app. Numbered events carry
 * their category and action numbers as the screens send them.
 */
public class QualeBexAnalytics {

    /**
     * Replaced by every createInstance call. getInstance creates it only while it is still null.
     */
    public static QualeBexAnalytics instance;

    public final FirebaseAnalytics firebaseAnalytics;

    public QualeBexAnalytics(Context context) {
        // Uses the application context, so this object, kept in a static field, holds no activity.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    public static QualeBexAnalytics createInstance(Context context) {
        // Overwrites any earlier instance, so callers holding the old one keep a separate object.
        instance = new QualeBexAnalytics(context);
        return instance;
    }

    public static QualeBexAnalytics getInstance(Context context) {
        // Made on first use when createInstance has not run yet.
        if (instance == null) createInstance(context);
        return instance;
    }

    public void sendEvent(String name, Bundle params) {
        firebaseAnalytics.logEvent(name, params);
    }

    /**
     * label and id may be null; the Bundle stores null strings as they are.
     */
    public void track(int category, int action, String label, String id) {
        Bundle params = new Bundle();
        params.putInt("category", category);
        params.putInt("action", action);
        params.putString("label", label);
        params.putString("id", id);
        sendEvent("app_event", params);
    }

    public void trackScreen(Activity activity, String screen) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screen);
        // The screen class is the activity's simple class name; for example, an activity named
        // HomeActivity gives "HomeActivity".
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.getClass().getSimpleName());
        sendEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    public void trackSubscribedProperties(String name, String value) {
        firebaseAnalytics.setUserProperty(name, value);
    }

    private void trackLogin(String method, UserModel user) {
        // A null user clears the user id before the login event is sent.
        firebaseAnalytics.setUserId(user == null ? null : user.getId());
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.METHOD, method);
        sendEvent(FirebaseAnalytics.Event.LOGIN, params);
    }

    public void trackUserLoggedInWithUserPass(UserModel user) {
        trackLogin("user_pass", user);
    }

    public void trackUserLoggedInWithFacebook(UserModel user) {
        // The method is the user's own type; "oauth" is used only when there is no user.
        trackLogin(user == null ? "oauth" : user.getType(), user);
    }

    public void trackUserRegisteredWithFacebook(Activity activity, UserModel user) {
        // Same user-id handling as trackLogin, but it sends a sign-up with a fixed method and the
        // activity's class name.
        firebaseAnalytics.setUserId(user == null ? null : user.getId());
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.METHOD, "oauth_facebook");
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.getClass().getSimpleName());
        sendEvent(FirebaseAnalytics.Event.SIGN_UP, params);
    }

    /**
     * The user id is cleared from the events that follow.
     */
    public void trackUserLoggedOut(UserModel user) {
        Bundle params = new Bundle();
        // A null user sends an empty type.
        params.putString("user_type", user == null ? "" : user.getType());
        sendEvent("logout", params);
        // Cleared after the event, so the logout event itself still carries the previous user id.
        firebaseAnalytics.setUserId(null);
    }

    public void trackUserNotificationEnabled(UserModel user, boolean enabled) {
        // Stored as the text "true" or "false", and it stays on later events as a user property.
        firebaseAnalytics.setUserProperty("notifications", String.valueOf(enabled));
        Bundle params = new Bundle();
        params.putBoolean("enabled", enabled);
        // Any user object at all counts as logged in.
        params.putBoolean("logged", user != null);
        sendEvent("notifications_enabled", params);
    }

    public void trackPrivacyOptIn() {
        sendEvent("privacy_opt_in", new Bundle());
    }

    public void trackHomeScrolled(UserModel user, int position) {
        Bundle params = new Bundle();
        params.putInt("position", position);
        params.putBoolean("logged", user != null);
        sendEvent("home_scrolled", params);
    }

    public void trackFeedHomeUsage(int action, boolean today, int position, boolean firstView) {
        Bundle params = new Bundle();
        params.putInt("action", action);
        params.putBoolean("today", today);
        params.putInt("position", position);
        params.putBoolean("first_view", firstView);
        sendEvent("feed_home_usage", params);
    }

    public void trackFeedContentViewed(List<BlockItemNews> items, boolean today, int position, long duration) {
        Bundle params = new Bundle();
        // Only the number of items is sent, and the list must not be null.
        params.putInt("items", items.size());
        params.putBoolean("today", today);
        params.putInt("position", position);
        params.putLong("duration", duration);
        sendEvent("feed_content_viewed", params);
    }

    public void trackAdvTime(long millis, String adId, int index) {
        Bundle params = new Bundle();
        params.putLong("millis", millis);
        params.putString("id", adId);
        params.putInt("index", index);
        sendEvent("adv_time", params);
    }

    private Bundle carousel(BlockItemNews news, ContentData.Ratio ratio, boolean validText, String url) {
        Bundle params = new Bundle();
        // Missing news or ratio gives null values, and the ratio is sent by its enum name.
        params.putString("id", news == null ? null : news.getId());
        params.putString("ratio", ratio == null ? null : ratio.name());
        params.putBoolean("text", validText);
        params.putString("url", url);
        return params;
    }

    public void trackInfographicCarouselStart(BlockItemNews news, ContentData.Ratio ratio, boolean validText, String url) {
        sendEvent("info_carousel_start", carousel(news, ratio, validText, url));
    }

    public void trackInfographicCarouselCompleted(BlockItemNews news, ContentData.Ratio ratio, boolean validText, String url, boolean seen) {
        // Shares the start event's fields and adds whether the carousel was seen.
        Bundle params = carousel(news, ratio, validText, url);
        params.putBoolean("seen", seen);
        sendEvent("info_carousel_completed", params);
    }

    public void trackPreferences(boolean saved) {
        Bundle params = new Bundle();
        params.putBoolean("saved", saved);
        sendEvent("preferences", params);
    }

    public void trackPreferencesSkip(int count, boolean often) {
        Bundle params = new Bundle();
        params.putInt("count", count);
        params.putBoolean("often", often);
        sendEvent("preferences_skip", params);
    }

    public void trackReportCreated() {
        sendEvent("report_created", new Bundle());
    }

    /**
     * The two strings always go under the keys category and label. trackSocialVideoView puts the
     * article id under category and the video id under label.
     */
    private void video(String name, String category, String label) {
        Bundle params = new Bundle();
        params.putString("category", category);
        params.putString("label", label);
        sendEvent(name, params);
    }

    public void trackVerticalVideoStart(String category, String label) {
        video("vertical_video_start", category, label);
    }

    public void trackVerticalVideoCompleted(String category, String label) {
        video("vertical_video_completed", category, label);
    }

    public void trackSocialVideoView(String articleId, String videoId) {
        video("social_video_view", articleId, videoId);
    }
}
