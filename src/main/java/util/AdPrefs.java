/*
 * Reads and writes one int under a fixed key in a private preferences file; getAdCount gives 0
 * until setAdCount has stored a value.
 */
package util;

import android.content.Context;

/** The ad counter that all screens share, kept in SharedPreferences. */
public class AdPrefs {
    private static final String PREFS_NAME = "ad_prefs";
    private static final String KEY_AD_COUNT = "ad_count";

    public static int getAdCount(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_AD_COUNT, 0);
    }

    /**
     * apply writes to disk in the background, but a getAdCount that follows in the same process
     * already sees the new count.
     */
    public static void setAdCount(Context context, int count) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_AD_COUNT, count).apply();
    }
}
