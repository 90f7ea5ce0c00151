package imageloading;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Fluent loader that puts an image file or a drawable resource into an ImageView. Files are
 * decoded scaled down to the view's size.
 */
public class ImageLoader {
    /** Size assumed for a view that has not been laid out yet. */
    private static final int DEFAULT_SIZE = 256;

    private String path;
    private int resId;

    private ImageLoader() {
    }

    /**
     * The context is not kept: the target view supplies the resources.
     */
    public static ImageLoader fromContext(Context context) {
        return new ImageLoader();
    }

    public ImageLoader loadFile(String path) {
        this.path = path;
        return this;
    }

    public ImageLoader loadResource(int resId) {
        this.resId = resId;
        return this;
    }

    /**
     * Settles the request; nothing is left to set, so this only returns the loader.
     */
    public ImageLoader configure() {
        return this;
    }

    /**
     * Sets the resource, or decodes the file with the largest power-of-two sample size that still
     * leaves it at least as big as the view, and sets the bitmap.
     */
    public void into(ImageView view) {
        if (path == null) {
            view.setImageResource(resId);
            return;
        }
        int width = view.getWidth() > 0 ? view.getWidth() : DEFAULT_SIZE;
        int height = view.getHeight() > 0 ? view.getHeight() : DEFAULT_SIZE;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        view.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }
}
