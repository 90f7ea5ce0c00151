/*
 * Lists saved creations in a grid. On create it fills a static path list from a folder under
 * public Downloads named after the app_name string, then binds it through a GalleryAdapter.
 * Tapping a cell records the index and opens that image in a full-screen translucent dialog.
 */
package photoeditor.Garden.photo.gardenphotocutpasteeditor.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

import photoeditor.Garden.photo.gardenphotocutpasteeditor.R;

import util.AdPrefs;

import app.adapters.GalleryAdapter;

public class MyCreation extends Activity {

    private ImageView backButton;
    private GridView gridView;
    /**
     * Static, so the paths outlive this activity and are reachable from other classes. It is
     * cleared and refilled on every onCreate.
     */
    public static ArrayList creationPaths = new ArrayList();
    GalleryAdapter adapter;
    /**
     * Index of the last tapped cell in creationPaths, stored statically.
     */
    public static int selectedIndex;

    int adCount = 0;

    /**
     * Adds each file larger than 1024 bytes whose path contains ".jpg", ".png" or ".jpeg".
     */
    private void collectImages(File directory)
    {
        File[] fileCollection = directory.listFiles();
        // listFiles returns null when the folder is missing or unreadable, which leaves the list
        // empty.
        if (fileCollection != null) {
            // Walks the array from its last entry to its first, so the grid shows listFiles' order
            // reversed.
            for (int i = fileCollection.length - 1; i >= 0; i--) {
                String path = fileCollection[i].toString();
                File file = fileCollection[i];
                // A 500-byte "a.png" is skipped, while a 2048-byte "b.jpeg" is added.
                if (file.length() > 1024) {
                    if ((file.toString().contains(".jpg")) || (file.toString().contains(".png")) || file.toString().contains(".jpeg")) {
                        creationPaths.add(path);
                    }
                }
                System.out.println(path);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        gridView = (GridView)findViewById(R.id.lv_my_creation);
        // The adapter receives the same static list object, which is then cleared and filled in
        // place before being attached to the grid.
        adapter = new GalleryAdapter(MyCreation.this,creationPaths);
        creationPaths.clear();

        adCount = AdPrefs.getAdCount(this);

        collectImages(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + "/" + getString(R.string.app_name) + "/"));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                selectedIndex = position;

                Dialog mDialog = new Dialog(MyCreation.this, android.R.style.Theme_Translucent);
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int height = metrics.heightPixels;
                int width = metrics.widthPixels;
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mDialog.setContentView(R.layout.activity_full_screen_view);
                // Sized to the full display pixel width and height read above.
                mDialog.getWindow().setLayout(width, height);
                mDialog.setCanceledOnTouchOutside(true);

                ImageView ivPreview = (ImageView)mDialog.findViewById(R.id.iv_image);
                // The stored path string is turned into a URI with Uri.parse.
                ivPreview.setImageURI(Uri.parse((String) MyCreation.creationPaths.get(selectedIndex)));
                mDialog.show();
            }
        });

        backButton = (ImageView)findViewById(R.id.Iv_back_creation);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });

    }
}
