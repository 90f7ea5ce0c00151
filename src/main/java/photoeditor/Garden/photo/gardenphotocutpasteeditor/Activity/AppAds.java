package photoeditor.Garden.photo.gardenphotocutpasteeditor.Activity;

import a4.a_2;
import a4.f_2;
import a4.k_2;

import android.app.Activity;
import android.content.Context;

/**
 * The app's full-screen ad: loads one ahead of time and shows it on request, then lets the caller
 * go on once it is over. Also holds the app's ad unit ids.
 */
public class AppAds {
    public static String bannerAdUnitId = "ca-app-pub-3940256099942544/6300978111";
    public static String nativeAdId = "ca-app-pub-3940256099942544/2247696110";
    public static String appOpenAdId = "ca-app-pub-3940256099942544/9257395921";

    private static AppAds instance;

    private final Context context;
    private Activity activity;
    private c4.a_2 ad;

    /** Called once the ad is over, or at once when no ad was shown. */
    public interface OnAdFinishedListener {
        void onAdFinished();
    }

    private AppAds(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AppAds getInstance(Context context) {
        if (instance == null) {
            instance = new AppAds(context);
        }
        return instance;
    }

    /** Remembers the activity to show the ad over and starts loading one. */
    public void loadAd(Activity activity) {
        this.activity = activity;
        load();
    }

    private void load() {
        c4.a_2.b(context, appOpenAdId, new f_2.a_2().c(), 1, new c4.a_2.a_3() {
            @Override
            public void b(c4.a_2 loaded) {
                ad = loaded;
            }
        });
    }

    /**
     * Shows the loaded ad and calls the listener when it is dismissed or fails to show. Without
     * one, calls the listener at once and loads one for next time.
     */
    public void showAd(final OnAdFinishedListener listener) {
        if (ad == null) {
            listener.onAdFinished();
            load();
            return;
        }
        ad.c(new k_2() {
            @Override
            public void b() {
                ad = null;
                listener.onAdFinished();
            }

            @Override
            public void c(a_2 error) {
                ad = null;
                listener.onAdFinished();
            }
        });
        ad.d(activity);
    }
}
