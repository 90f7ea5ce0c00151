package util;

import android.graphics.Bitmap;

/** What the editing screens hand on to the next one. */
public class SharedBitmap {

    /** The picture handed from screen to screen. */
    public static Bitmap bitmap;

    /** Path of the saved image file. */
    public static String imagePath;
}
