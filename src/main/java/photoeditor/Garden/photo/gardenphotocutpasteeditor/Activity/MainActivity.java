/*
 * Runs the home screen, whose buttons lead to picking a gallery image for cropping, opening the
 * saved-creations screen, rating the app in the store, and viewing the privacy page. Picking and
 * the album are both gated by a storage-permission check that differs by API level. A native ad is
 * loaded into a container that replaces the top layout. A counter restored from AdPrefs and raised
 * by the ad listener stops further loads, and hides the container, once it passes 100. The back
 * key must be pressed twice within two seconds to exit.
 */
package photoeditor.Garden.photo.gardenphotocutpasteeditor.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;

import photoeditor.Garden.photo.gardenphotocutpasteeditor.R;

import util.AdPrefs;
import util.StartupCheck;

import app.adapters.AdsAdapter;

public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * Raw list read only by the handler below; the service section is shown only when it holds at
     * least one item.
     */
    ArrayList serviceItems = new ArrayList();
    LinearLayout myAlbumLayout, rateLayout, privacyLayout, serviceLayout, topLayout;
    Uri imageUri;
    ListView serviceList;
    LinearLayout startLayout;
    private ColorDrawable placeholderBackground;
    /**
     * Holds the count restored from AdPrefs in onCreate; both the onCreate guard and loadNativeAd
     * compare it against 100.
     */
    int adCount = 0;

    /**
     * The ad currently bound to the template, kept so it can be destroyed when a newer one arrives
     * or the activity ends.
     */
    private NativeAd nativeAd;
    /**
     * Builds a loader for AppAds.nativeAdId that binds each loaded ad into the my_template view
     * and updates the stored counter through the listener. The request is sent only while adCount
     * is at most 100.
     */
    private void loadNativeAd() {
        AdLoader adLoader = new AdLoader.Builder(MainActivity.this, AppAds.nativeAdId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd1) {
                        // The previous ad is destroyed before the field is overwritten, so
                        // only one ad is held at a time. onDestroy does the same for the last one.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = nativeAd1;
                        // The style only sets the template background, from placeholderBackground.
                        TemplateStyle styles = new TemplateStyle.Builder()
                                .withBackground(placeholderBackground)
                                .build();
                        TemplateView template = findViewById(R.id.my_template);
                        // The top layout is hidden so the ad container takes its place once an ad
                        // is actually available.
                        topLayout.setVisibility(View.GONE);
                        findViewById(R.id.native_ad_container).setVisibility(View.VISIBLE);
                        template.setVisibility(View.VISIBLE);
                        template.setStyles(styles);
                        template.setNativeAd(nativeAd1);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void m() {
                        super.m();
                        AdPrefs.setAdCount(MainActivity.this, ++adCount);
                        if (adCount > 100) {
                            findViewById(R.id.native_ad_container).setVisibility(View.GONE);
                        }
                    }
                })
                .build();
            // This repeats the onCreate guard, so a direct call past the limit still builds the
            // loader but sends no request.
            if (adCount <= 100) {
                adLoader.loadAd(new AdRequest.Builder().build());
            }
    }
    /**
     * Looks up the layouts and wires start, album and rate to this activity's onClick. The privacy
     * link gets its own listener that sends an ACTION_VIEW intent for the policy page.
     */
    private void initViews()
    {
        topLayout = findViewById(R.id.linTop);
        startLayout = (LinearLayout) findViewById(R.id.start);
        startLayout.setOnClickListener(this);
        myAlbumLayout = (LinearLayout) findViewById(R.id.my_album);
        rateLayout = (LinearLayout) findViewById(R.id.rate);
        myAlbumLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        privacyLayout = (LinearLayout) findViewById(R.id.privacylnk);
        serviceLayout = findViewById(R.id.linearService);
        serviceList = findViewById(R.id.listService);
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse("https://privacy-policy.example/privacy.html"));
                startActivity(browserIntent);
            }
        });

    }

    /**
     * Request code 100 must match the case in onActivityResult, or the picked image is ignored.
     */
    private void pickImage()
    {
        Intent i = new Intent(
                Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, 100);
    }

    /**
     * Both branches use request code 1. On API 33 and above, READ_MEDIA_IMAGES is requested
     * instead of the older read and write pair.
     */
    private void requestStoragePermission() {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 1);
        }else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Returns true on API 33 and above when READ_MEDIA_IMAGES is granted. Below that, both
     * external-storage read and write must be granted.
     */
    public boolean hasStoragePermission() {
        // This is queried on every API level, but its result is used only in the pre-33 branch.
        int storageWritePermissionGranted = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat
                    .checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED ;
        }
        else {
            int storageReadPermissionGranted = ContextCompat
                    .checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
            return storageWritePermissionGranted == PackageManager.PERMISSION_GRANTED
                    && storageReadPermissionGranted == PackageManager.PERMISSION_GRANTED;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks return another result code and fall through without doing anything.
        if(resultCode==RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // The picked content URI is passed as a string under the "uri_img" extra, so
                    // the crop screen must parse it back.
                    imageUri = data.getData();
                    Intent i = new Intent(MainActivity.this,FreeCropActivity.class);
                    i.putExtra("uri_img",imageUri.toString());
                    startActivity(i);
                    break;
            }
        }
    }

    /**
     * Set by the first back press and cleared by a delayed task, which opens a two-second window
     * for the second press.
     */
    boolean exitPending = false;
    @Override
    public void onBackPressed() {
        // A second press inside the window leaves the activity and ends the process.
        if (exitPending){
            super.onBackPressed();
            System.exit(0);
            finishAffinity();
        }else {
            exitPending = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // Posts the reset to the main looper after 2000 ms. A second press 1.5 s after the
            // first exits, while one at 2.5 s only shows the toast again.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }
    }

    /**
     * Reacts only to messages with what == 1, filling the service list from serviceItems through
     * an AdsAdapter.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if(msg.what==1)
            {
                if(serviceItems.size()>0)
                {
                    serviceLayout.setVisibility(View.VISIBLE);
                    serviceList.setAdapter(new AdsAdapter(MainActivity.this,serviceItems,new AdsAdapter.AdsListener() {

                    }));
                }
            }
            // Returning false leaves the message unconsumed, so the Handler's own handleMessage
            // also runs.
            return false;
        }
    });

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.start:
                // When permission is missing, the request is made and the picker is not opened on
                // that tap.
                if (!hasStoragePermission()) {
                    requestStoragePermission();
                } else {
                    pickImage();
                }
                break;

            case R.id.my_album:
                if (!hasStoragePermission()) {
                    requestStoragePermission();
                } else {
                    // The album screen opens only from AppAds' finish callback, so it starts after
                    // the ad step completes.
                    AppAds.getInstance(MainActivity.this).showAd(new AppAds.OnAdFinishedListener() {
                        @Override
                        public void onAdFinished() {
                            startActivity(new Intent(MainActivity.this, MyCreation.class));
                        }
                    });
                }
                break;

            case R.id.rate:
                // Tries the store app's market URI first. The flags keep the store out of this
                // task's back stack, opening it as a separate document.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    // When no activity handles the market scheme, the same listing is opened as a
                    // web page.
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + getPackageName())));
                }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because initViews looks its views up by id.
        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
        new StartupCheck(this).run();

        AppAds.getInstance(MainActivity.this).loadAd(MainActivity.this);
        // The count is read before loadNativeAd runs, because its guard depends on it; read later,
        // the guard would still see 0.
        adCount = AdPrefs.getAdCount(this);
        if (adCount <= 100) {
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

}
