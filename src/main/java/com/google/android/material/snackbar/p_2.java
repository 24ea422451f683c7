/*
 * Holds one scheduled record: a weakly held callback, a duration code and a paused flag.
 */
package com.google.android.material.snackbar;

import java.lang.ref.WeakReference;

public final class p_2 {
    public final WeakReference<i_2> a;

    public int b;

    public boolean c;

    public p_2(int duration, i_2 callback) {
        a = new WeakReference<>(callback);
        this.b = duration;
    }

}
