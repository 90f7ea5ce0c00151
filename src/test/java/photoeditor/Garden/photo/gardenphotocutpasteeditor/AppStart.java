/*
 * Reads the MAIN/LAUNCHER activity from the package manager, builds and runs it, then advances the
 * main looper's clock so the splash can start its next activity. That intent is followed into a
 * second activity, and its decor view is drawn into a bitmap.
 */
package photoeditor.Garden.photo.gardenphotocutpasteeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher does, under Robolectric as its host: the manifest's MAIN/LAUNCHER
 * activity, through the splash to the home screen, whose picture it writes to
 * target/home-screen.png. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // ResolveInfo gives the activity's class name; Class.forName loads it, and asSubclass
        // fails if the class is not an Activity.
        String launcher = context.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        Activity splash = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), launch).setup().get();
        // Moving the paused clock forward 7600 ms runs every task posted with a delay that falls
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7600));
        // This is null if the splash started nothing within that window, and the next line then
        // fails.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View screen = home.getWindow().getDecorView();
        // The decor view's size is the one it has after setup's layout; createBitmap fails if
        // either side is zero.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, so target/ must already exist.
        try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(launcher + " -> " + home.getClass().getName() + ": home screen written to target/home-screen.png");
    }
}
