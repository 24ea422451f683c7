package it.qualebex.qualebex.service;

import AppLogger.Logger;

import it.qualebex.network.CoreController;

/**
 * Outcome of the worker's enable call; it is only logged, as the work result does not depend on
 * it.
 */
public final class PhoneTextWatcher implements CoreController.ParsedResponse<Void> {

    @Override
    public void onSuccess(Void result) {
        Logger.log("Push token registration done", "", "FCM");
    }

    @Override
    public void onError(String error) {
        // Nothing retries here, so a failed registration only shows in the log.
        Logger.log("Push token not registered: ", error, "FCM");
    }
}
