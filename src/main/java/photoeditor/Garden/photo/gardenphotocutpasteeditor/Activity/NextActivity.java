/*
 * Runs the last editing screen: it shows SharedBitmap.bitmap in a square frame where stickers, a
 * text sticker and a tinted overlay image are added, then writes the composed frame out as a JPEG.
 * Three panels (sticker, text, overlay) are toggled from onClick, and every toggle first takes the
 * current sticker out of edit mode through editListener. Saving goes from onClick to
 * SaveImageTask, which captures and trims mainFrame on the UI thread, hands the bitmap to
 * saveBitmap on a worker thread and then updates saveDialog. A banner ad is loaded once the layout
 * has run, and only while the shown-count kept in AdPrefs is at most 8.
 */
package photoeditor.Garden.photo.gardenphotocutpasteeditor.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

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
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.adapters.OverlayAdapter;
import app.adapters.StickerAdapter;
import photoeditor.Garden.photo.gardenphotocutpasteeditor.R;
import photoeditor.Garden.photo.gardenphotocutpasteeditor.SubFile.StickerTextView;
import photoeditor.Garden.photo.gardenphotocutpasteeditor.View.HorizontalListView;

import util.AdPrefs;
import model.OverlayItem;
import util.SharedBitmap;
import editor.EditListener;
import editor.FontAdapter;
import editor.FontLoader;
import editor.StickerView;

public class NextActivity extends Activity implements View.OnClickListener
{
    FontAdapter fontAdapter;
    String inputText;
    Typeface fontTypeface;
    /**
     * Raw list of the Typeface objects from loadFonts; position i here is position i in fontList,
     * and the font click handler casts element i back to Typeface.
     */
    ArrayList fonts;
    ImageView backButton, colorButton, okButton, overlayImage;
    LinearLayout textButton, doneButton, stickerButton, textPanel, stickerPanel, overlayButton, overlayPanel;
    EditText textEditor;
    FrameLayout mainFrame;
    HorizontalListView fontList, stickerList, overlayList;
    /**
     * Resource id of the last sticker picked; it is set on each sticker click and read nowhere
     * else in this class.
     */
    Integer stickerResId;
    StickerView currentSticker;
    /**
     * Stickers in the order they were added to mainFrame; onMoveToFront moves an entry to the end
     * and onDelete removes it, but neither changes the child order inside mainFrame.
     */
    ArrayList<StickerView> placedStickers = new ArrayList<>();
    StickerAdapter stickerAdapter;
    ArrayList stickerIds;
    ArrayList overlays;
    SeekBar overlaySeekBar;
    StickerTextView stickerTextView;
    /**
     * Colour handed to stickerTextView when the text is applied; only the colour dialog's positive
     * button changes it.
     */
    int textColor = Color.WHITE;
    Dialog saveDialog;
    Button saveButton;
    LinearLayout savingLayout, savedLayout;
    /**
     * Passed as initialColor to the colour dialog.
     */
    private int selectedColor = Color.WHITE;
    private Animation showAnim;
    private Animation hideAnim;
    private AdView adView;
    FrameLayout adContainer;
    /**
     * Number of counted banner events, read from AdPrefs after layout and written back each time
     * the listener's m() runs; banners load only while it is 8 or less.
     */
    int adShowCount = 0;
    /**
     * Called before each panel toggle and before saving, so the sticker being edited leaves edit
     * mode before the panels change or the frame is captured; with no sticker placed yet it does
     * nothing.
     */
    EditListener editListener = new EditListener()
    {
        @Override
        public void onEditFinished()
        {
            if (currentSticker != null)
            {
                currentSticker.setInEdit(false);
            }
        }
    };
    ImageView mainImage;

