package editor;

import android.graphics.Bitmap;

/** Bitmap helpers for the editor screens. */
public class BitmapUtils {

    /**
     * Returns the bitmap scaled, aspect kept, to the largest size that fits inside w x h (each
     * side at least 1 px). A bitmap already of that size is returned as is.
     */
    public static Bitmap scaleToFit(Bitmap bitmap, int w, int h) {
        double scale = Math.min((double) w / bitmap.getWidth(), (double) h / bitmap.getHeight());
        int width = Math.max(1, (int) Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, (int) Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
