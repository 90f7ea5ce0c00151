// Stand-in for the Google Mobile Ads SDK (shrunk names), which cannot be had here. There is no
// ad server: every load answers "no fill" through its failure callback.
package a4;

import android.content.Context;

/** A banner ad size. */
public class g_2 {
    public final int width;

    private g_2(int width) {
        this.width = width;
    }

    /** The adaptive banner size for the given width in dp. */
    public static g_2 a(Context context, int width) {
        return new g_2(width);
    }
}
