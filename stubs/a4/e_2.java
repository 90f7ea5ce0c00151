// Stand-in for the Google Mobile Ads SDK (shrunk names), which cannot be had here. There is no
// ad server: every load answers "no fill" through its failure callback.
package a4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

/** A native ad loader, built with {@link a_2}. */
public class e_2 {
    private final c_2 listener;

    private e_2(c_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad: the "no fill" answer is posted to the listener on the main looper. */
    public void a(f_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.e(new l_2("No fill."));
            }
        });
    }

    /** Builder for the loader. */
    public static class a_2 {
        private c_2 listener = new c_2();

        public a_2(Context context, String adUnitId) {
        }

        /** The listener for a loaded ad; with no ad served it is never called. */
        public a_2 c(NativeAd.OnNativeAdLoadedListener loadedListener) {
            return this;
        }

        public a_2 e(c_2 listener) {
            this.listener = listener;
            return this;
        }

        public e_2 a() {
            return new e_2(listener);
        }
    }
}