    /**
     * Builds the 34 typefaces in a fixed order; fontAdapter and the click handler both rely on
     * that order, so a font added here must keep its index in step with what the list shows.
     */
    private void loadFonts()
    {
        fonts = new ArrayList();
        fonts.add(FontLoader.font1(getApplicationContext()));
        fonts.add(FontLoader.font2(getApplicationContext()));
        fonts.add(FontLoader.font3(getApplicationContext()));
        fonts.add(FontLoader.font4(getApplicationContext()));
        fonts.add(FontLoader.font5(getApplicationContext()));
        fonts.add(FontLoader.font6(getApplicationContext()));
        fonts.add(FontLoader.font7(getApplicationContext()));
        fonts.add(FontLoader.font8(getApplicationContext()));
        fonts.add(FontLoader.font9(getApplicationContext()));
        fonts.add(FontLoader.font10(getApplicationContext()));
        fonts.add(FontLoader.font11(getApplicationContext()));
        fonts.add(FontLoader.font12(getApplicationContext()));
        fonts.add(FontLoader.font13(getApplicationContext()));
        fonts.add(FontLoader.font14(getApplicationContext()));
        fonts.add(FontLoader.font15(getApplicationContext()));
        fonts.add(FontLoader.font16(getApplicationContext()));
        fonts.add(FontLoader.font17(getApplicationContext()));
        fonts.add(FontLoader.font18(getApplicationContext()));
        fonts.add(FontLoader.font19(getApplicationContext()));
        fonts.add(FontLoader.font20(getApplicationContext()));
        fonts.add(FontLoader.font21(getApplicationContext()));
        fonts.add(FontLoader.font22(getApplicationContext()));
        fonts.add(FontLoader.font23(getApplicationContext()));
        fonts.add(FontLoader.font24(getApplicationContext()));
        fonts.add(FontLoader.font25(getApplicationContext()));
        fonts.add(FontLoader.font26(getApplicationContext()));
        fonts.add(FontLoader.font27(getApplicationContext()));
        fonts.add(FontLoader.font28(getApplicationContext()));
        fonts.add(FontLoader.font29(getApplicationContext()));
        fonts.add(FontLoader.font30(getApplicationContext()));
        fonts.add(FontLoader.font31(getApplicationContext()));
        fonts.add(FontLoader.font32(getApplicationContext()));
        fonts.add(FontLoader.font33(getApplicationContext()));
        fonts.add(FontLoader.font34(getApplicationContext()));
    }

