/*
 * Tracks the record currently shown (c) and the one waiting (d), and times how long the current
 * one stays up. Timeouts are posted to a main-looper handler as what 0 with the record as the
 * message object, so a record's pending timeout is cancelled by removing messages for that object.
 * Showing and dismissing are signalled by posting what 0 or what 1 to BaseTransientBottomBar.B
 * with the callback's a field. d and e pause and resume the current record's timeout under the
 * lock a.
 */
package com.google.android.material.snackbar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import handlers.HandlerCallback;

public final class q_2 {

    public static q_2 e;

    public final Object a = new Object();
    public final Handler b = new Handler(Looper.getMainLooper(), new HandlerCallback(this, 2));

    public p_2 c;
    public p_2 d;

    /**
     * Lazily creates the shared instance on the first call.
     */
    public static q_2 b() {
        if (e == null) {
            e = new q_2();
        }
        return e;
    }

    /**
     * Sends nothing and returns false once the callback has been garbage-collected; otherwise the
     * event code travels as arg1 of a what-1 message.
     */
    public final boolean a(p_2 record, int event) {
        final i_2 callback = record.a.get();
        if (callback != null) {
            // Remove any pending timeout for this record
            b.removeCallbacksAndMessages(record);
            Handler bottomBarHandler = BaseTransientBottomBar.B;
            bottomBarHandler.sendMessage(bottomBarHandler.obtainMessage(1, event, 0, callback.a));
            return true;
        }
        return false;
    }

    public final boolean c(i_2 callback) {
        return c != null && callback != null && c.a.get() == callback;
    }

    public final void d(i_2 callback) {
        synchronized (a) {
            // Pausing twice does nothing, because the paused flag must still be clear.
            if (c(callback) && !c.c) {
                c.c = true;
                b.removeCallbacksAndMessages(c);
            }
        }
    }

    public final void e(i_2 callback) {
        synchronized (a) {
            if (c(callback) && c.c) {
                c.c = false;
                f(c);
            }
        }
    }

    public final void f(p_2 record) {
        final int duration = record.b;

        // -2 keeps the bar shown until it is dismissed
        if (duration == -2) {
            return;
        }

        int durationMs = duration;
        // -1 is the short duration, any other non-positive value the long one
        if (duration <= 0) {
            if (duration == -1) {
                durationMs = 1500;
            } else {
                durationMs = 2750;
            }
        }
        b.removeCallbacksAndMessages(record);
        // For example, duration -1 waits 1500 ms, 0 or -3 wait 2750 ms, and 4000 waits 4000 ms.
        // Any earlier timeout for the record is dropped first, so only one is pending.
        b.sendMessageDelayed(Message.obtain(b, 0, record), durationMs);
    }

    /**
     * Promotes the waiting record to current and empties the waiting slot. With no waiting record
     * nothing changes.
     */
    public final void g() {
        if (d != null) {
            c = d;
            d = null;

            final i_2 callback = c.a.get();
            if (callback != null) {
                Handler bottomBarHandler = BaseTransientBottomBar.B;
                bottomBarHandler.sendMessage(bottomBarHandler.obtainMessage(0, callback.a));
            } else {
                // The callback is gone; clear the current record
                c = null;
            }
        }
    }

}
