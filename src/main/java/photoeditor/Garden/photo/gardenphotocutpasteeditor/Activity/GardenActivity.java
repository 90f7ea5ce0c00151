/*
 * Composes an edited picture from three stacked views: a background image or colour, the user's
 * photo, and a garden overlay, all inside a square frame as wide as the screen. The photo arrives
 * through the static SharedBitmap.bitmap, and onCreate must copy it into baseBitmap before the
 * image size is read and the scaled and mirrored copies are built. The user picks overlays and
 * backgrounds from horizontal lists, and a radio pair chooses whether the photo or the overlay
 * takes touch gestures. Tapping done renders the frame to a bitmap, trims its transparent border
 * and puts it back into SharedBitmap.bitmap for NextActivity, while a background thread writes a
 * JPEG copy. A banner ad loads only while a stored show counter is 8 or less.
 */
package photoeditor.Garden.photo.gardenphotocutpasteeditor.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import app.adapters.OverlayAdapter;
import model.OverlayItem;

import photoeditor.Garden.photo.gardenphotocutpasteeditor.R;
import photoeditor.Garden.photo.gardenphotocutpasteeditor.View.HorizontalListView;

import util.AdPrefs;

import editor.EditListener;
import editor.StickerView;

import touch.TouchListener;

import util.SharedBitmap;

public class GardenActivity extends Activity implements View.OnClickListener {
    private AdView adView;
    /**
     * Ad counter read from AdPrefs once the ad container is laid out; the banner loads only while
     * it is 8 or less, and it is written back each time the ad listener's m callback runs.
     */
    int adShowCount = 0;
    int imageWidth;
    private int imageHeight;
    /**
     * Set from SharedBitmap.bitmap in onCreate and read by createScaledBase and
     * showBaseImage.
     */
    public static Bitmap baseBitmap;
    /**
     * Built by createScaledBase in onCreate and again after the eraser returns; flippedBitmap is
     * its left-right mirror image.
     */
    Bitmap sceneBitmap;
    Bitmap flippedBitmap;
    ImageView backButton;
    ImageView mainImage;
    ImageView gardenImage;
    ImageView backgroundView;
    LinearLayout gardenButton;
    LinearLayout eraserButton;
    LinearLayout frameButton;
    LinearLayout gardenListContainer;
    LinearLayout frameListContainer;
    ArrayList gardens;
    ArrayList backgrounds;
    Button bgColorButton;
    HorizontalListView gardenList, frameList, stickerList, overlayList;
    FrameLayout mainFrame;
    StickerView editView;
    FrameLayout adContainer;
    private Animation scaleUpAnimation, scaleDownAnimation;
    RadioGroup radioGroup;
    RadioButton photoRadio, gardenRadio;
    LinearLayout doneButton;
    SeekBar overlaySeekBar;
    Dialog waitDialog;
    /**
     * Invoked by the done button before the frame is captured, so that any sticker edit state on
     * editView is cleared first; it does nothing while editView is null.
     */
    EditListener editCallback = new EditListener() {
        @Override
        public void onEditFinished() {
            if (GardenActivity.this.editView != null) {
                GardenActivity.this.editView.setInEdit(false);
            }
        }
    };
    /**
     * Start colour of the picker wheel; -1 is 0xFFFFFFFF, opaque white.
     */
    int lastColor = -1;

    /// Detect Ad size
    private AdSize getAdSize() {
        // An anchored adaptive banner needs its width in dp, so the container's pixel width is
        // divided by the screen density. For example, 1080 px at density 2.75 gives 392 dp. If the
        // container has not been measured yet and reports 0, the full screen width is used.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(this, adWidth);
    }

