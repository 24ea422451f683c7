// Replacement of this part of the Gartetro consent (IAB TCF CMP) SDK, which can't be had here:
// written from its callers.
package com.gartetro.iab.internal.tasks.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's tasks one after the other on a background thread.
 */
public class TaskManager {

	private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "GartetroCMP tasks");
		thread.setDaemon(true);
		return thread;
	});

	public void addTask(Runnable task) {
		executor.execute(task);
	}

}
