/*
 * Loads an image from the content URI in the "uri_img" extra, scales it to the screen and lets the
 * user trace a freehand outline on a CropView, whose points live in the static CropView.points.
 * Done turns that outline into a blurred-edge mask, first as a preview in resultImage and then,
 * 100 ms later, as the bitmap stored in SharedBitmap.bitmap. GardenActivity is started once AppAds
 * reports the ad finished. Rotate and Reset each rebuild the CropView over the current image, so
 * every mask is cut from image. SharedBitmap.bitmap holds the decoded original until a save
 * replaces it.
 */
package photoeditor.Garden.photo.gardenphotocutpasteeditor.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.io.InputStream;

import photoeditor.Garden.photo.gardenphotocutpasteeditor.R;

import util.SharedBitmap;
import crop.CropView;

public class FreeCropActivity extends Activity implements View.OnClickListener {
    private RelativeLayout cropContainer;
    private CropView cropView;
    private RelativeLayout rootLayout;

    /**
     * Working bitmap: decoded, rescaled in onCreate and replaced by each rotation. Every mask and
     * every new CropView is built from it.
     */
    private Bitmap image;

    /**
     * Always set to 90 before use, so each Rotate tap adds a quarter turn to the already rotated
     * image.
     */
    int rotation = 0;

    private LinearLayout resetButton, doneButton, rotateButton;
    private ImageView resetIcon, rotateIcon, doneIcon, backIcon;

    private TextView resetLabel,  rotateLabel, doneLabel;

    private int imageWidth;
    private int imageHeight;
    private ImageView resultImage;
    private RelativeLayout closeLayout;
    private ImageView closeIcon;
    private ImageView showIcon;
    private int screenHeight;

    private ProgressDialog progressDialog;
    private int screenWidth;
    private Uri imageUri;

    private void initViews() {
        cropContainer = (RelativeLayout) findViewById(R.id.crop_it);

        resetButton = (LinearLayout) findViewById(R.id.reset);
        resetButton.setOnClickListener(this);

        doneButton = (LinearLayout) findViewById(R.id.done);
        doneButton.setOnClickListener(this);

        closeLayout = (RelativeLayout) findViewById(R.id.closeView);
        closeLayout.setOnClickListener(this);

        closeIcon = (ImageView) findViewById(R.id.CloseView);
        showIcon = (ImageView) findViewById(R.id.show);
        resultImage = (ImageView) findViewById(R.id.our_image);

        rotateButton = (LinearLayout) findViewById(R.id.rotate);
        rotateButton.setOnClickListener(this);

        backIcon = (ImageView) findViewById(R.id.back);
        backIcon.setOnClickListener(this);

        rootLayout = (RelativeLayout) findViewById(R.id.rootRelative);
        // Starts hidden and stays so until Done is pressed.
        rootLayout.setVisibility(View.INVISIBLE);

        resetLabel = (TextView) findViewById(R.id.tv_reset);
        resetIcon = (ImageView) findViewById(R.id.iv_reset);

        doneLabel = (TextView) findViewById(R.id.tv_done);
        doneIcon = (ImageView) findViewById(R.id.iv_done);

        rotateLabel = (TextView) findViewById(R.id.tv_rotate);
        rotateIcon = (ImageView) findViewById(R.id.iv_rotate);

        setIconsWhite();
    }

