/*
 * Robolectric tests for NextActivity's sticker, text, overlay and save jobs. Each test starts from
 * a blue 40x30 bitmap placed in SharedBitmap.bitmap and reads the activity's package-visible
 * fields mainFrame, currentSticker and fonts directly. tap() picks an AdapterView item through
 * touch events and then idles so posted click handling runs, while touch() sends one event to a
 * view. The save tests point public storage at Robolectric's external storage directory and run
 * AsyncTasks inline, then check the file named by SharedBitmap.imagePath.
 */
package photoeditor.Garden.photo.gardenphotocutpasteeditor.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import editor.StickerView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import photoeditor.Garden.photo.gardenphotocutpasteeditor.R;
import util.SharedBitmap;

@RunWith(RobolectricTestRunner.class)
public class NextTest {
    private NextActivity start() {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        SharedBitmap.bitmap = b;
        NextActivity a = Robolectric.buildActivity(NextActivity.class).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(AdapterView<?> l, int i) {
        idle();
        View c = l.getChildAt(i);
        float x = c.getLeft() + c.getWidth() / 2f - l.getScrollX(), y = c.getTop() + c.getHeight() / 2f;
        l.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // Idling after the up event lets click handling that is posted to the looper finish before
        // the caller asserts.
        idle();
    }

    private static void touch(View v, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        // Each event is obtained just for this one dispatch and is recycled once the dispatch
        // returns.
        e.recycle();
    }

    /** Sticker job: a tapped sticker item is added selected, and its delete control removes it. */
    @Test
    public void stickerAddedAndDeleted() {
        NextActivity a = start();
        a.findViewById(R.id.sticker).performClick();
        tap(a.findViewById(R.id.fmsticker), 2);
        int n = a.mainFrame.getChildCount();
        View last = a.mainFrame.getChildAt(n - 1);
        assertTrue(last instanceof StickerView);
        assertSame(last, a.currentSticker);
        // s is half the sticker's shorter side: a 200x100 sticker gives s = 50.
        int w = last.getWidth(), h = last.getHeight(), s = Math.min(w, h) / 2;
        assertTrue(w > 0);
        // The point (w+s)/2, (h-s)/2 is s/2 to the right of the sticker's centre and s/2 above it,
        // the top-right corner of a centred square of side s; for 200x100 that is (125, 25). The
        // test expects the delete control there.
        touch(a.mainFrame, MotionEvent.ACTION_DOWN, (w + s) / 2f, (h - s) / 2f);
        touch(a.mainFrame, MotionEvent.ACTION_UP, (w + s) / 2f, (h - s) / 2f);
        // Exactly one child is gone, and it is the sticker that was added.
        assertEquals(n - 1, a.mainFrame.getChildCount());
        assertEquals(-1, a.mainFrame.indexOfChild(last));
    }

    /** Text job: OK applies typed text and picked font; OK with empty text changes nothing. */
    @Test
    public void textAppliedOnlyWhenNotEmpty() {
        NextActivity a = start();
        a.findViewById(R.id.text).performClick();
        ((EditText) a.findViewById(R.id.t_edtText)).setText("Hi");
        tap(a.findViewById(R.id.t_font), 7);
        a.findViewById(R.id.t_ok).performClick();
        TextView st = a.findViewById(R.id.stickerText);
        Typeface font = (Typeface) a.fonts.get(7);
        assertEquals("Hi", st.getText().toString());
        assertSame(font, st.getTypeface());
        // Font 7 differs from the default typeface, so the earlier assertSame shows that the
        // picked font was actually applied.
        assertNotSame(Typeface.DEFAULT, font);
        // In the second round no text is typed and font 0 is picked; the label is expected to keep
        // "Hi" and font 7.
        a.findViewById(R.id.text).performClick();
        tap(a.findViewById(R.id.t_font), 0);
        a.findViewById(R.id.t_ok).performClick();
        assertEquals("Hi", st.getText().toString());
        assertSame(font, st.getTypeface());
    }

    /** Overlay job: the bar's progress p sets the overlay's alpha to p/650. */
    @Test
    public void overlayBarSetsAlpha() {
        NextActivity a = start();
        a.findViewById(R.id.overlay).performClick();
        SeekBar bar = a.findViewById(R.id.overlay_seekbar);
        // Alpha is progress/650: 325/650 = 0.5 and 130/650 = 0.2, compared within 1e-4.
        bar.setProgress(325);
        assertEquals(0.5f, ((ImageView) a.findViewById(R.id.overlayimage)).getAlpha(), 1e-4f);
        bar.setProgress(130);
        assertEquals(0.2f, ((ImageView) a.findViewById(R.id.overlayimage)).getAlpha(), 1e-4f);
    }

    /** Save job: Done writes a JPEG under Downloads/<app_name> at SharedBitmap.imagePath; Save opens ShareActivity. */
    @Test
    public void doneSavesAndSaveOpensShare() throws Exception {
        // Points the public Downloads directory into Robolectric's external storage, so the save
        // writes where the test can read it back.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        NextActivity a = start();
        // Clearing imagePath first means the path read afterwards can only have been set by this
        // save.
        SharedBitmap.imagePath = null;
        a.findViewById(R.id.done).performClick();
        idle();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), a.getString(R.string.app_name));
        File f = new File(SharedBitmap.imagePath);
        assertEquals(dir, f.getParentFile());
        assertTrue(f.getName().endsWith(".jpeg"));
        byte[] head = java.nio.file.Files.readAllBytes(f.toPath());
        // Every JPEG file starts with the start-of-image marker 0xFF 0xD8.
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
        // The dialog shown after saving holds btnSave, which is expected to open ShareActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSave).performClick();
        idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Save job, failed write (the folder's name taken by a file): no success, no file, no ShareActivity. */
    @Test
    public void failedSaveSaysSo() throws Exception {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        NextActivity a = start();
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // A plain file takes the folder's name, so the folder cannot be created; createNewFile
        // returns true only if nothing had that name before.
        assertTrue(new File(downloads, a.getString(R.string.app_name)).createNewFile());
        a.findViewById(R.id.done).performClick();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        // Whatever path imagePath holds after the failure, no file exists there.
        assertFalse(new File(SharedBitmap.imagePath).exists());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
