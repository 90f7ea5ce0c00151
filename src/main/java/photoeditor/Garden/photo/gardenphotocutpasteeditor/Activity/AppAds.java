package photoeditor.Garden.photo.gardenphotocutpasteeditor.Activity;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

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
    private AppOpenAd ad;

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
        AppOpenAd.load(context, appOpenAdId, new AdRequest.Builder().build(), 1, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd loaded) {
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
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                ad = null;
                listener.onAdFinished();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                ad = null;
                listener.onAdFinished();
            }
        });
        ad.show(activity);
    }
}
