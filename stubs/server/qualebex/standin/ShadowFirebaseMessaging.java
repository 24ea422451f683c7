/*
 * The host's part of Firebase Cloud Messaging, a push service that can't be had here: under Robolectric there are
 * no Play services to issue the app's registration token, so FirebaseMessaging.getToken() answers with the token
 * that this installation was given. Set up for every run by robolectric.properties.
 */
package qualebex.standin;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.UUID;

@Implements(FirebaseMessaging.class)
public class ShadowFirebaseMessaging {

    /** This installation's registration token, as FCM would issue it. */
    public static String token = "fcm-" + UUID.randomUUID();

    @Implementation
    protected Task<String> getToken() {
        // Completes at once and never fails, unlike FCM's task.
        return Tasks.forResult(token);
    }
}
