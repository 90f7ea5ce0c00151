/*
 * Shows the finished image whose path is held in SharedBitmap.imagePath, with a tap-to-enlarge
 * preview. Offers sharing to three fixed target apps, a general chooser, and a store rating link.
 * Every share exposes the file through a FileProvider content URI with read permission granted. A
 * native ad is loaded into the layout container while a counter in AdPrefs stays at or below 8;
 * the listener raises that counter and hides the container once it passes 8.
 */
package photoeditor.Garden.photo.gardenphotocutpasteeditor.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

import java.io.File;

import photoeditor.Garden.photo.gardenphotocutpasteeditor.R;

import util.AdPrefs;

import util.SharedBitmap;

public class ShareActivity extends Activity implements View.OnClickListener {

    private ImageView backButton, finalImage, whatsappButton, facebookButton, instagramButton, moreButton;
    LinearLayout starLayout;
    /**
     * Restored from AdPrefs in onCreate; compared against 8 here, where MainActivity compares
     * against 100.
     */
    int adCount = 0;

    private NativeAd nativeAd;
    /**
     * Builds a loader for AppAds.nativeAdId that swaps the held ad, binds the new one into
     * my_template with default styling, and shows the layout container. The request is sent only
     * while adCount is at most 8.
     */
    private void loadNativeAd() {
        AdLoader adLoader = new AdLoader.Builder(ShareActivity.this, AppAds.nativeAdId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd1) {
                        // The previous ad is destroyed before being replaced, so only one is held
                        // at a time.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = nativeAd1;
                        TemplateStyle styles = new TemplateStyle.Builder()
                                .build();
                        TemplateView template = findViewById(R.id.my_template);
                        template.setVisibility(View.VISIBLE);
                        findViewById(R.id.layout).setVisibility(View.VISIBLE);
                        template.setStyles(styles);
                        template.setNativeAd(nativeAd1);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void m() {
                        super.m();
                        AdPrefs.setAdCount(ShareActivity.this, ++adCount);
                        if (adCount > 8) {
                            findViewById(R.id.layout).setVisibility(View.GONE);
                        }
                    }
                })
                .build();
            if (adCount <= 8) {
                adLoader.loadAd(new AdRequest.Builder().build());
            }
    }

    /**
     * Binds the views, loads the saved image into the main ImageView, and attaches the share,
     * preview and rating listeners. The back and more buttons route to onClick.
     */
    private void initViews()
    {
        starLayout = (LinearLayout) findViewById(R.id.linStar);
        backButton = (ImageView)findViewById(R.id.Iv_back_save);
        backButton.setOnClickListener(this);

        finalImage = (ImageView)findViewById(R.id.finalimg);
        finalImage.setImageURI(Uri.parse(SharedBitmap.imagePath));
        finalImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showPreviewDialog();
            }
        });
        whatsappButton = (ImageView)findViewById(R.id.iv_whatsapp);
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent share1 = new Intent(Intent.ACTION_SEND);
                share1.setType("image/*");
                // The authority is the package name plus ".provider", and it must match a
                // FileProvider declared for the app, or getUriForFile throws.
                Uri URI = FileProvider.getUriForFile(ShareActivity.this,ShareActivity.this.getPackageName() + ".provider", new File(SharedBitmap.imagePath));
                share1.putExtra(Intent.EXTRA_STREAM, URI);
                // Lets the receiving app read the content URI without holding any storage
                // permission.
                share1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // setPackage limits the send to that one app, so it throws
                // ActivityNotFoundException when that app is absent.
                share1.setPackage("com.whatsapp");

                try{
                    startActivity(share1);

                }catch (ActivityNotFoundException e)
                {
                    Toast.makeText(ShareActivity.this,"Whatsapp have not been installed.",Toast.LENGTH_SHORT).show();
                }
            }
        });
        facebookButton = (ImageView)findViewById(R.id.iv_facebook);
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent share1 = new Intent(Intent.ACTION_SEND);
                share1.setType("image/*");
                Uri URI = FileProvider.getUriForFile(ShareActivity.this,ShareActivity.this.getPackageName() + ".provider", new File(SharedBitmap.imagePath));
                share1.putExtra(Intent.EXTRA_STREAM, URI);
                share1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Same flow as above, aimed at a different single package, with its own toast when
                // that package is missing.
                share1.setPackage("com.facebook.katana");

                try{
                    startActivity(share1);

                }catch (ActivityNotFoundException e)
                {
                    Toast.makeText(ShareActivity.this,"Facebook have not been installed.",Toast.LENGTH_SHORT).show();
                }
            }
        });
        instagramButton = (ImageView)findViewById(R.id.iv_instragram);
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This share goes through a chooser, and any exception, including a failing
                // getUriForFile, is caught and dropped silently.
                try{
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("image/*");
                    i.setPackage("com.instagram.android");
                    Uri URI = FileProvider.getUriForFile(ShareActivity.this,ShareActivity.this.getPackageName() + ".provider", new File(SharedBitmap.imagePath));
                    i.putExtra(Intent.EXTRA_STREAM, URI);

                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(i, "Share Image"));
                }catch (Exception e){

                }

            }
        });
        moreButton = (ImageView)findViewById(R.id.iv_more);
        moreButton.setOnClickListener(this);

        starLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same market-URI attempt as on the home screen, falling back to the web listing
                // when nothing handles it.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(myAppLinkToMarket);
                }
                catch (ActivityNotFoundException e)
                {
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id="
                            + getPackageName())));
                }
            }
        });

    }

    /**
     * Opens the saved image full screen in a translucent dialog that is dismissed by touching
     * outside it.
     */
    private void showPreviewDialog()
    {

        Dialog mDialog = new Dialog(ShareActivity.this, android.R.style.Theme_Translucent);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mDialog.setContentView(R.layout.activity_full_screen_view);
        mDialog.getWindow().setLayout(width, height);
        mDialog.setCanceledOnTouchOutside(true);

        ImageView ivPreview = (ImageView)mDialog.findViewById(R.id.iv_image);
        // Here the path is wrapped with Uri.fromFile, unlike the Uri.parse call used for the main
        // image.
        ivPreview.setImageURI(Uri.fromFile(new File(SharedBitmap.imagePath)));
        mDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void shareImage(Context context, String imagePath) {

        Intent share1 = new Intent(Intent.ACTION_SEND);
        share1.setType("image/*");

        Uri URI = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(imagePath));

        share1.putExtra(Intent.EXTRA_STREAM, URI);

        share1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        context.startActivity(Intent.createChooser(share1, context.getString(R.string.app_name)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        initViews();

        // The count must be read before loadNativeAd, because its guard tests adCount.
        adCount = AdPrefs.getAdCount(this);
        if (adCount <= 8) {
            loadNativeAd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The last ad held is destroyed, as in the load callback.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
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
    public void onClick(View v) {
        // Only the back and more buttons are registered here; the other views have their own
        // listeners.
        switch (v.getId())
        {
            case R.id.Iv_back_save:
                onBackPressed();
                break;
            case R.id.iv_more:
                shareImage(ShareActivity.this, SharedBitmap.imagePath);
                break;

        }

    }
}
