/*
 * Robolectric tests for ad handling: the splash delay before MainActivity opens, the banner in
 * EraseActivity gated by the count kept in AdPrefs, and AppAds.showAd going on when no full-screen
 * ad is loaded. The helpers drive the main looper's clock, so timed tasks run only when a test
 * advances it.
 */
package photoeditor.Garden.photo.gardenphotocutpasteeditor.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import photoeditor.Garden.photo.gardenphotocutpasteeditor.R;
import util.AdPrefs;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the main looper by the gap from the current uptime to t, running every task due by
     * then.
     */
    private static void idleTo(long t) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(t - SystemClock.uptimeMillis()));
    }

    /**
     * Stores count as the shared ad count, gives EraseActivity a 40 by 30 base bitmap to open on,
     * and returns its ad container once pending tasks have run.
     */
    private static ViewGroup eraseAds(int count) {
        AdPrefs.setAdCount(RuntimeEnvironment.getApplication(), count);
        GardenActivity.baseBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Activity a = Robolectric.buildActivity(EraseActivity.class).setup().get();
        idle();
        return a.findViewById(R.id.ad_view_container);
    }

    /** Splash: opens MainActivity only once its 7600 ms delay has passed. */
    @Test
    public void splashOpensHomeAfterDelay() {
        // t0 and t1 bracket setup: the start must not have happened 7599 ms after the earliest
        // possible post, and must have happened 7600 ms after the latest.
        long t0 = SystemClock.uptimeMillis();
        Activity s = Robolectric.buildActivity(FirstSplash.class).setup().get();
        long t1 = SystemClock.uptimeMillis();
        idleTo(t0 + 7599);
        assertNull(shadowOf(s).getNextStartedActivity());
        idleTo(t1 + 7600);
        assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertTrue(s.isFinishing());
    }

    /** Banner screens: read the shared AdPrefs count, request nothing past the cap, hide the container on a failed load. */
    @Test
    public void bannerFollowsSharedCountAndCap() {
        // At count 9 no banner view is added; at 8 an AdView is added and the container is
        // expected GONE after its load fails.
        ViewGroup over = eraseAds(9);
        assertEquals(0, over.getChildCount());
        ViewGroup under = eraseAds(8);
        assertTrue(under.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertEquals(View.GONE, under.getVisibility());
    }

    /** AppAds: showAd calls back at once with no ad loaded; My Album opens MyCreation through it. */
    @Test
    public void fullScreenAdStepGoesOn() {
        boolean[] done = {false};
        // done is an array so the lambda can set it; checking it right after showAd shows the
        // callback ran before showAd returned.
        AppAds.getInstance(RuntimeEnvironment.getApplication()).showAd(() -> done[0] = true);
        assertTrue(done[0]);
        // READ_MEDIA_IMAGES is granted before MainActivity starts, so the My Album click is
        // expected to start MyCreation directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        home.findViewById(R.id.my_album).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MyCreation.class.getName(), next.getComponent().getClassName());
    }
}
