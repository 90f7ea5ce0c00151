/*
 * Lets the user erase parts of the static GardenActivity.baseBitmap inside a MaskImageView. Save
 * writes the edited bitmap back to that same field and closes the screen. onCreate wires the
 * views, and a posted runnable builds the editor only once mainLayout has a measured size, so the
 * bitmap can be scaled to it. Each tool button resets every icon to white, highlights its own
 * pair, opens its seek panel and gives editView a mode number; Zoom instead hands touches to a
 * TouchListener on mainLayout. The seek bars feed offset, radius and threshold into editView, and
 * a banner loads in a second posted runnable while a stored ad count stays at 8 or less.
 */
package photoeditor.Garden.photo.gardenphotocutpasteeditor.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import photoeditor.Garden.photo.gardenphotocutpasteeditor.R;

import util.AdPrefs;
import touch.TouchListener;
import editor.BitmapUtils;
import editor.MaskImageView;

public class EraseActivity extends Activity implements View.OnClickListener {
    private ImageView backButton, saveButton, redoButton, undoButton;
    public LinearLayout zoomButton, restoreButton, autoButton, manualButton;
    private ImageView manualIcon, autoIcon, restoreIcon, zoomIcon;

    private TextView manualLabel, autoLabel, restoreLabel, zoomLabel;

    /**
     * editView takes the touches and edits. overlayView holds a green-tinted copy of the same
     * scaled image, is added beneath editView and is shown only in Restore.
     */
    private MaskImageView editView;
    private MaskImageView overlayView;

    private SeekBar autoSeekBar, manualSeekBar, radiusSeekBar, thresholdSeekBar;

    private RelativeLayout mainLayout;

    private LinearLayout manualSeekLayout, autoSeekLayout;

    private FrameLayout bottomLayer;

    private AdView adView;
    FrameLayout adContainer;

    /**
     * Read from AdPrefs in onCreate and raised in the listener's m(). The value 8 is the cut-off
     * both for loading a banner and for keeping the container shown.
     */
    int adShowCount = 0;