    /**
     * Creates a new list of 14 OverlayItems and a new adapter on every call, replacing what
     * overlayList showed before; the first entry uses R.drawable.transnone and the rest overlay_1
     * to overlay_13.
     */
    private void loadOverlays()
    {
        overlays = new ArrayList();
        overlays.add(new OverlayItem(R.drawable.transnone));
        overlays.add(new OverlayItem(R.drawable.overlay_1));
        overlays.add(new OverlayItem(R.drawable.overlay_2));
        overlays.add(new OverlayItem(R.drawable.overlay_3));
        overlays.add(new OverlayItem(R.drawable.overlay_4));
        overlays.add(new OverlayItem(R.drawable.overlay_5));
        overlays.add(new OverlayItem(R.drawable.overlay_6));
        overlays.add(new OverlayItem(R.drawable.overlay_7));
        overlays.add(new OverlayItem(R.drawable.overlay_8));
        overlays.add(new OverlayItem(R.drawable.overlay_9));
        overlays.add(new OverlayItem(R.drawable.overlay_10));
        overlays.add(new OverlayItem(R.drawable.overlay_11));
        overlays.add(new OverlayItem(R.drawable.overlay_12));
        overlays.add(new OverlayItem(R.drawable.overlay_13));

        // overlayList is bound in bindViews, so this may only run after onCreate has finished; it
        // is called from onClick only.
        OverlayAdapter adapter = new OverlayAdapter(this, overlays);
        overlayList.setAdapter(adapter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupTextEditor and bindViews call findViewById, or every
        // lookup returns null.
        setContentView(R.layout.activity_next);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // setupTextEditor has to come before bindViews is used by hidePanels, because hidePanels
        // needs textPanel from here and the sticker and overlay panels from bindViews.
        setupTextEditor();
        bindViews();
        setupSaveDialog();
        adContainer = findViewById(R.id.ad_view_container);

        // Posting defers the work until the container has been laid out, so getAdSize can read a
        // real container width instead of falling back to the screen width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                // Example: a stored count of 8 still loads a banner; a stored count of 9 skips
                // loadAd, adView stays null and onDestroy has nothing to destroy.
                adShowCount = AdPrefs.getAdCount(NextActivity.this);
                if (adShowCount <= 8) {
                    loadAd();
                }
            }
        });


    }

    /**
     * The dialog cannot be cancelled, so the only way out is the save button, which dismisses it
     * and opens ShareActivity from the AppAds callback.
     */
    private void setupSaveDialog()
    {
        // Built once in onCreate and reused by every save; SaveImageTask sets which of its two
        // layouts is visible before each show.
        saveDialog = new Dialog(this, R.style.Theme_Dialog);
        saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        saveDialog.setCancelable(false);
        saveDialog.setContentView(R.layout.save_dialog);
        savingLayout = saveDialog.findViewById(R.id.lin1);
        savedLayout = saveDialog.findViewById(R.id.lin2);
        saveButton = (Button) saveDialog.findViewById(R.id.btnSave);
        saveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                saveDialog.dismiss();
                AppAds.getInstance(NextActivity.this).showAd(new AppAds.OnAdFinishedListener()
                {
                    @Override
                    public void onAdFinished()
                    {
                        NextActivity.this.startActivity(new Intent(NextActivity.this, ShareActivity.class));
                    }
                });

            }
        });
    }


    /**
     * Binds the toolbar buttons to this activity's onClick and sizes the editing area as a square
     * of the screen width. Example: a 1080-pixel-wide screen gives a 1080 by 1080 mainFrame and an
     * overlay image of the same size, so the overlay covers the photo exactly.
     */
    private void bindViews()
    {
        mainImage = findViewById(R.id.main_image);
        // Shows whatever SharedBitmap.bitmap holds when the activity is created; the save path
        // later replaces that shared bitmap with the captured frame.
        mainImage.setImageBitmap(SharedBitmap.bitmap);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);

        textButton = findViewById(R.id.text);
        textButton.setOnClickListener(this);

        doneButton = findViewById(R.id.done);
        doneButton.setOnClickListener(this);

        stickerButton = findViewById(R.id.sticker);
        stickerButton.setOnClickListener(this);

        stickerPanel = findViewById(R.id.liststicker);
        stickerList = findViewById(R.id.fmsticker);

        mainFrame = findViewById(R.id.main_frame);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        mainFrame.getLayoutParams().width = width;
        mainFrame.getLayoutParams().height = width;
        // The frame id has no case in onClick, so a click on it falls to the default branch and
        // does nothing.
        mainFrame.setOnClickListener(this);

        overlayButton = findViewById(R.id.overlay);
        overlayButton.setOnClickListener(this);
        overlaySeekBar = findViewById(R.id.overlay_seekbar);

        overlayImage = findViewById(R.id.overlayimage);
        overlayImage.getLayoutParams().width = width;
        overlayImage.getLayoutParams().height = width;

        overlayList = findViewById(R.id.fmoverlay);
        overlayPanel = findViewById(R.id.overlay_list);

        // The two animations are shared by all three panels; showAnim runs when a panel opens and
        // hideAnim when it closes.
        showAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_up);
        hideAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale_down);
    }


    /**
     * Fills the 50 sticker drawable ids in display order; the click handler reads back the entry
     * at the clicked position, so this list and the adapter must stay in step.
     */
    private void loadStickerIds()
    {
        stickerIds = new ArrayList();
        stickerIds.add(R.drawable.stickers_1);
        stickerIds.add(R.drawable.stickers_2);
        stickerIds.add(R.drawable.stickers_3);
        stickerIds.add(R.drawable.stickers_4);
        stickerIds.add(R.drawable.stickers_5);
        stickerIds.add(R.drawable.stickers_6);
        stickerIds.add(R.drawable.stickers_7);
        stickerIds.add(R.drawable.stickers_8);
        stickerIds.add(R.drawable.stickers_9);
        stickerIds.add(R.drawable.stickers_10);
        stickerIds.add(R.drawable.stickers_11);
        stickerIds.add(R.drawable.stickers_12);
        stickerIds.add(R.drawable.stickers_13);
        stickerIds.add(R.drawable.stickers_14);
        stickerIds.add(R.drawable.stickers_15);
        stickerIds.add(R.drawable.stickers_16);
        stickerIds.add(R.drawable.stickers_17);
        stickerIds.add(R.drawable.stickers_18);
        stickerIds.add(R.drawable.stickers_19);
        stickerIds.add(R.drawable.stickers_20);
        stickerIds.add(R.drawable.stickers_21);
        stickerIds.add(R.drawable.stickers_22);
        stickerIds.add(R.drawable.stickers_23);
        stickerIds.add(R.drawable.stickers_24);
        stickerIds.add(R.drawable.stickers_25);
        stickerIds.add(R.drawable.stickers_26);
        stickerIds.add(R.drawable.stickers_27);
        stickerIds.add(R.drawable.stickers_28);
        stickerIds.add(R.drawable.stickers_29);
        stickerIds.add(R.drawable.stickers_30);
        stickerIds.add(R.drawable.stickers_31);
        stickerIds.add(R.drawable.stickers_32);
        stickerIds.add(R.drawable.stickers_33);
        stickerIds.add(R.drawable.stickers_34);
        stickerIds.add(R.drawable.stickers_35);
        stickerIds.add(R.drawable.stickers_36);
        stickerIds.add(R.drawable.stickers_37);
        stickerIds.add(R.drawable.stickers_38);
        stickerIds.add(R.drawable.stickers_39);
        stickerIds.add(R.drawable.stickers_40);
        stickerIds.add(R.drawable.stickers_41);
        stickerIds.add(R.drawable.stickers_42);
        stickerIds.add(R.drawable.stickers_43);
        stickerIds.add(R.drawable.stickers_44);
        stickerIds.add(R.drawable.stickers_45);
        stickerIds.add(R.drawable.stickers_46);
        stickerIds.add(R.drawable.stickers_47);
        stickerIds.add(R.drawable.stickers_48);
        stickerIds.add(R.drawable.stickers_49);
        stickerIds.add(R.drawable.stickers_50);
    }

    /**
     * Runs on every press of the sticker button, both opening and closing, so the id list, the
     * adapter and the click listener are rebuilt each time.
     */
    private void setupStickerPanel()
    {
        loadStickerIds();
        stickerAdapter = new StickerAdapter(this, stickerIds);
        stickerList.setAdapter(stickerAdapter);
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Each click adds a new StickerView filling the whole frame; stickers already
                // placed remain, so several can be on the frame at once.
                final StickerView sticker = new StickerView(NextActivity.this);
                stickerResId = (Integer) stickerIds.get(i);
                sticker.setImageResource(stickerResId);
                sticker.setOperationListener(new StickerView.OperationListener()
                {
                    @Override
                    public void onSelected(StickerView stickerView)
                    {
                        // Moves edit mode from the current sticker to the tapped one, so at most
                        // one sticker is in edit mode.
                        currentSticker.setInEdit(false);
                        currentSticker = stickerView;
                        currentSticker.setInEdit(true);
                    }

                    @Override
                    public void onDelete()
                    {
                        // Removes the sticker this listener was made for, captured from the
                        // enclosing click, rather than a parameter.
                        placedStickers.remove(sticker);
                        mainFrame.removeView(sticker);
                    }

                    @Override
                    public void onMoveToFront(StickerView stickerView)
                    {
                        // Example: with the list [A, B, C], moving B gives [A, C, B]; moving C
                        // leaves the list as it is, because C is already last.
                        int index = placedStickers.indexOf(stickerView);
                        if (index != placedStickers.size() - 1)
                        {
                            StickerView movedSticker = placedStickers.remove(index);
                            placedStickers.add(movedSticker);
                        }
                    }

                });
                mainFrame.addView(sticker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                placedStickers.add(sticker);
                // Selecting the new sticker turns edit mode off on the previous one, so only the
                // latest addition starts in edit mode.
                selectSticker(sticker);
            }

            private void selectSticker(StickerView sticker)
            {
                if (currentSticker != null)
                {
                    currentSticker.setInEdit(false);
                }
                currentSticker = sticker;
                currentSticker.setInEdit(true);

            }
        });
    }

    /**
     * Loads the fonts, binds the text panel's views and wires three handlers: a font click sets
     * fontTypeface and previews it in textEditor, the colour button sets textColor, and the ok
     * button applies both to stickerTextView.
     */
    private void setupTextEditor()
    {
        loadFonts();
        // The default face applies until a font is picked; the choice stays after the panel is
        // closed, since only textEditor is cleared when the panel is toggled.
        fontTypeface = Typeface.DEFAULT;
        stickerTextView = findViewById(R.id.stickerText);
        textPanel = findViewById(R.id.linText);
        textEditor = findViewById(R.id.t_edtText);
        colorButton = findViewById(R.id.t_color);
        okButton = findViewById(R.id.t_ok);
        fontList = findViewById(R.id.t_font);

        fontAdapter = new FontAdapter(this, fonts, "Font");
        fontList.setAdapter(fontAdapter);
        fontList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                fontTypeface = (Typeface) fonts.get(i);
                textEditor.setTypeface(fontTypeface);
            }
        });
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                inputText = textEditor.getText().toString();
                // Empty input leaves stickerTextView unchanged, but the panels are still hidden.
                if (!TextUtils.isEmpty(inputText))
                {
                    stickerTextView.applyText(inputText, fontTypeface, textColor);
                }
                hidePanels();
            }

        });
        colorButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog only reports back through its positive button; the live selection
                // callback and cancel both leave textColor unchanged.
                ColorPickerDialogBuilder.with(NextActivity.this)
                        .setTitle("Choose color")
                        .initialColor(selectedColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(12)
                        .setOnColorSelectedListener(new OnColorSelectedListener()
                        {
                            @Override
                            public void onColorSelected(int color)
                            {
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int selectedColor, Integer[] allColors)
                            {
                                // The parameter named selectedColor shadows the field of that
                                // name, so the colour picked in the dialog is what goes into
                                // textColor.
                                textColor = selectedColor;
                                textEditor.setTextColor(textColor);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                            }
                        })
                        .build().show();
            }
        });
    }


    /**
     * Hides all three panels with no animation; used by the text panel's ok button and before
     * saving.
     */
    public void hidePanels()
    {
        stickerPanel.setVisibility(View.GONE);
        overlayPanel.setVisibility(View.GONE);
        textPanel.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View view)
    {
        // Each of the three panel cases follows one pattern: end sticker editing, close the panel
        // with hideAnim if it is open, otherwise open it with showAnim and hide the other two, so
        // opening one panel never leaves a second panel visible.
        switch (view.getId())
        {
            case R.id.sticker:
                editListener.onEditFinished();
                if (stickerPanel.getVisibility() == View.VISIBLE)
                {
                    stickerPanel.setVisibility(View.GONE);
                    stickerPanel.startAnimation(hideAnim);
                } else
                {
                    stickerPanel.setVisibility(View.VISIBLE);
                    stickerPanel.startAnimation(showAnim);
                    overlayPanel.setVisibility(View.GONE);
                    textPanel.setVisibility(View.GONE);
                }
                setupStickerPanel();
                break;
            case R.id.text:
                editListener.onEditFinished();
                if (textPanel.getVisibility() == View.VISIBLE)
                {
                    textPanel.setVisibility(View.GONE);
                    textPanel.startAnimation(hideAnim);
                } else
                {
                    textPanel.setVisibility(View.VISIBLE);
                    textPanel.startAnimation(showAnim);
                    stickerPanel.setVisibility(View.GONE);
                    overlayPanel.setVisibility(View.GONE);
                }
                // The editor is cleared on both opening and closing, so each visit to the text
                // panel starts with empty input.
                textEditor.setText("");
                break;
            case R.id.overlay:
                editListener.onEditFinished();
                if (overlayPanel.getVisibility() == View.VISIBLE)
                {
                    overlayPanel.setVisibility(View.GONE);
                    overlayPanel.startAnimation(hideAnim);
                } else
                {
                    overlayPanel.setVisibility(View.VISIBLE);
                    overlayPanel.startAnimation(showAnim);
                    stickerPanel.setVisibility(View.GONE);
                    textPanel.setVisibility(View.GONE);
                }
                // The overlay list, seek bar listener and item click listener are all rebuilt on
                // each press, both opening and closing.
                loadOverlays();
                overlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
                {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b)
                    {
                        // Opacity is the progress divided by 650; for example, progress 325 gives
                        // an alpha of 0.5 and progress 0 makes the overlay invisible.
                        overlayImage.setAlpha(((float) i) / 650.0f);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar)
                    {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar)
                    {

                    }
                });
                overlayList.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
                    {
                        // Position i in the list matches index i of overlays as built by
                        // loadOverlays.
                        overlayImage.setImageResource(((OverlayItem) overlays.get(i)).getResId());
                    }
                });
                break;
            case R.id.done:
                editListener.onEditFinished();
                hidePanels();
                // Panels are hidden and sticker editing ends before the task runs, because the
                // task's onPreExecute captures mainFrame as it is drawn at that moment.
                new SaveImageTask().execute();
                break;
            case R.id.back:
                finish();
                break;
            default:
                return;
        }
    }


    // Crops the bitmap to the bounds of its non-transparent pixels.
    Bitmap trimBitmap(Bitmap originalBmp)
    {
        // The minimums start past the last column and row and the maximums at -1, so if no pixel
        // is found they stay crossed and the bitmap counts as fully transparent.
        int wantedMinX = originalBmp.getWidth();
        int wantedMinY = originalBmp.getHeight();
        int wantedMaxX = -1;
        int wantedMaxY = -1;
        for (int i = 0; i < originalBmp.getHeight(); i++)
        {
            for (int j = 0; j < originalBmp.getWidth(); j++)
            {
                int pixel = originalBmp.getPixel(j, i);
                // The shift is applied before the mask, so this takes the top byte of the ARGB
                // colour as a value from 0 to 255.
                int alpha = pixel >> 24 & 255;
                if (alpha > 0)
                { // pixel is not 100% transparent
                    if (j < wantedMinX)
                        wantedMinX = j;
                    if (j > wantedMaxX)
                        wantedMaxX = j;
                    if (i < wantedMinY)
                        wantedMinY = i;
                    if (i > wantedMaxY)
                        wantedMaxY = i;
                }
            }
        }
        // Example: in a 4 by 3 bitmap whose only non-transparent pixels are at (1,0) and (2,2),
        // the bounds are x 1 to 2 and y 0 to 2, giving a crop of width 2 and height 3 starting at
        // (1,0).
        return (wantedMaxX < wantedMinX || wantedMaxY < wantedMinY) ?
                null : // Bitmap is entirely transparent
                Bitmap.createBitmap(originalBmp, wantedMinX, wantedMinY, wantedMaxX - wantedMinX + 1, wantedMaxY - wantedMinY + 1);
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size and trims transparent edges;
     * the view must already be laid out, since Bitmap.createBitmap rejects a width or height of
     * zero.
     */
    private Bitmap captureView(View view)
    {
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        view.draw(canvas);
        // Returns null when every drawn pixel is transparent; saveBitmap then fails inside its try
        // block and the task reports that the image could not be saved.
        return trimBitmap(bmp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only passes the result to the superclass; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Writes the bitmap to a folder named after the app under the public Downloads directory,
     * naming the file from the current time as yyyyMMdd_HHmmss.jpeg. Two saves within the same
     * second get the same name, so the second write replaces the first file.
     */
    private boolean saveBitmap(Bitmap bitmap)
    {
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File myDir = new File(file.getAbsolutePath() + "/" + getString(R.string.app_name));
        // The return value is not checked; if the folder cannot be created, opening the stream
        // fails, and that is handled by the catch below.
        myDir.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fname = timeStamp + ".jpeg";

        File myfile = new File(myDir, fname);

        String path = "file://" + file.getAbsolutePath() + "/" + getString(R.string.app_name) + "/" + fname;
        // SharedBitmap.imagePath is set before the write; false tells the caller that it failed.
        SharedBitmap.imagePath = file.getAbsolutePath() + "/" + getString(R.string.app_name) + "/" + fname;
        try (OutputStream out = new FileOutputStream(myfile))
        {
            // JPEG at quality 100. A failed write is printed, its partial file removed and the
            // scan broadcast skipped.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out))
                throw new IOException("JPEG not written");
            out.flush();
            // Sent only after the data has been compressed and flushed without error.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
            return true;
        } catch (Exception e)
        {
            e.printStackTrace();
            // By the time this catch runs, try-with-resources has already closed the stream, so
            // the partial file can be deleted.
            myfile.delete();
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // adView is null when loadAd never ran, either because the stored count was above 8 or
        // because the posted runnable had not run yet.
        if(adView!=null)
            adView.destroy();
        super.onDestroy();
    }



    /**
     * Each call makes a new AdView and clears the container first, so the container holds just
     * this banner.
     */
    private void loadAd(){
        adView = new AdView(this);
        adView.setAdUnitId(AppAds.bannerAdUnitId);

        adContainer.removeAllViews();
        adContainer.addView(adView);


        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        // Repeats the check from onCreate, so the request is built but not sent once the count is
        // above 8.
        if(adShowCount <= 8) {
            adView.loadAd(adRequest);
        }

        // Listen for ad events on the banner.
        adView.setAdListener(new AdListener(){
            @Override
            public void h() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Hides the whole container when loading fails, so no empty space is left where
                // the banner would be.
                findViewById(R.id.ad_view_container).setVisibility(View.GONE);
            }

            @Override
            public void m() {
                super.m();
                // The count is stored right away, so it carries over to later screens. Example: a
                // stored 8 becomes 9 here, the container is hidden, and the next onCreate reads 9
                // and skips loadAd.
                adShowCount++;
                AdPrefs.setAdCount(NextActivity.this, adShowCount);
                if(adShowCount>8) {
                    findViewById(R.id.ad_view_container).setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Returns the adaptive banner size for the container's width in density-independent pixels.
     */
    private AdSize getAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);

        float density  = outMetrics.density;

        // Is non-zero when called from the posted runnable after layout; zero means no layout has
        // run yet.
        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Example: a container 1080 pixels wide at density 2.75 gives 392.7, which the int cast
        // cuts to 392.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(this, adWidth);

    }

    /**
     * The dialog shows the saving layout before the work starts and switches to the saved layout
     * afterwards, or closes with a message if the file was not written. Before the work,
     * SharedBitmap.bitmap is replaced by the trimmed capture of the frame, drawn on the UI thread.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Boolean>
    {
        @Override
        protected Boolean doInBackground(Void... params)
        {
            // Runs on a worker thread, writing the bitmap that onPreExecute stored in
            // SharedBitmap.bitmap, which may be null.
            return saveBitmap(SharedBitmap.bitmap);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Resets both layouts on every run, because the dialog is reused and the previous save
            // may have left the saved layout showing.
            savingLayout.setVisibility(View.VISIBLE);
            savedLayout.setVisibility(View.GONE);
            saveDialog.show();
            SharedBitmap.bitmap = captureView(mainFrame);
        }

        @Override
        protected void onPostExecute(Boolean saved)
        {
            super.onPostExecute(saved);
            // On failure the dialog is closed here, since its save button would otherwise be the
            // only way out of it.
            if (!saved)
            {
                saveDialog.dismiss();
                Toast.makeText(NextActivity.this, "Image could not be saved", Toast.LENGTH_SHORT).show();
                return;
            }
            savedLayout.setVisibility(View.VISIBLE);
            savingLayout.setVisibility(View.GONE);
        }
    }

}
