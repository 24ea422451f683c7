package it.qualebex.qualebex.service;

import AppLogger.Logger;

import it.qualebex.network.CoreController;

/**
 * Outcome of the worker's disable call for an old token. Once that token is released, the
 * worker's controller registers the current one, which completes the token switch.
 */
public final class EmailTextWatcher implements CoreController.ParsedResponse<Void> {
    public final PushNotificationsSendingTokenService worker;

    public EmailTextWatcher(PushNotificationsSendingTokenService worker) {
        this.worker = worker;
    }

    @Override
    public void onSuccess(Void result) {
        Logger.log("Old push token released", "", "FCM");
        // The current token is registered only after the old one is released; PhoneTextWatcher
        // only logs that outcome.
        worker.notificationCtrl.enableNotificationsIfNeeded(new PhoneTextWatcher());
    }

    @Override
    public void onError(String error) {
        // When the release fails, the current token is not registered from here.
        Logger.log("Old push token not released: ", error, "FCM");
    }
}