    private void initViews() {
        backButton = findViewById(R.id.iv_Back);
        backButton.setOnClickListener(this);

        saveButton = findViewById(R.id.iv_save);
        saveButton.setOnClickListener(this);

        zoomButton = findViewById(R.id.iv_Zoom);
        zoomButton.setOnClickListener(this);

        restoreButton = findViewById(R.id.iv_Restore);
        restoreButton.setOnClickListener(this);

        autoButton = findViewById(R.id.iv_Auto);
        autoButton.setOnClickListener(this);

        manualButton = findViewById(R.id.iv_Manual);
        manualButton.setOnClickListener(this);

        redoButton = findViewById(R.id.iv_Redo);
        redoButton.setOnClickListener(this);

        undoButton = findViewById(R.id.iv_Undo);
        undoButton.setOnClickListener(this);

        manualSeekLayout = findViewById(R.id.lay_offset_seek);
        radiusSeekBar = findViewById(R.id.radius_seekbar);
        manualSeekBar = findViewById(R.id.offset_seekbar);

        autoSeekLayout = findViewById(R.id.lay_threshold_seek);
        thresholdSeekBar = findViewById(R.id.threshold_seekbar);
        autoSeekBar = findViewById(R.id.offset_seekbar1);

        // One listener serves both offset bars, so the Auto and Manual panels edit a single shared
        // offset. Progress is shifted by 300: the default 500 set in setupEditor gives an offset
        // of 200, and progress 0 gives -300.
        SeekBar.OnSeekBarChangeListener offsetListener = new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                editView.setOffset(progress - 300);
                editView.invalidate();
            }
        };
        autoSeekBar.setOnSeekBarChangeListener(offsetListener);
        manualSeekBar.setOnSeekBarChangeListener(offsetListener);

        mainLayout = findViewById(R.id.main_rel);
        // Posting defers setupEditor until mainLayout has been laid out. Called directly here,
        // getWidth and getHeight would still be 0 when the bitmap is scaled.
        mainLayout.post(new Runnable() {
            @Override
            public void run() {
                setupEditor(GardenActivity.baseBitmap);
            }
        });

        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Radius never drops below 10: progress 18, set in setupEditor, gives 28.
                editView.setRadius(progress + 10);
                editView.invalidate();
            }
        });

        thresholdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same shift of 10 as the radius bar, so progress 20 gives a threshold of 30.
                editView.setThreshold(seekBar.getProgress() + 10);
            }
        });

        restoreIcon = findViewById(R.id.image_restore);
        restoreLabel = findViewById(R.id.ttrestore);
        zoomIcon = findViewById(R.id.image_zoom);
        zoomLabel = findViewById(R.id.ttzoom);
        autoIcon = findViewById(R.id.image_auto);
        autoLabel = findViewById(R.id.ttauto);
        manualIcon = findViewById(R.id.image_manual);
        manualLabel = findViewById(R.id.tt_manual);

        bottomLayer = findViewById(R.id.bootmlayer);

        resetIconColors();
    }

    /**
     * Each tool case in onClick calls this first and then colours only its own icon and label, so
     * at most one tool looks selected.
     */
    private void resetIconColors() {
        manualIcon.setColorFilter(getResources().getColor(R.color.white));
        manualLabel.setTextColor(getResources().getColor(R.color.white));
        autoIcon.setColorFilter(getResources().getColor(R.color.white));
        autoLabel.setTextColor(getResources().getColor(R.color.white));
        restoreIcon.setColorFilter(getResources().getColor(R.color.white));
        restoreLabel.setTextColor(getResources().getColor(R.color.white));
        zoomIcon.setColorFilter(getResources().getColor(R.color.white));
        zoomLabel.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Both panels are hidden before a tool opens its own, so switching tools leaves only the new
     * tool's panel open.
     */
    private void hideSeekLayouts() {
        manualSeekLayout.setVisibility(View.GONE);
        autoSeekLayout.setVisibility(View.GONE);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // adContainer must already be assigned here; onCreate sets it before posting the runnable
        // that reaches this method.
        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width
        if (adWidthPixels == 0) {
            adWidthPixels = widthPixels;
        }

        // Converts pixels to dp, because the adaptive banner size is asked for in dp: a 1080 px
        // container at density 2.75 gives (int) 392.7 = 392 dp.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(this, adWidth);
    }

    /**
     * Builds both views from a bitmap scaled to mainLayout's current size and resets the tool
     * state to touch off and mode 0. Because the overlay is added before editView, it is drawn
     * underneath, and it starts hidden.
     */
    private void setupEditor(Bitmap baseBitmap) {
        editView = new MaskImageView(this);
        overlayView = new MaskImageView(this);

        Bitmap resizedBitmap = BitmapUtils.scaleToFit(baseBitmap, mainLayout.getWidth(), mainLayout.getHeight());

        editView.setImageBitmap(resizedBitmap);
        overlayView.setImageBitmap(createOverlay(resizedBitmap));

        editView.setTouchEnabled(false);
        editView.setMODE(0);
        editView.invalidate();

        // Setting these fires the listeners from initViews, so editView starts with offset 200,
        // radius 28 and threshold 30. editView must exist before these calls, or the listeners
        // would have no view to update.
        manualSeekBar.setProgress(500);
        radiusSeekBar.setProgress(18);
        thresholdSeekBar.setProgress(20);

        // Add the overlay and edit views to the layout
        RelativeLayout parent = findViewById(R.id.main_rel_parent);
        // Pins the parent at its current measured width and height in explicit pixels.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(parent.getWidth(), parent.getHeight());

        // Clears any earlier children and undoes zoom scaling left on mainLayout before the new
        // views go in.
        mainLayout.removeAllViews();
        mainLayout.setScaleX(1.0f);
        mainLayout.setScaleY(1.0f);
        mainLayout.addView(overlayView);
        mainLayout.addView(editView);

        parent.setLayoutParams(params);

        overlayView.setMODE(5);
        overlayView.setTouchEnabled(false);

        editView.invalidate();

        // Only Restore makes the overlay visible; every other tool hides it again.
        overlayView.setVisibility(View.GONE);
    }

    /**
     * Puts a new AdView in the emptied container, sizes it with getAdSize and sends a request only
     * while the count is 8 or less.
     */
    private void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId(AppAds.bannerAdUnitId);

        adContainer.removeAllViews();
        adContainer.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();

        if (adShowCount <= 8) {
            adView.loadAd(adRequest);
        }

        adView.setAdListener(new AdListener() {
            @Override
            public void m() {
                super.m();
                // Each call stores the incremented count, so the next onCreate reads the raised
                // value. Once the count passes 8, the container is hidden and later screens skip
                // loadBannerAd.
                AdPrefs.setAdCount(EraseActivity.this, ++adShowCount);
                if (adShowCount > 8) {
                    findViewById(R.id.ad_view_container).setVisibility(View.GONE);
                }
            }

            @Override
            public void h() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // A failed load hides the whole container.
                findViewById(R.id.ad_view_container).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns a copy of the bitmap with a translucent green wash, at the same size and config as
     * the input. The image is drawn first, and then the whole canvas is filled with green at alpha
     * 90 of 255, so the picture stays visible beneath the tint.
     */
    public Bitmap createOverlay(Bitmap baseBitmap) {
        Bitmap overlayBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());
        Canvas canvas = new Canvas(overlayBitmap);

        Paint overlayPaint = new Paint();
        overlayPaint.setColor(Color.GREEN);
        overlayPaint.setAlpha(90);

        canvas.drawBitmap(baseBitmap, 0, 0, null);
        canvas.drawPaint(overlayPaint);

        return overlayBitmap;
    }

    @Override
    public void onClick(View v) {
        // Slides bottomLayer up from 200 px below its place. It is created on every click but
        // started only by Restore, Auto and Manual. Fill-after keeps bottomLayer at its final
        // position.
        Animation slideUpAnim = new TranslateAnimation(0, 0, 200.0f, 0);

        switch (v.getId()) {
            case R.id.iv_save:
                resetIconColors();
                hideSeekLayouts();
                // Save is the only path that writes back to the shared bitmap; Back finishes with
                // baseBitmap unchanged.
                GardenActivity.baseBitmap = editView.getFinalBitmap();
                overlayView.setVisibility(View.GONE);
                finish();
                break;

            case R.id.iv_Back:
                resetIconColors();
                hideSeekLayouts();
                overlayView.setVisibility(View.GONE);
                finish();
                break;

            case R.id.iv_Zoom:
                resetIconColors();
                hideSeekLayouts();
                zoomIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                zoomLabel.setTextColor(getResources().getColor(R.color.custom_main));

                overlayView.setVisibility(View.GONE);
                editView.setTouchEnabled(false);

                // Zoom gives gestures to mainLayout through a fresh TouchListener while editView
                // ignores touches. Restore, Auto and Manual set this listener back to null, so
                // drawing and panning don't both receive touches.
                mainLayout.setOnTouchListener(new TouchListener());
                editView.setMODE(0);
                editView.invalidate();
                break;

            case R.id.iv_Restore:
                resetIconColors();
                hideSeekLayouts();
                restoreIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                restoreLabel.setTextColor(getResources().getColor(R.color.custom_main));

                overlayView.setVisibility(View.VISIBLE);

                // Syncing the bar to the current offset (offset 200 gives 500) keeps the value
                // last chosen in any panel when switching tools.
                manualSeekBar.setProgress(editView.getOffset() + 300);
                manualSeekLayout.setVisibility(View.VISIBLE);

                slideUpAnim.setDuration(500L);
                slideUpAnim.setFillAfter(true);
                bottomLayer.startAnimation(slideUpAnim);

                editView.setTouchEnabled(true);
                mainLayout.setOnTouchListener(null);
                // Restore sets mode 4; Auto sets 2, Manual 1, Zoom and setupEditor 0, and the
                // overlay is given 5.
                editView.setMODE(4);
                editView.invalidate();
                break;

            case R.id.iv_Auto:
                resetIconColors();
                hideSeekLayouts();
                autoIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                autoLabel.setTextColor(getResources().getColor(R.color.custom_main));

                overlayView.setVisibility(View.GONE);

                autoSeekBar.setProgress(editView.getOffset() + 300);
                autoSeekLayout.setVisibility(View.VISIBLE);

                slideUpAnim.setDuration(500L);
                slideUpAnim.setFillAfter(true);
                bottomLayer.startAnimation(slideUpAnim);

                editView.setTouchEnabled(true);
                mainLayout.setOnTouchListener(null);
                editView.setMODE(2);
                editView.invalidate();
                break;

            case R.id.iv_Manual:
                resetIconColors();
                hideSeekLayouts();
                manualIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                manualLabel.setTextColor(getResources().getColor(R.color.custom_main));

                overlayView.setVisibility(View.GONE);

                manualSeekBar.setProgress(editView.getOffset() + 300);

                editView.setTouchEnabled(true);
                mainLayout.setOnTouchListener(null);
                editView.setMODE(1);
                editView.invalidate();

                manualSeekLayout.setVisibility(View.VISIBLE);
                slideUpAnim.setDuration(500L);
                slideUpAnim.setFillAfter(true);
                bottomLayer.startAnimation(slideUpAnim);
                break;

            case R.id.iv_Redo:
                // The dialog cannot be cancelled, so input is blocked while a background thread
                // posts editView.redo() to the UI thread, sleeps 500 ms and then closes it. The
                // dialog therefore stays up for at least about half a second per redo.
                final ProgressDialog redoProgress = ProgressDialog.show(this, "", getString(R.string.redoing) + "...", true);
                redoProgress.setCancelable(false);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    editView.redo();
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        redoProgress.dismiss();
                    }
                }).start();

                break;

            case R.id.iv_Undo:
                final ProgressDialog undoProgress = ProgressDialog.show(this, "", getString(R.string.undoing) + "...", true);
                undoProgress.setCancelable(false);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Same pattern as Redo but calling undo(). editView is changed only on
                            // the UI thread, because the call runs inside runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    editView.undo();
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        undoProgress.dismiss();
                    }
                }).start();

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase);

        initViews();

        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        // Posting waits for adContainer's layout, so getAdSize can read its real width instead of
        // falling back to the screen width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                adShowCount = AdPrefs.getAdCount(EraseActivity.this);
                // Load a banner ad into the ad container.
                if (adShowCount <= 8) {
                    loadBannerAd();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // adView stays null when the stored count was already above 8 and no banner was built.
        if (null != adView) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
