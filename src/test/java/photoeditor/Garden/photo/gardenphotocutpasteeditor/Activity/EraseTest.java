/*
 * Robolectric tests for erasing: EraseActivity's Manual drag, Save and Back, driven through its
 * layout, and MaskImageView used directly for the Auto flood erase and for Restore with undo and
 * redo. The helpers build solid-colour ARGB_8888 bitmaps and send single-finger touch events.
 */
package photoeditor.Garden.photo.gardenphotocutpasteeditor.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import editor.MaskImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import photoeditor.Garden.photo.gardenphotocutpasteeditor.R;

@RunWith(RobolectricTestRunner.class)
public class EraseTest {
    /**
     * Colours are compared as exact ARGB ints, so an erased pixel reads as 0 and an untouched one
     * as its original value.
     */
    static final int BLUE = Color.BLUE, GREY = 0xFF808080;

    /**
     * Down time and event time are both 0; x and y are in the receiving view's own coordinates.
     */
    static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static Bitmap bitmap(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** Starts EraseActivity on a blue picture, picks Manual and drags from (100,300) to (200,300). */
    static EraseActivity erased(Bitmap base) {
        // The static base bitmap is set before the activity is built, so the activity opens on
        // this picture.
        GardenActivity.baseBitmap = base;
        EraseActivity a = Robolectric.buildActivity(EraseActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.iv_Manual).performClick();
        // The second child of main_rel is the view that receives the drag.
        View v = ((ViewGroup) a.findViewById(R.id.main_rel)).getChildAt(1);
        touch(v, MotionEvent.ACTION_DOWN, 100, 300);
        touch(v, MotionEvent.ACTION_MOVE, 200, 300);
        touch(v, MotionEvent.ACTION_UP, 200, 300);
        return a;
    }

    /** Manual: the drag clears a radius-28 stroke 200 px above the finger; Save hands it back. */
    @Test
    public void manualEraseThenSave() {
        EraseActivity a = erased(bitmap(300, 300, BLUE));
        a.findViewById(R.id.iv_save).performClick();
        Bitmap b = GardenActivity.baseBitmap;
        assertTrue(a.isFinishing());
        // The drag along y=300 clears along y=100. Radius 28: (75,100), 25 left of the start, is
        // cleared but (68,100), 32 left, is not; (150,125), 25 below, is cleared but (150,132), 32
        // below, is not; (232,100) is 32 past the end; (100,300) under the finger stays.
        assertEquals(0, b.getPixel(100, 100));
        assertEquals(0, b.getPixel(75, 100));
        assertEquals(0, b.getPixel(150, 125));
        assertEquals(BLUE, b.getPixel(68, 100));
        assertEquals(BLUE, b.getPixel(150, 132));
        assertEquals(BLUE, b.getPixel(232, 100));
        assertEquals(BLUE, b.getPixel(100, 300));
    }

    /** Back: GardenActivity.baseBitmap stays the same, unedited picture. */
    @Test
    public void backKeepsBase() {
        Bitmap base = bitmap(300, 300, BLUE);
        EraseActivity a = erased(base);
        a.findViewById(R.id.iv_Back).performClick();
        assertTrue(a.isFinishing());
        // assertSame demands the very same Bitmap object, not an equal copy.
        assertSame(base, GardenActivity.baseBitmap);
        assertEquals(BLUE, base.getPixel(100, 100));
    }

    /** Auto: a tap clears the 4-connected area within the threshold and stops past it. */
    @Test
    public void autoTapClearsRegion() {
        // Grey is 128 in each channel. The x=5 stripe differs from it by 30 per channel, within
        // threshold 30; the x=15 stripe's green, 159, differs by 31, past it.
        Bitmap b = bitmap(40, 20, GREY);
        for (int y = 0; y < 20; y++) {
            b.setPixel(15, y, 0xFF809F80);
            b.setPixel(5, y, 0xFF9E6262);
        }
        MaskImageView v = new MaskImageView(RuntimeEnvironment.getApplication());
        v.setImageBitmap(b);
        v.setMODE(2);
        v.setOffset(10);
        v.setThreshold(30);
        // The tap at (2,15) starts in the left grey area; the pixels are still grey after DOWN,
        // and the clear happens on UP.
        touch(v, MotionEvent.ACTION_DOWN, 2, 15);
        assertEquals(GREY, v.getFinalBitmap().getPixel(2, 5));
        touch(v, MotionEvent.ACTION_UP, 2, 15);
        Bitmap f = v.getFinalBitmap();
        // Along row 7, x 0 to 14 (grey, the x=5 stripe, grey) is cleared; from x=15 on every pixel
        // keeps its value.
        for (int x = 0; x < 40; x++)
            assertEquals("x=" + x, x < 15 ? 0 : b.getPixel(x, 7), f.getPixel(x, 7));
    }

    /** Restore paints original pixels back; undo then redo returns to the same pixels. */
    @Test
    public void restoreUndoRedo() {
        // Red is 6x and green 6y, so every pixel is different and a restore must put back each
        // exact value.
        Bitmap b = bitmap(40, 40, 0);
        for (int x = 0; x < 40; x++)
            for (int y = 0; y < 40; y++) b.setPixel(x, y, Color.rgb(x * 6, y * 6, 90));
        MaskImageView v = new MaskImageView(RuntimeEnvironment.getApplication());
        v.setImageBitmap(b);
        v.setMODE(1);
        v.setRadius(5);
        touch(v, MotionEvent.ACTION_DOWN, 20, 20);
        touch(v, MotionEvent.ACTION_UP, 20, 20);
        // (22,22) is about 2.8 from the tap, inside radius 5.
        assertEquals(0, v.getFinalBitmap().getPixel(22, 22));
        v.setMODE(4);
        // Radius 8 covers all that radius 5 cleared, so the restore should match b pixel for
        // pixel.
        v.setRadius(8);
        touch(v, MotionEvent.ACTION_DOWN, 20, 20);
        touch(v, MotionEvent.ACTION_UP, 20, 20);
        Bitmap restored = v.getFinalBitmap();
        assertTrue(restored.sameAs(b));
        // Undo goes back to the erased state; redo must give back exactly the restored pixels.
        v.undo();
        assertEquals(0, v.getFinalBitmap().getPixel(22, 22));
        v.redo();
        assertTrue(v.getFinalBitmap().sameAs(restored));
    }
}
