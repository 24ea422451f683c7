/*
 * Sends screen views, numbered app events and social video views to Firebase Analytics, each
 * tagged with the session token last passed to trackToken. The token is shared state: anything
 * logged before trackToken is called carries a null session_token, and each later trackToken call
 * replaces the token for every event that follows.
 */
package it.qualebex.qualebex.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Screen and event tracking of the app's own statistics, joined to the session token. Events are
 * numbered by category and action, as the screens send them.
 */
public class QualeBexWebAnalytics {

    public final FirebaseAnalytics firebaseAnalytics;
    public String token;

    public QualeBexWebAnalytics(Context context) {
        // Taking the application context keeps this object from holding a reference to the context
        // it was given, such as an activity.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    public void trackScreen(String screen) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screen);
        params.putString("session_token", token);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    public void trackEvent(int category, int action, String name) {
        Bundle params = new Bundle();
        params.putInt("category", category);
        params.putInt("action", action);
        params.putString("name", name);
        params.putString("session_token", token);
        firebaseAnalytics.logEvent("app_event", params);
    }

    public void trackSocialVideoView(String articleId, String videoId) {
        Bundle params = new Bundle();
        params.putString("article", articleId);
        params.putString("video", videoId);
        params.putString("session_token", token);
        firebaseAnalytics.logEvent("social_video_view", params);
    }

    /**
     * Only stores the token; nothing is logged until a track call reads it.
     */
    public void trackToken(String token) {
        this.token = token;
    }
}
