/*
 * Tracks launches and the stored version in shared preferences. onAppLunch bumps a start counter
 * and moves the stored version into the last-run slot, and the getters read those values back.
 * Call onAppLunch at launch before the getters, since it sets the last-run code that
 * isAppVersionUpdated compares.
 */
package it.qualebex.qualebex.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppInfo {
  public final Context context;

  public AppInfo(Context context) {
    this.context = context;
  }

  /**
   * Reads and writes through its context argument, not the field.
   */
  public void onAppLunch(Context context) {
    //App version & count
    SharedPreferences firstLaunch = context.getSharedPreferences("qualebex.session.preferences", Context.MODE_PRIVATE);
    boolean isFirstLaunch = firstLaunch.getBoolean("qualebex.session.preferences.global.first.launch", true);
    SharedPreferences startsPrefs = context.getSharedPreferences("app.starts", Context.MODE_PRIVATE);
    // On a fresh install the count goes from 0 to 1. If the first-launch flag is already false but
    // no count is stored, it starts from 1 and becomes 2.
    int startCount = startsPrefs.getInt("starts.count", isFirstLaunch ? 0 : 1);
    SharedPreferences.Editor startPrefsEditor = startsPrefs.edit();
    startPrefsEditor.putInt("starts.count", ++startCount).apply();
    SharedPreferences versionPrefs = context.getSharedPreferences("app.version", Context.MODE_PRIVATE);
    // Current values fall back to the last-run ones, which in turn fall back to 247 and "7.5.4".
    int versionCode = versionPrefs.getInt("version.code", versionPrefs.getInt("version.code.last", 247));
    String versionName = versionPrefs.getString("version.name", versionPrefs.getString("version.name.last", "7.5.4"));
    SharedPreferences.Editor versionsPrefsEditor = versionPrefs.edit();
    // The last-run values take the previously stored current values, while the current code and name always
    // become 247 and "7.5.4".
    versionsPrefsEditor.putInt("version.code.last", versionCode).putInt("version.code", 247).putString("version.name.last", versionName).putString("version.name", "7.5.4").apply();
  }

  public int lastRunningVersionCode() {
    SharedPreferences versionPrefs = context.getSharedPreferences("app.version", Context.MODE_PRIVATE);
    int last = versionPrefs.getInt("version.code.last", 247);
    return last;
  }

  public boolean isAppVersionUpdated() {
    // Returns true only when the stored last-run code is below 247, and with nothing stored the
    // default of 247 makes it false.
    return lastRunningVersionCode() < 247;
  }

  public int startsCount() {
    SharedPreferences preferences = context.getSharedPreferences("app.starts", Context.MODE_PRIVATE);
    return preferences.getInt("starts.count", 0);
  }
}