    private void setIconsWhite() {
        resetIcon.setColorFilter(getResources().getColor(R.color.white));
        resetLabel.setTextColor(getResources().getColor(R.color.white));
        rotateIcon.setColorFilter(getResources().getColor(R.color.white));
        rotateLabel.setTextColor(getResources().getColor(R.color.white));
        doneIcon.setColorFilter(getResources().getColor(R.color.white));
        doneLabel.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Draws the traced path, with its edge softened by a 40 px blur, into a bitmap the size of the
     * view. SRC_IN then keeps image pixels only where the path was painted, or SRC_OUT only where it
     * was not, as CropView.keepInside() says. The image is drawn at 0,0 in view coordinates.
     */
    private Bitmap createMaskBitmap(View view) {
        Bitmap bm = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);

        Paint paint = new Paint();
        paint.setMaskFilter(new BlurMaskFilter(40f, BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);

        Path path = new Path();
        // CropView.points must hold at least one point, because get(0) is read. Done reaches this
        // only after checking that the list is not empty.
        path.moveTo(CropView.points.get(0).x, CropView.points.get(0).y);
        // The loop starts at index 0, so the first segment runs from the start point to itself.
        // The default fill style closes the outline implicitly when it is filled.
        for (int i = 0; i < CropView.points.size(); i++) {
            path.lineTo(CropView.points.get(i).x, CropView.points.get(i).y);
        }
        canvas.drawPath(path, paint);

        paint.setXfermode(new PorterDuffXfermode(CropView.keepInside() ? PorterDuff.Mode.SRC_IN : PorterDuff.Mode.SRC_OUT));
        canvas.drawBitmap(image, 0, 0, paint);

        return bm;
    }

    /**
     * Rotates through a Matrix, and createBitmap shifts the result into place, so a 90° turn of an
     * 800x600 image gives 600x800. The final true flag filters the resampled pixels.
     */
    public static Bitmap rotateBitmap(Bitmap original, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);

        return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
    }

    /**
     * After 100 ms the dialog closes and the masked bitmap is built from rootLayout, which onClick
     * made visible. Navigation to GardenActivity waits for AppAds.showAd.
     */
    private void saveImage() {
        progressDialog = ProgressDialog.show(FreeCropActivity.this, "Please Wait",
                "Image is saving");

        new Handler().postDelayed(new Runnable() {
            public void run() {
                progressDialog.dismiss();
                // The stored mask is sized to rootLayout, whereas the preview in applyCropMask
                // uses the screen size.
                SharedBitmap.bitmap = createMaskBitmap(rootLayout);
                // Clearing the preview and rebuilding the CropView leave this screen ready for
                // another crop, since it stays on the back stack under GardenActivity.
                resultImage.setImageBitmap(null);

                showCropView();

                AppAds.getInstance(FreeCropActivity.this)
                        .showAd(new AppAds.OnAdFinishedListener() {
                            @Override
                            public void onAdFinished() {
                                startActivity(new Intent(FreeCropActivity.this, GardenActivity.class));
                            }
                        });

            }
        }, 100);
    }

