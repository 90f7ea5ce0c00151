/*
 * Keeps one app-open ad in memory and controls when it is shown. AppOpenAdManager allows one load
 * at a time, treats a loaded ad as usable for four hours, and starts a new load after each
 * dismissal, failed show or missed show. Activity start callbacks record which activity the ad
 * appears over. Display is triggered by the process-level start event below API 33, or on demand
 * by showAdWithListener with a completion callback. When the class first loads, a folder for the
 * app is created under the public Downloads directory.
 */
package photoeditor.Garden.photo.gardenphotocutpasteeditor.Activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.util.Date;

/**
 * Application-wide setup. It initialises the ads SDK, tracks the last started activity through
 * lifecycle callbacks, and offers an app-open ad from onStart() below API 33.
 */
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {

    /**
     * Set in onCreate to the running Application object.
     */
    private static MyApplication instance;

    /**
     * Both paths are resolved once, when the class is initialised, from the public Downloads
     * directory.
     */
    public static File downloadDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
    public static File appDir = new File(downloadDir,  "Garden Photo Editor");
    static {
        // mkdirs also creates any missing parent directories. This runs only once per process, at
        // class load.
        if(!appDir.exists()){
            appDir.mkdirs();
        }
    }


    @Override
    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    public interface OnAdCompleteListener {
        void onComplete();
    }

    /**
     * The listener runs at once when no fresh ad is held, or after the ad is dismissed or fails to
     * show. It is not called when an ad is already showing.
     */
    public void showAdWithListener(Activity activity, MyApplication.OnAdCompleteListener listener) {
        appOpenAdManager.showAd(activity, listener);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        // From API 33 on, the start event no longer shows the ad, so display then happens only
        // through showAdWithListener.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            appOpenAdManager.showAdIfAvailable(currentActivity);
        }
    }

    /**
     * Holds the single ad together with its loading, showing and timestamp state. All of it is
     * read and written by the callbacks below.
     */
    private class AppOpenAdManager {

        /**
         * Null until a load succeeds, and reset to null after each dismissal or failed show.
         */
        private AppOpenAd appOpenAd = null;
        /**
         * Blocks overlapping requests; it is cleared on both load success and load failure.
         */
        private boolean isLoadingAd = false;
        private boolean isShowingAd = false;
        /**
         * Epoch milliseconds of the last successful load, used for the four-hour freshness check.
         */
        private long loadTime = 0;

        public AppOpenAdManager() {
        }

        private void loadAd(Context context) {
            // Nothing is requested while a load is in flight or while a fresh ad is already held.
            if (isLoadingAd || isAdAvailable()) {
                return;
            }

            isLoadingAd = true;
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(
                    context, AppAds.appOpenAdId, request,
                    1,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                            isLoadingAd = false;
                            // The timestamp is taken at load time, so freshness counts from when
                            // the ad arrived, not from when it is shown.
                            loadTime = (new Date()).getTime();

                            Log.d("AppOpenAdManager", "onAdLoaded.");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // The held ad is left untouched, so a later showAd that finds nothing
                            // available starts another load.
                            isLoadingAd = false;

                            Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
                        }
                    });
        }

        /**
         * True only when an ad is held and loaded under four hours ago.
         */
        private boolean isAdAvailable() {
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
        }

        /**
         * Uses an empty listener, since the start-event path has nothing to continue afterwards.
         */
        private void showAdIfAvailable(Activity activity) {
            showAd(activity, new MyApplication.OnAdCompleteListener() {
                @Override
                public void onComplete() {

                }
            });
        }

        private void showAd(Activity activity,MyApplication.OnAdCompleteListener listener) {
            if (isShowingAd) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
                return;
            }

            // With no fresh ad, the caller is released at once and a load is started for next
            // time.
            if (!isAdAvailable()) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                listener.onComplete();
                loadAd(activity);
                return;
            }

            Log.d("AppOpenAdManager", "Will show ad.");
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Clearing the ad before loadAd matters: otherwise isAdAvailable would still
                    // be true and the reload would be skipped.
                    appOpenAd = null;
                    isShowingAd = false;

                    Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");

                    listener.onComplete();
                    loadAd(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {

                    appOpenAd = null;
                    isShowingAd = false;

                    Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.getMessage());

                    listener.onComplete();
                    loadAd(activity);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
                }
            });
            // Set before show(activity) so that a start event during display does not replace
            // currentActivity.
            isShowingAd = true;
            appOpenAd.show(activity);
        }

        private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
            // For 4 hours the limit is 3600000 × 4 = 14,400,000 ms. An ad loaded 3 h ago
            // (10,800,000 ms) passes, while one from 5 h ago fails.
            long dateDifference = (new Date()).getTime() - loadTime;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }
    }

    /**
     * The activity the start-event path shows the ad over. It is updated on every activity start
     * except while an ad is showing.
     */
    private Activity currentActivity;
    private MyApplication.AppOpenAdManager appOpenAdManager;

    public MyApplication() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Callbacks are registered before any activity can start, so currentActivity gets filled
        // in.
        registerActivityLifecycleCallbacks(this);

        instance = this;

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Process-level events arrive through the DefaultLifecycleObserver methods above, and
        // onStart is where the ad is triggered.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // The manager must exist before an activity starts, because onActivityStarted reads its
        // isShowingAd flag.
        appOpenAdManager = new MyApplication.AppOpenAdManager();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

}
