/*
 * Tracks failed requests and decides when the next one may go out. recordResponse is the only
 * method that changes state: it resets the failure count on success, 401 or 404, and otherwise
 * counts the failure and stores a next-request time taken from getBackoffDuration.
 * isRequestAllowed then checks that time. All methods lock on the same instance.
 */
package app.retry;

import com.google.firebase.installations.Utils;

import java.util.concurrent.TimeUnit;

/**
 * Backoff strategy for failed requests, based on the returned HTTP status code.
 *
 * <p>This is thread safe.
 */
public final class RetryBackoff {
  /**
   * Returned for any failure status that is not 429 or 5xx.
   */
  public static final long DEFAULT_BACKOFF_MILLIS = TimeUnit.HOURS.toMillis(24);

  /**
   * Upper limit for the exponential branch only; the 24-hour default is not capped by it.
   */
  public static final long MAX_BACKOFF_MILLIS = TimeUnit.MINUTES.toMillis(30);

  public final Utils utils = Utils.getInstance();
  /**
   * Count of consecutive failures; zero means requests are allowed right away.
   */
  public int failureCount;

  /**
   * Only read while failureCount is above zero, so reset can leave a stale value here.
   */
  public long nextRequestTime;

  public synchronized long getBackoffDuration(int httpStatusCode) {
	  // Only rate limiting and server errors use the exponential backoff
	  if ((httpStatusCode != 429) && ((httpStatusCode < 500) || (httpStatusCode >= 600))) {
		  return DEFAULT_BACKOFF_MILLIS;
	  }
    // The failure count is raised before this runs, so a first 500 gives 2^1 = 2 ms plus the
    // random delay. A count of 3 gives 8 ms plus the delay, and large counts are held at 1,800,000
    // ms.
    return (long) Math.min(Math.pow(2, failureCount) + (utils.getRandomDelayForSyncPrevention()), MAX_BACKOFF_MILLIS);
  }

  public synchronized boolean isRequestAllowed() {
	// Short-circuits on zero failures, so the time check never gates the first request or a
	// request after a reset.
	return failureCount == 0 || utils.currentTimeInMillis() > nextRequestTime;
  }

  public synchronized void reset() {
    failureCount = 0;
  }

  public synchronized void recordResponse(int httpStatusCode) {
	  if ((httpStatusCode >= 200 && httpStatusCode < 300) || httpStatusCode == 401 || httpStatusCode == 404) {
      reset();
    } else {
      failureCount++;
      long backoffDuration = getBackoffDuration(httpStatusCode);
      // Re-enters the monitor through getBackoffDuration, which is fine because Java locks are
      // reentrant.
      nextRequestTime = utils.currentTimeInMillis() + backoffDuration;
    }
  }
}