    /**
     * Sizes the container to the current image's pixel size. A new CropView then takes the
     * previous one's place, built on that image.
     */
    private void showCropView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                cropContainer.getLayoutParams();
        layoutParams.height = image.getHeight();
        layoutParams.width = image.getWidth();
        cropContainer.setLayoutParams(layoutParams);
        cropContainer.removeView(cropView);
        cropView = new CropView(FreeCropActivity.this, image);
        cropContainer.addView(cropView);
    }

    /**
     * Preview form of the mask: the same blurred path and blend as createMaskBitmap, but on a
     * screen-sized canvas using image's config, and shown in resultImage rather than stored.
     * result picks the blend: true keeps the inside (SRC_IN), false keeps the outside (SRC_OUT).
     * Like createMaskBitmap, it needs at least one point.
     */
    public void applyCropMask(boolean result) {
        Bitmap maskedBitmap = Bitmap.createBitmap(screenWidth, screenHeight, image.getConfig());

        Canvas canvas = new Canvas(maskedBitmap);
        Paint paint = new Paint();
        paint.setMaskFilter(new BlurMaskFilter(40f, BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);

        Path path = new Path();
        path.moveTo(CropView.points.get(0).x, CropView.points.get(0).y);
        for (int i = 0; i < CropView.points.size(); i++) {
            path.lineTo(CropView.points.get(i).x, CropView.points.get(i).y);
        }
        System.out.println("points" + CropView.points.size());
        canvas.drawPath(path, paint);

        paint.setXfermode(result ? new PorterDuffXfermode(PorterDuff.Mode.SRC_IN) :
                new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawBitmap(image, 0, 0, paint);

        resultImage.setImageBitmap(maskedBitmap);
    }

    /**
     * Only defers to the default behaviour, which finishes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;

            case R.id.closeView:
                closeLayout.setVisibility(View.GONE);
                break;

            case R.id.done:
                // Done whitens all icons, including its own, so no tool stays highlighted
                // afterwards.
                setIconsWhite();
                doneIcon.setColorFilter(getResources().getColor(R.color.white));
                doneLabel.setTextColor(getResources().getColor(R.color.white));

                rootLayout.setVisibility(View.VISIBLE);
                int size = CropView.points.size();

                // With no traced points there is nothing to mask, so only a short snackbar is shown.
                if (size == 0) {
                    Snackbar snackbar = Snackbar.make(rootLayout, "Please Crop it", Snackbar.LENGTH_SHORT);
                    View sbView = snackbar.getView();
                    TextView textView = sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                } else {
                    boolean keepInside = CropView.keepInside();
                    System.out.println("keepInside" + keepInside);
                    // The preview is drawn first; saveImage then schedules the stored mask and the
                    // move to GardenActivity.
                    applyCropMask(keepInside);
                    saveImage();
                }

                break;

            case R.id.reset:
                setIconsWhite();
                resetIcon.setColorFilter(getResources().getColor(R.color.white));
                resetLabel.setTextColor(getResources().getColor(R.color.white));

                // Reset drops the preview and builds a new CropView on the current image. An
                // earlier rotation stays, since image itself is not restored.
                resultImage.setImageBitmap(null);
                showCropView();
                break;

            case R.id.rotate:
                setIconsWhite();
                rotateIcon.setColorFilter(getResources().getColor(R.color.white));
                rotateLabel.setTextColor(getResources().getColor(R.color.white));
                rotation = 90;
                // image is replaced by the rotated copy, so the turn carries into every later mask
                // and reset.
                image = rotateBitmap(image, rotation);
                resultImage.setImageBitmap(null);
                showCropView();
                break;

            default:

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_crop);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The extra is a URI string. try-with-resources closes the stream whether decoding works
        // or not.
        String path = getIntent().getStringExtra("uri_img");
        imageUri = Uri.parse(path);

        // If the stream cannot be opened or holds no image, the screen says so and closes.
        try (InputStream in = getContentResolver().openInputStream(imageUri)) {
            SharedBitmap.bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            SharedBitmap.bitmap = null;
        }

        image = SharedBitmap.bitmap;
        if (image == null) {
            Toast.makeText(this, "Image could not be opened", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        initViews();

        imageWidth = image.getWidth();
        imageHeight = image.getHeight();
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

        // The limits leave 1 dp of width and 60 dp of height free: on a 1080x1920 screen at
        // density 3 they are 1077 and 1740.
        float logicalDensity = getResources().getDisplayMetrics().density;

        int maxWidth = screenWidth - ((int) logicalDensity);
        int maxHeight = screenHeight - (int) (logicalDensity * 60);

        // A smaller image grows by 10%, and at least 1 px, per step while its width is under
        // limit - 20 and its height is under the limit. The last step can pass the limit: width
        // 1000 against 1077 becomes 1100.
        if (imageWidth < maxWidth && imageHeight < maxHeight) {
            while ((imageWidth < (maxWidth - 20)) && (imageHeight < maxHeight)) {
                imageWidth = Math.max(imageWidth + 1, (int) (imageWidth * 1.1));
                imageHeight = Math.max(imageHeight + 1, (int) (imageHeight * 1.1));
                System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
            }

            image = Bitmap.createScaledBitmap(image, imageWidth, imageHeight, true);
            System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);

        } else {
            // A larger image shrinks by 10% a step, truncating, until both sides fit. Against
            // 1077x1740, 2000x1500 passes through 1800x1350, 1620x1215, 1458x1093, 1312x983 and
            // 1180x884 and stops at 1062x795.
            while (imageWidth > maxWidth || imageHeight > maxHeight) {
                imageWidth = (int) (imageWidth * .9);
                imageHeight = (int) (imageHeight * .9);

                System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
            }

            image = Bitmap.createScaledBitmap(image, imageWidth, imageHeight, true);
            System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
        }

        // The CropView is built only after image has its final size, because showCropView sizes
        // the container from it.
        showCropView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
