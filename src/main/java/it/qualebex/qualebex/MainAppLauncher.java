package it.qualebex.qualebex;

import android.app.Application;

import com.gartetro.iab.GartetroCMP;
import com.gartetro.iab.GartetroCMPConfig;
import com.google.firebase.FirebaseApp;

import it.qualebex.qualebex.analytics.QualeBexAnalytics;
import it.qualebex.qualebex.analytics.QualeBexWebAnalytics;
import it.qualebex.qualebex.service.DMPJSInterface;
import it.qualebex.qualebex.ui.utils.AppInfo;
import it.qualebex.qualebex.utils.QualeBexSession;

/**
 * The application: counts the launches, restores the session, starts the consent manager and sets
 * up the analytics before any screen opens.
 */
public class MainAppLauncher extends Application {

    /**
     * Consent purpose that covers measuring, which the analytics need.
     */
    public static final int MEASUREMENT_PURPOSE = 5;

    /**
     * Static flags shared across screens. They live only as long as the process.
     */
    public static boolean isNavigateFromCMP;
    public static boolean showFeedWizard;

    public QualeBexWebAnalytics analytics;
    public DMPJSInterface dmp;

    @Override
    public void onCreate() {
        super.onCreate();
        // Firebase comes first, because the analytics objects below call
        // FirebaseAnalytics.getInstance.
        FirebaseApp.initializeApp(this);
        // The consent manager must be ready before initConsentAnalytics reads its purposes.
        GartetroCMP.initialize(this, new GartetroCMPConfig.Builder()
                .setGdprEnabled(true)
                .setForceConsent(true)
                .build());
        // Created before initConsentAnalytics, which reads its Firebase instance.
        QualeBexAnalytics.createInstance(this);
        analytics = new QualeBexWebAnalytics(this);
        initConsentAnalytics();
        new AppInfo(this).onAppLunch(this);
        QualeBexSession session = QualeBexSession.getInstance(this);
        session.onAppStart(this);
        // Runs after onAppStart has restored the session. Web events carry the user's token when
        // logged in, and the guest token otherwise.
        analytics.trackToken(session.isLoggedIn() ? session.getUser().getToken() : session.getGuestToken());
    }

    /**
     * Analytics collect only while the user consents to measuring.
     */
    public void initConsentAnalytics() {
        // Read once here. A later change of consent takes effect only if this is called again.
        QualeBexAnalytics.getInstance(this).firebaseAnalytics.setAnalyticsCollectionEnabled(GartetroCMP.isPurposeEnabled(MEASUREMENT_PURPOSE));
    }

    public QualeBexWebAnalytics getAnalytics() {
        return analytics;
    }

    /**
     * The audience bridge is made on first use.
     */
    public DMPJSInterface getDMP() {
        if (dmp == null) dmp = new DMPJSInterface(this);
        return dmp;
    }

    public static boolean isIsNavigateFromCMP() {
        return isNavigateFromCMP;
    }

    public static void setIsNavigateFromCMP(boolean navigateFromCMP) {
        isNavigateFromCMP = navigateFromCMP;
    }

    public static boolean isShowFeedWizard() {
        return showFeedWizard;
    }
}
