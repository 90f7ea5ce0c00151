/*
 * Robolectric tests for GardenActivity that click its buttons, tap items in its horizontal lists
 * and confirm its colour dialog, then check frame2's image, frame3's background, the trimmed
 * bitmap left in the static SharedBitmap.bitmap and the next activity started. Each test calls
 * start() first, which puts a known picture into that shared static before the activity is built.
 * Tests then drive the UI through clicks and the touch helper tap(), draining the main looper
 * between steps so posted work has run before anything is asserted.
 */
package photoeditor.Garden.photo.gardenphotocutpasteeditor.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import photoeditor.Garden.photo.gardenphotocutpasteeditor.R;
import photoeditor.Garden.photo.gardenphotocutpasteeditor.View.HorizontalListView;
import util.SharedBitmap;

@RunWith(RobolectricTestRunner.class)
public class GardenTest {
    private GardenActivity start() {
        // An opaque 40x20 blue bitmap, so the picture the activity starts from is known.
        Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        SharedBitmap.bitmap = b;
        GardenActivity a = Robolectric.buildActivity(GardenActivity.class).setup().get();
        // Draining the looper after setup runs any work posted during creation, such as list
        // layout, before a test looks for children.
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends an ACTION_DOWN and then, 10 ms later, an ACTION_UP at the centre of the list's i-th
     * child, so the list's own touch handling picks the item. The child's left edge is in content
     * coordinates, so the scroll offset is subtracted: a child at left 100 and width 50, with the
     * list scrolled by 30, is hit at x = 100 + 25 - 30 = 95.
     */
    private static void tap(GardenActivity a, int list, int i) {
        HorizontalListView l = a.findViewById(list);
        // Children exist only once layout has run, so getChildAt is called after idling.
        idle();
        View c = l.getChildAt(i);
        float x = c.getLeft() + c.getWidth() / 2f - l.getScrollX(), y = c.getTop() + c.getHeight() / 2f;
        l.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Robolectric records which resource a drawable was loaded from, which lets a test compare
     * drawables by resource id.
     */
    private static int resOf(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    /** Garden and Frame buttons open their lists; a tap sets the overlay on frame2 and the background on frame3. */
    @Test
    public void listsSetOverlayAndBackground() {
        GardenActivity a = start();
        a.findViewById(R.id.bike).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.listbike).getVisibility());
        // Tapping child 5 is expected to load drawable garden_5, so a visible child's index
        // matches the drawable's number.
        tap(a, R.id.bikelist, 5);
        assertEquals(R.drawable.garden_5, resOf(((ImageView) a.findViewById(R.id.frame2)).getDrawable()));
        a.findViewById(R.id.frame).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.listframe).getVisibility());
        // Opening the frame list also hides the garden list.
        assertEquals(View.GONE, a.findViewById(R.id.listbike).getVisibility());
        tap(a, R.id.framelist, 3);
        assertEquals(R.drawable.gardenbg_3, resOf(a.findViewById(R.id.frame3).getBackground()));
    }

    /** Color: the swatch tapped in the picker becomes frame3's background colour on ok. */
    @Test
    public void colourDialogOkSetsBackground() {
        GardenActivity a = start();
        a.findViewById(R.id.bgcolor).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((ViewGroup) shadowOf(d).getView()).getChildAt(1).performClick();
        // Child 1 of the grid, clicked just before, is the swatch that ColorPickerDialogBuilder
        // colours with hue 360*(1-1)/(density-1) = 0 at full saturation and value, which is
        // Color.RED; ok passes that selection on.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Drawable bg = a.findViewById(R.id.frame3).getBackground();
        assertEquals(Color.RED, ((ColorDrawable) bg).getColor());
    }

    /** Done stores the frame trimmed to its visible pixels and starts NextActivity. */
    @Test
    public void doneStoresTrimmedFrame() {
        GardenActivity a = start();
        // Runs AsyncTask work inline on the calling thread, so Done's background step has finished
        // by the time the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        a.findViewById(R.id.frame).performClick();
        tap(a, R.id.framelist, 0);
        a.findViewById(R.id.done).performClick();
        idle();
        Bitmap t = SharedBitmap.bitmap;
        View f = a.findViewById(R.id.main_frame);
        int w = t.getWidth(), h = t.getHeight();
        assertEquals(f.getWidth(), w);
        // The trimmed result keeps main_frame's full width but only half its height.
        assertEquals(f.getHeight() / 2, h);
        // Each edge row and column of the trim holds at least one visible pixel, so no fully
        // transparent border is left.
        assertTrue(seen(t, 0, 0, w, 1) && seen(t, 0, h - 1, w, 1) && seen(t, 0, 0, 1, h) && seen(t, w - 1, 0, 1, h));
        assertEquals(NextActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns true at the first pixel in the rectangle with alpha above zero, and false if none
     * has it or the rectangle is empty.
     */
    private static boolean seen(Bitmap b, int x, int y, int w, int h) {
        for (int i = x; i < x + w; i++)
            for (int j = y; j < y + h; j++)
                if (Color.alpha(b.getPixel(i, j)) > 0) return true;
        return false;
    }

    /** trimTransparent gives null when no pixel is visible. */
    @Test
    public void trimOfTransparentIsNull() {
        // A new ARGB_8888 bitmap has every pixel at zero, so alpha is 0 everywhere. The activity
        // is created with new, with no lifecycle run, and trimTransparent is called on it
        // directly.
        assertNull(new GardenActivity().trimTransparent(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    }
}
