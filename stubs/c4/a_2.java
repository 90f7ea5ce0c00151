// Stand-in for the Google Mobile Ads SDK (shrunk names), which cannot be had here. There is no
// ad server: every load answers "no fill" through its failure callback.
package c4;

import a4.f_2;
import a4.k_2;
import a4.l_2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** An app-open (full-screen) ad. */
public class a_2 {
    private k_2 callback;

    /** Loads an ad: the "no fill" answer is posted to the callback on the main looper. */
    public static void b(Context context, String adUnitId, f_2 request, int orientation, final a_3 callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(new l_2("No fill."));
            }
        });
    }

    /** Sets the full-screen content callback. */
    public void c(k_2 callback) {
        this.callback = callback;
    }

    /** Shows the ad; there is no ad content here, so it reports a failure to show. */
    public void d(Activity activity) {
        callback.c(new a4.a_2("No ad to show."));
    }

    /** Load callback: b() an ad loaded, a() the load failed. */
    public abstract static class a_3 {
        public void b(a_2 ad) {
        }

        public void a(l_2 error) {
        }
    }
}
