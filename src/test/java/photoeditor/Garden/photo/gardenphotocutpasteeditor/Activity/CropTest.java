/*
 * Robolectric tests for picking and cropping: the home Start button's permission and picker path,
 * FreeCropActivity on an address it cannot open, its Done button with and without a traced
 * outline, and its Rotate button. The crop helper writes a solid blue 300 by 200 PNG to the cache
 * directory and starts FreeCropActivity with that file's URI in the uri_img extra. Results are
 * read from intents, toasts, the view tree and the static SharedBitmap.bitmap.
 */
package photoeditor.Garden.photo.gardenphotocutpasteeditor.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import crop.CropView;
import photoeditor.Garden.photo.gardenphotocutpasteeditor.R;
import util.SharedBitmap;

@RunWith(RobolectricTestRunner.class)
public class CropTest {
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the activity after the main looper has run pending work, so the image is loaded
     * before a test touches it.
     */
    private static FreeCropActivity crop() throws Exception {
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FreeCropActivity.class)
                .putExtra("uri_img", Uri.fromFile(f).toString());
        FreeCropActivity a = Robolectric.buildActivity(FreeCropActivity.class, i).setup().get();
        idle();
        return a;
    }

    /**
     * Depth-first search of a view tree for a TextView showing exactly s; it is used to find the
     * snackbar's message in the decor view.
     */
    private static boolean hasText(View v, String s) {
        if (v instanceof TextView && s.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (hasText(((ViewGroup) v).getChildAt(i), s)) return true;
        return false;
    }

    /**
     * The crop_it container's layout params hold the image size the activity set, which the rotate
     * test compares.
     */
    private static ViewGroup.LayoutParams cropSize(Activity a) {
        return a.findViewById(R.id.crop_it).getLayoutParams();
    }

    /** Home Start: asks for permission without it, else opens the picker; a pick opens FreeCropActivity. */
    @Test
    public void startPicksAndOpensCrop() {
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ShadowActivity s = shadowOf(a);
        a.findViewById(R.id.start).performClick();
        // No permission is granted yet, so the first click must request READ_MEDIA_IMAGES.
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                s.getLastRequestedPermission().requestedPermissions);
        // What that click started for result is not the picker, and nothing else is queued after
        // it.
        assertNotEquals(Intent.ACTION_PICK, s.getNextStartedActivityForResult().intent.getAction());
        assertNull(s.getNextStartedActivityForResult());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        a.findViewById(R.id.start).performClick();
        ShadowActivity.IntentForResult pick = s.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // receiveResult hands the content URI back as if the picker had returned it; the activity
        // is expected to pass it on as the uri_img string.
        s.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        Intent next = s.getNextStartedActivity();
        assertEquals(FreeCropActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(uri.toString(), next.getStringExtra("uri_img"));
    }

    /** An address that cannot be opened closes the screen with a message, not a stale or null image. */
    @Test
    public void unreadableImageClosesScreen() {
        // A leftover bitmap is set first so the test can see the activity clear it.
        SharedBitmap.bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FreeCropActivity.class)
                .putExtra("uri_img", "file:///missing/img.png");
        FreeCropActivity a = Robolectric.buildActivity(FreeCropActivity.class, i).setup().get();
        // The activity is already finishing when setup returns, so it gives up during creation.
        assertTrue(a.isFinishing());
        assertEquals("Image could not be opened", ShadowToast.getTextOfLatestToast());
        assertNull(SharedBitmap.bitmap);
    }

    /** Done with no trace shows the "Please Crop it" snackbar and stays. */
    @Test
    public void doneWithoutTraceWarns() throws Exception {
        FreeCropActivity a = crop();
        a.findViewById(R.id.done).performClick();
        // One second of looper time lets the snackbar appear before the view tree is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(hasText(a.getWindow().getDecorView(), "Please Crop it"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Done after a trace masks SharedBitmap.bitmap, inside kept if closed, outside if open, and opens GardenActivity. */
    @Test
    public void doneAfterTraceMasksAndOpensGarden() throws Exception {
        // A square outline from (100,50) through corners (200,50), (200,150) and (100,150) back to
        // (100,50). All nine points close it; the first seven stop at (100,150) and leave it open.
        int[][] p = {{100, 50}, {150, 50}, {200, 50}, {200, 100}, {200, 150}, {150, 150},
                {100, 150}, {100, 100}, {100, 50}};
        // n 9 runs the closed trace and n 7 the open one; each pass starts a fresh activity.
        for (int n : new int[]{9, 7}) {
            FreeCropActivity a = crop();
            View v = ((ViewGroup) a.findViewById(R.id.crop_it)).getChildAt(0);
            assertTrue(v instanceof CropView);
            for (int i = 0; i < n; i++) {
                int act = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
                // Every event has down time 0 and event time i, at coordinates in the crop view's
                // own space.
                v.dispatchTouchEvent(MotionEvent.obtain(0, i, act, p[i][0], p[i][1], 0));
            }
            // The UP lands on the last traced point.
            v.dispatchTouchEvent(MotionEvent.obtain(0, n, MotionEvent.ACTION_UP, p[n - 1][0], p[n - 1][1], 0));
            boolean inside = n == 9;
            // keepInside is read statically from CropView after the trace: true for the closed
            // square, false for the open one.
            assertEquals(inside, CropView.keepInside());
            a.findViewById(R.id.done).performClick();
            // r is taken from our_image straight after Done, before the looper runs; m is
            // SharedBitmap.bitmap after 150 ms.
            Bitmap r = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.our_image)).getDrawable()).getBitmap();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            Bitmap m = SharedBitmap.bitmap;
            // 80,75 lies between the corner and the trace's ends: masked with the trace's side.
            assertEquals(inside, Color.alpha(r.getPixel(80, 75)) < 128);
            assertEquals(inside, Color.alpha(m.getPixel(80, 75)) < 128);
            // The square's centre (150,100) is opaque only for the closed trace; (40,100) and
            // (260,100), left and right of the square, are cleared only for it. Alpha is split at
            // 128, so only mostly opaque or mostly clear matters.
            assertEquals(inside, Color.alpha(m.getPixel(150, 100)) > 128);
            assertEquals(inside, Color.alpha(m.getPixel(40, 100)) < 128);
            assertEquals(inside, Color.alpha(m.getPixel(260, 100)) < 128);
            assertEquals(GardenActivity.class.getName(),
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Rotate turns the image a quarter per press: width and height swap each time. */
    @Test
    public void rotateSwapsSize() throws Exception {
        FreeCropActivity a = crop();
        // The container starts at the bitmap's 300 by 200.
        assertEquals(300, cropSize(a).width);
        assertEquals(200, cropSize(a).height);
        a.findViewById(R.id.rotate).performClick();
        assertEquals(200, cropSize(a).width);
        assertEquals(300, cropSize(a).height);
        // A second quarter turn brings the 300 by 200 size back.
        a.findViewById(R.id.rotate).performClick();
        assertEquals(300, cropSize(a).width);
        assertEquals(200, cropSize(a).height);
    }
}