    /// Bitmap saving
    private void saveTempImage(Bitmap tmp) {
        // Writes the image as a maximum-quality JPEG named Temp.jpeg at the root of external
        // storage, replacing any earlier file. The stream is closed by try-with-resources, and any
        // exception is printed and swallowed, so the caller never learns whether the write failed.
        File direct = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        direct.mkdirs();
        File dest = new File(direct, "Temp.jpeg");
        try (OutputStream fOut = new FileOutputStream(dest)) {
            tmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /// Simply displays the base image
    private void showBaseImage() {
        // Shows the static baseBitmap, not sceneBitmap or flippedBitmap.
        mainImage.setImageBitmap(baseBitmap);
    }

    ///  Garden selection List Layout
    private void setupGardenList() {
        // Rebuilds the list and a new adapter on every call; onClick calls this each time the
        // garden button is tapped, including when the list is being hidden.
        gardens = new ArrayList();
        gardens.add(new OverlayItem(R.drawable.transnone));
        gardens.add(new OverlayItem(R.drawable.garden_1));
        gardens.add(new OverlayItem(R.drawable.garden_2));
        gardens.add(new OverlayItem(R.drawable.garden_3));
        gardens.add(new OverlayItem(R.drawable.garden_4));
        gardens.add(new OverlayItem(R.drawable.garden_5));
        gardens.add(new OverlayItem(R.drawable.garden_6));
        gardens.add(new OverlayItem(R.drawable.garden_7));
        gardens.add(new OverlayItem(R.drawable.garden_8));
        gardens.add(new OverlayItem(R.drawable.garden_9));
        gardens.add(new OverlayItem(R.drawable.garden_10));
        gardens.add(new OverlayItem(R.drawable.garden_11));
        gardens.add(new OverlayItem(R.drawable.garden_12));
        gardens.add(new OverlayItem(R.drawable.garden_13));
        gardens.add(new OverlayItem(R.drawable.garden_14));
        gardens.add(new OverlayItem(R.drawable.garden_15));
        gardens.add(new OverlayItem(R.drawable.garden_16));
        gardens.add(new OverlayItem(R.drawable.garden_17));
        gardens.add(new OverlayItem(R.drawable.garden_18));
        gardens.add(new OverlayItem(R.drawable.garden_19));
        gardens.add(new OverlayItem(R.drawable.garden_20));
        gardens.add(new OverlayItem(R.drawable.garden_21));
        gardens.add(new OverlayItem(R.drawable.garden_22));
        gardens.add(new OverlayItem(R.drawable.garden_23));
        gardens.add(new OverlayItem(R.drawable.garden_24));
        gardens.add(new OverlayItem(R.drawable.garden_25));
        gardens.add(new OverlayItem(R.drawable.garden_26));
        gardens.add(new OverlayItem(R.drawable.garden_27));
        gardens.add(new OverlayItem(R.drawable.garden_28));
        gardens.add(new OverlayItem(R.drawable.garden_29));
        gardens.add(new OverlayItem(R.drawable.garden_30));
        gardens.add(new OverlayItem(R.drawable.garden_31));
        gardens.add(new OverlayItem(R.drawable.garden_32));
        gardens.add(new OverlayItem(R.drawable.garden_33));
        gardens.add(new OverlayItem(R.drawable.garden_34));
        gardens.add(new OverlayItem(R.drawable.garden_35));
        gardens.add(new OverlayItem(R.drawable.garden_36));
        gardens.add(new OverlayItem(R.drawable.garden_37));
        gardens.add(new OverlayItem(R.drawable.garden_38));
        gardens.add(new OverlayItem(R.drawable.garden_39));
        gardens.add(new OverlayItem(R.drawable.garden_40));
        gardenList.setAdapter(new OverlayAdapter(this, gardens));
        // Position maps straight to the gardens index, so entry 0 (transnone) sets the overlay to
        // that drawable instead of clearing the view.
        gardenList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id)
            {
                OverlayItem item = (OverlayItem) gardens.get(position);
                gardenImage.setImageResource(item.getResId());
            }
        });
    }
    ///  Background Frame List Layout
    private void loadBackgrounds() {
        // Index 0 is transnone, and entries 1 to 26 are the background drawables in order;
        // setupFrameList relies on this order to map list positions to resources.
        backgrounds = new ArrayList();
        backgrounds.add(new OverlayItem(R.drawable.transnone));
        backgrounds.add(new OverlayItem(R.drawable.gardenbg_1));
        backgrounds.add(new OverlayItem(R.drawable.gardenbg_2));
        backgrounds.add(new OverlayItem(R.drawable.gardenbg_3));
        backgrounds.add(new OverlayItem(R.drawable.gardenbg_4));
        backgrounds.add(new OverlayItem(R.drawable.gardenbg_5));
        backgrounds.add(new OverlayItem(R.drawable.gardenbg_6));
        backgrounds.add(new OverlayItem(R.drawable.gardenbg_7));
        backgrounds.add(new OverlayItem(R.drawable.gardenbg_8));
        backgrounds.add(new OverlayItem(R.drawable.gardenbg_9));
        backgrounds.add(new OverlayItem(R.drawable.gardenbg_10));
        backgrounds.add(new OverlayItem(R.drawable.gardenbg_11));
        backgrounds.add(new OverlayItem(R.drawable.gardenbg_12));
        backgrounds.add(new OverlayItem(R.drawable.gardenbg_13));
        backgrounds.add(new OverlayItem(R.drawable.gardenbg_14));
        backgrounds.add(new OverlayItem(R.drawable.gardenbg_15));
        backgrounds.add(new OverlayItem(R.drawable.gardenbg_16));
        backgrounds.add(new OverlayItem(R.drawable.gardenbg_17));
        backgrounds.add(new OverlayItem(R.drawable.gardenbg_18));
        backgrounds.add(new OverlayItem(R.drawable.gardenbg_19));
        backgrounds.add(new OverlayItem(R.drawable.gardenbg_20));
        backgrounds.add(new OverlayItem(R.drawable.gardenbg_21));
        backgrounds.add(new OverlayItem(R.drawable.gardenbg_22));
        backgrounds.add(new OverlayItem(R.drawable.gardenbg_23));
        backgrounds.add(new OverlayItem(R.drawable.gardenbg_24));
        backgrounds.add(new OverlayItem(R.drawable.gardenbg_25));
        backgrounds.add(new OverlayItem(R.drawable.gardenbg_26));
    }
    /**
     * Like setupGardenList, this runs on each frame-button tap and replaces the adapter each time.
     */
    private void setupFrameList() {
        loadBackgrounds();
        frameList.setAdapter(new OverlayAdapter(this, backgrounds));
        frameList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id)
            {
                int resId = ((OverlayItem)backgrounds.get(position)).getResId();
                // Clearing the background first drops any colour set by the colour picker before
                // the selected drawable is applied.
                backgroundView.setBackground(null);
                backgroundView.setBackgroundResource(resId);
            }
        });
    }
    /// Shows the background color picker dialog
    private void createColorDialog() {
        // Only the positive button changes anything; live wheel selections and cancel leave the
        // background untouched. On ok, the resource background is cleared and the chosen colour is
        // set on backgroundView, which replaces any frame picked from frameList.
        ColorPickerDialogBuilder.with(this)
                .setTitle("Choose color")
                .initialColor(this.lastColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener()
                {
                    @Override
                    public void onColorSelected(int color) {}
                })
                .setPositiveButton("ok", new ColorPickerClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors)
                    {
                        backgroundView.setBackgroundResource(0);
                        backgroundView.setBackgroundColor(selectedColor);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                })
                .build().show();
    }
    /// Binds the views and their listeners
    private void initViews() {
        // Looks up every view used elsewhere, so it must run after setContentView and before any
        // method that touches these fields.
        backgroundView = (ImageView)findViewById(R.id.frame3);
        // The sixth background is shown by default until the user picks another one or a colour.
        backgroundView.setBackgroundResource(R.drawable.gardenbg_6);
        mainImage =  findViewById(R.id.main_image);
        // Reads SharedBitmap.bitmap directly; onCreate has already copied the same bitmap into
        // baseBitmap.
        mainImage.setImageBitmap(SharedBitmap.bitmap);
        mainImage.setOnTouchListener(new TouchListener());
        gardenImage =  findViewById(R.id.frame2);
        backButton =  findViewById(R.id.back);
        backButton.setOnClickListener(this);
        gardenListContainer =  findViewById(R.id.listbike);
        gardenList =  findViewById(R.id.bikelist);
        frameListContainer =  findViewById(R.id.listframe);
        frameList =  findViewById(R.id.framelist);
        eraserButton =  findViewById(R.id.eraser);
        eraserButton.setOnClickListener(this);
        gardenButton =  findViewById(R.id.bike);
        gardenButton.setOnClickListener(this);
        frameButton =  findViewById(R.id.frame);
        frameButton.setOnClickListener(this);
        doneButton =  findViewById(R.id.done);
        doneButton.setOnClickListener(this);
        bgColorButton =   findViewById(R.id.bgcolor);
        bgColorButton.setOnClickListener(this);
        stickerList =   findViewById(R.id.fmsticker);
        mainFrame =  findViewById(R.id.main_frame);
        // The container is made square, with both sides equal to the screen width in pixels, so
        // the captured result is square before trimming.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        mainFrame.getLayoutParams().width = width;
        mainFrame.getLayoutParams().height = width;
        mainFrame.setOnClickListener(this);
        scaleUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_up);
        scaleDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_down);
        radioGroup =  findViewById(R.id.radio);
        photoRadio =  findViewById(R.id.radiophoto);
        gardenRadio =  findViewById(R.id.radiobike);
        overlaySeekBar =  findViewById(R.id.overlay_seekbar);
        overlayList =  findViewById(R.id.fmoverlay);
        // Only one layer takes gestures at a time: checking a radio gives a fresh TouchListener to
        // its image and removes the listener from the other image. The photo is draggable at start
        // because a listener was attached above.
        photoRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked)
            {
                if (isChecked)
                {
                    mainImage.setOnTouchListener(new TouchListener());
                    gardenImage.setOnTouchListener(null);
                }
            }
        });
        gardenRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked)
            {
                if (isChecked)
                {
                    gardenImage.setOnTouchListener(new TouchListener());
                    mainImage.setOnTouchListener(null);
                }
            }
        });
    }
    /// Creates a wait dialog
    private void createWaitDialog() {
        // Must be built before SaveImageTask runs, because onPreExecute and onPostExecute show and
        // dismiss it. It cannot be cancelled, so the user cannot dismiss it while the save is
        // running.
        waitDialog = new Dialog(this, R.style.Theme_Dialog);
        waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        waitDialog.setCancelable(false);
        waitDialog.setContentView(R.layout.wait_dialog);
    }
    /**
     * Takes a bitmap and creates flipped version of it
     *
     */
    private Bitmap flipHorizontal(Bitmap source) {
        Matrix m = new Matrix();
        // A scale of -1 on x mirrors the bitmap left to right; createBitmap applies the matrix and
        // moves the result back into positive coordinates, so the output keeps the source size.
        m.preScale(-1, 1);
        Bitmap dst = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, false);
        // Sets the bitmap density to 160 dpi, the Android default, whatever density the source
        // had.
        dst.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        return dst;
    }
    @Override
    public void onClick(View v) {
        // Dispatches on view id; ids with no case, including main_frame which also has this
        // listener, fall through and do nothing.
        int id = v.getId();
        switch (id) {
            case R.id.back:
                finish();
                break;
            case R.id.eraser:
                Intent intent = new Intent(this, EraseActivity.class);
                // Request code 1 must match the case in onActivityResult, which rebuilds the
                // scaled and mirrored bitmaps when the eraser returns.
                startActivityForResult(intent, 1);
                break;
            case R.id.bike:
                // Toggles the garden list; opening it also hides the frame list so that only one
                // picker is visible at a time.
                if (gardenListContainer.getVisibility() == View.VISIBLE) {
                    gardenListContainer.setVisibility(View.GONE);
                    gardenListContainer.startAnimation(scaleDownAnimation);
                } else {
                    gardenListContainer.setVisibility(View.VISIBLE);
                    gardenListContainer.startAnimation(scaleUpAnimation);
                    frameListContainer.setVisibility(View.GONE);
                }
                setupGardenList();
                break;
            case R.id.frame:
                if (frameListContainer.getVisibility() == View.VISIBLE) {
                    frameListContainer.setVisibility(View.GONE);
                    frameListContainer.startAnimation(scaleDownAnimation);
                } else {
                    frameListContainer.setVisibility(View.VISIBLE);
                    gardenListContainer.setVisibility(View.GONE);
                    frameListContainer.startAnimation(scaleUpAnimation);
                }
                setupFrameList();
                break;
            case R.id.bgcolor:
                createColorDialog();
                break;
            // Ends edit mode and hides both pickers before the capture, so that any sticker edit
            // state is cleared and the lists are not visible while the frame is drawn.
            case R.id.done:
                editCallback.onEditFinished();
                hideGardenAndFrameLists();
                // The capture itself happens in onPreExecute, on the UI thread, before the
                // background save starts.
                new SaveImageTask().execute();
                break;
        }
    }
    /// Hides garden and frame lists
    public void hideGardenAndFrameLists() {
        gardenListContainer.setVisibility(View.GONE);
        frameListContainer.setVisibility(View.GONE);
    }
    /// Draws the base image into a scaled bitmap
    private Bitmap createScaledBase() {
        // The canvas is 80% by 70% of the base size, but the image is drawn stretched into 90% by
        // 90%, so the right and bottom parts fall outside and are clipped. For example, a 1000x800
        // base gives an 800x560 bitmap holding the top-left 800x560 of a 900x720 scaled copy.
        // imageWidth and imageHeight must be set first, because a zero size makes createBitmap
        // throw.
        Bitmap bg = Bitmap.createBitmap((int) (0.8 * imageWidth), (int) (0.7 * imageHeight),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bg);
        canvas.drawBitmap(baseBitmap, null, new Rect(0, 0, (int) (0.9 * imageWidth), (int) (0.9 * imageHeight)), new Paint());
        return bg;
    }
    /// Retrieves result of eraser activity
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Rebuilds the bitmaps whatever resultCode the eraser returned, even on cancel, and reads
        // the static baseBitmap as it is at that point.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                sceneBitmap = createScaledBase();
                flippedBitmap = flipHorizontal(sceneBitmap);
                showBaseImage();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must come before the size reads below; createScaledBase also needs imageWidth and
        // imageHeight to be non-zero, which holds only once they come from this bitmap.
        baseBitmap = SharedBitmap.bitmap;
        initViews();
        imageWidth = baseBitmap.getWidth();
        imageHeight = baseBitmap.getHeight();
        sceneBitmap = createScaledBase();
        flippedBitmap = flipHorizontal(sceneBitmap);
        showBaseImage();
        createWaitDialog();
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        // Posting defers the ad work until the container has gone through layout, so getAdSize can
        // usually read a real width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                adShowCount = AdPrefs.getAdCount(GardenActivity.this);
                // After 8 counted shows, no ad view is created at all for this screen.
                if (adShowCount <= 8) {
                    loadAd();
                }
            }
        });
    }

    /// Renders the view into a bitmap and trims its transparent borders
    private Bitmap captureView(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw. The result of trimTransparent can be null when every pixel is transparent, and
        // that null is what reaches SharedBitmap.bitmap.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return trimTransparent(b);
    }
    /**
     * The callbacks run in this order: onPreExecute on the UI thread, doInBackground on a worker
     * thread, then onPostExecute on the UI thread.
     */
    public class SaveImageTask extends AsyncTask < Void, Void, Void > {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            waitDialog.show();
            // The frame is drawn here, on the UI thread, and bitmap is stored before onPostExecute
            // runs, so it is already set when NextActivity starts.
            SharedBitmap.bitmap = captureView(mainFrame);
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog closes only after the JPEG write has finished, whether or not the write
            // succeeded, and then NextActivity opens.
            waitDialog.dismiss();
            Intent intent = new Intent(GardenActivity.this, NextActivity.class);
            startActivity(intent);
        }
        @Override
        protected Void doInBackground(Void...params) {
            // Writes the bitmap that onPreExecute stored; saveTempImage catches its own
            // exceptions, so onPostExecute runs even if the write fails.
            saveTempImage(SharedBitmap.bitmap);
            return null;
        }
    }
    /// Loads AD on screen
    private void loadAd()
    {
        // Each call builds a new AdView and clears the container first, so a repeat call replaces
        // the old banner instead of stacking a second one.
        adView = new AdView(this);
        adView.setAdUnitId(AppAds.bannerAdUnitId);
        adContainer.removeAllViews();
        adContainer.addView(adView);
        // The size is set after the view has been added to the container and before the request is
        // sent.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        if (adShowCount <= 8) {
            adView.loadAd(adRequest);
        }
        // The listener is attached after loadAd has been called.
        adView.setAdListener(new AdListener() {
            @Override
            public void m() {
                super.m();
                // Each call increments the stored counter; once it passes 8 the container is
                // hidden, and later visits to this screen skip loading altogether.
                adShowCount++;
                AdPrefs.setAdCount(GardenActivity.this, adShowCount);
                if (adShowCount > 8) {
                    findViewById(R.id.ad_view_container).setVisibility(View.GONE);
                }
            }
            @Override
            public void h() {
            }
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // A failed load hides the whole container, so no empty banner area is left on
                // screen.
                findViewById(R.id.ad_view_container).setVisibility(View.GONE);
            }
        });
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The AdView exists only if loadAd ran, so it is checked for null before being destroyed.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
    /// Crops the bitmap to its non-transparent pixels; null if it has none
    Bitmap trimTransparent(Bitmap bmp) {
        // Runs getPixel over every pixel, so the cost grows with width times height; for the
        // square capture of a 1080 px screen that is about 1.17 million calls on the UI thread.
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        int smallX = 0;
        int largeX = 0;
        int smallY = 0;
        int largeY = 0;
        // Becomes true at the first pixel with non-zero alpha, which sets all four bounds to that
        // pixel; later pixels can only widen them.
        boolean first = false;
        for (int i = 0; i < imgHeight; i++) {
            for (int j = 0; j < imgWidth; j++) {
                // Shifting right by 24 and masking with 0xFF extracts the alpha channel, so any
                // alpha from 1 to 255 counts as visible.
                if ((bmp.getPixel(j, i) >> 24 & 0xFF) > 0) {
                    if (first == false) {
                        smallX = j;
                        largeX = j;
                        smallY = i;
                        largeY = i;
                        first = true;
                        // Skips the comparisons, because the bounds were just set to this pixel.
                        continue;
                    }
                    if (j < smallX) {
                        smallX = j;
                    }
                    if (j > largeX) {
                        largeX = j;
                    }
                    if (i < smallY) {
                        smallY = i;
                    }
                    if (i > largeY) {
                        largeY = i;
                    }
                }
            }
        }
        // If no pixel had any alpha, first is still false and there is no box to crop.
        if (first == false || largeY < smallY || largeX < smallX) {
            return null;
        }
        // The bounds are inclusive, so 1 is added to each size. For example, visible pixels at
        // (2,3) and (7,5) give a crop at x 2, y 3 with width 6 and height 3.
        return Bitmap.createBitmap(bmp, smallX, smallY, largeX - smallX + 1, largeY - smallY + 1);
    }
}
