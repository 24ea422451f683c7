/*
 * Worker that passes push token changes to PushNotificationCtrl. enableIfNeeded and
 * switchTokenIfNeeded wrap their argument in an Intent, from which enqueueTokenWork copies
 * OLD_TOKEN into WorkManager input data. doWork then takes the disable path when an old token is
 * present and the enable path otherwise.
 */
package it.qualebex.qualebex.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import it.qualebex.qualebex.core.controllers.PushNotificationCtrl;

public class PushNotificationsSendingTokenService extends CoreWorker {
    public final PushNotificationCtrl notificationCtrl;

    public static void enqueueTokenWork(Context context, Intent intent) {
        String oldToken = intent.getStringExtra("OLD_TOKEN");
        WorkManager manager = WorkManager.getInstance(context);
        Data data = (new Data.Builder()).putString("OLD_TOKEN", oldToken).build();
        OneTimeWorkRequest request = (new OneTimeWorkRequest.Builder(PushNotificationsSendingTokenService.class)).setInputData(data).addTag("OLD_TOKEN").build();
        // This is unique work named OLD_TOKEN with the KEEP policy. While an earlier request is
        // pending or running, a new one is ignored, together with its OLD_TOKEN value.
        manager.enqueueUniqueWork("OLD_TOKEN", ExistingWorkPolicy.KEEP, request);
    }

    public PushNotificationsSendingTokenService(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        // The controller is built with this worker, which is a VolleyUi backed by CoreWorker's
        // tagged queue.
        notificationCtrl = new PushNotificationCtrl(this);
    }

    @Override
    @NonNull
    public Result doWork() {
        Data data = getInputData();
        String oldToken = data.getString("OLD_TOKEN");

        // An empty string counts as no old token and takes the enable path.
        if (oldToken != null && !oldToken.isEmpty()) {
            notificationCtrl.disableNotificationsIfNeeded(oldToken, new EmailTextWatcher(this));
        }
        else {
            notificationCtrl.enableNotificationsIfNeeded(new PhoneTextWatcher());
        }

        // Success is reported whenever the controller call returns normally, and the input data is
        // echoed as output.
        return Result.success(data);
    }

    /**
     * The Intent carries no OLD_TOKEN, so getStringExtra yields null and doWork enables.
     */
    public static void enableIfNeeded(Context context) {
        Intent intent = new Intent(context, PushNotificationsSendingTokenService.class);

        enqueueTokenWork(context, intent);
    }

    public static void switchTokenIfNeeded(Context context, String oldToken) {
        Intent intent = new Intent(context, PushNotificationsSendingTokenService.class);
        intent.putExtra("OLD_TOKEN", oldToken);

        enqueueTokenWork(context, intent);
    }
}
