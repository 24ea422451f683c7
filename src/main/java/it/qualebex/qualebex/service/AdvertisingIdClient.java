/*
 * Hands a DelayedSearchRunnable, built from the context and callback, to AsyncTask's shared
 * background executor and returns at once.
 */
package it.qualebex.qualebex.service;

import android.content.Context;
import android.os.AsyncTask;

import it.qualebex.network.CoreController;

import tasks.DelayedSearchRunnable;

public class AdvertisingIdClient{
	public static void advIdClient(Context context, CoreController.ParsedResponse<String> advertisingCallback) {
		AsyncTask.execute(new DelayedSearchRunnable(9,context,advertisingCallback ));

	}

}
