package util;

import android.app.Activity;
import android.os.Environment;

import java.io.File;

import photoeditor.Garden.photo.gardenphotocutpasteeditor.R;

/** The home screen's start-up check: the folder the app saves into, Downloads/app_name, exists. */
public class StartupCheck {
    private final Activity activity;

    public StartupCheck(Activity activity) {
        this.activity = activity;
    }

    public void run() {
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                activity.getString(R.string.app_name)).mkdirs();
    }
}
