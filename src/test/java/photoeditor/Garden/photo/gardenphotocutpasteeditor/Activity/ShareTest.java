/*
 * Robolectric tests for ShareActivity's WhatsApp share and for MyCreation's listing, delete and
 * set-as actions, all working on real files in Downloads/<app_name>. dir() prepares that folder
 * and resets FileProvider's path cache, jpeg() writes test images into it, and confirm() clicks a
 * button on grid item 0 and then accepts the alert. MyCreation.creationPaths is a static list, and
 * the tests read it directly.
 */
package photoeditor.Garden.photo.gardenphotocutpasteeditor.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.widget.GridView;
import androidx.core.content.FileProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import photoeditor.Garden.photo.gardenphotocutpasteeditor.R;
import util.SharedBitmap;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private File dir() {
        // Public storage is pointed into Robolectric's external storage, and FileProvider's static
        // sCache of path roots is cleared so it is rebuilt against this directory rather than one
        // set up by an earlier test.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        File d = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), app.getString(R.string.app_name));
        // mkdirs also succeeds harmlessly when the folder is already there.
        d.mkdirs();
        return d;
    }

    private String jpeg(File d, String name) throws Exception {
        int[] px = new int[64 * 64];
        // A fixed seed gives the same noise every run. Noise compresses poorly, which keeps these
        // files above the 1 KB limit that listsQualifyingFiles relies on.
        Random r = new Random(1);
        // OR-ing in 0xFF000000 makes every pixel opaque.
        for (int i = 0; i < px.length; i++) px[i] = 0xFF000000 | r.nextInt();
        File f = new File(d, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(px, 64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The returned path string is what the tests compare with the entries in creationPaths.
        return f.getPath();
    }

    private GridView grid(MyCreation m) {
        // Idling first lets any posted grid population run before the grid is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return m.findViewById(R.id.lv_my_creation);
    }

    private void confirm(GridView g, int button) {
        g.getChildAt(0).findViewById(button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** WhatsApp share: SEND to com.whatsapp with this app's content uri; toast when nobody takes it. */
    @Test
    public void whatsappShare() throws Exception {
        SharedBitmap.imagePath = jpeg(dir(), "made.jpg");
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.iv_whatsapp).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, i.getAction());
        assertEquals("com.whatsapp", i.getPackage());
        Uri u = i.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", u.getScheme());
        // The content uri's authority is the package name plus ".provider".
        assertEquals(app.getPackageName() + ".provider", u.getAuthority());
        // Opening the uri through the content resolver and comparing sizes shows that it resolves
        // to the file written above.
        try (ParcelFileDescriptor f = a.getContentResolver().openFileDescriptor(u, "r")) {
            assertEquals(new File(SharedBitmap.imagePath).length(), f.getStatSize());
        }
        // With checkActivities on, starting an activity that no installed app handles fails, which
        // is the case that should produce the toast.
        shadowOf(app).checkActivities(true);
        a.findViewById(R.id.iv_whatsapp).performClick();
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
    }

    /** MyCreation lists only files over 1 KB named .jpg/.png/.jpeg. */
    @Test
    public void listsQualifyingFiles() throws Exception {
        File d = dir();
        String a = jpeg(d, "a.jpg"), b = jpeg(d, "b.png"), c = jpeg(d, "c.jpeg");
        // A JPEG named .txt is left out because of its extension.
        jpeg(d, "notes.txt");
        // A .jpg of exactly 1024 bytes is left out, so a file qualifies only when it is strictly
        // larger than 1024 bytes.
        try (FileOutputStream out = new FileOutputStream(new File(d, "small.jpg"))) {
            out.write(new byte[1024]);
        }
        GridView g = grid(Robolectric.buildActivity(MyCreation.class).setup().get());
        // The paths are compared as sets, because listing order is not checked.
        assertEquals(new HashSet<>(Arrays.asList(a, b, c)), new HashSet<Object>(MyCreation.creationPaths));
        assertEquals(3, g.getAdapter().getCount());
    }

    /** Delete, confirmed, removes the file and its grid item; the last one shows the toast. */
    @Test
    public void deleteConfirmed() throws Exception {
        File d = dir();
        jpeg(d, "a.jpg");
        jpeg(d, "b.jpg");
        GridView g = grid(Robolectric.buildActivity(MyCreation.class).setup().get());
        // Deleting grid item 0 is expected to remove the first path in creationPaths.
        String first = (String) MyCreation.creationPaths.get(0), second = (String) MyCreation.creationPaths.get(1);
        confirm(g, R.id.imgDelete);
        assertFalse(new File(first).exists());
        assertTrue(new File(second).exists());
        assertEquals(Arrays.asList(second), MyCreation.creationPaths);
        assertEquals(1, g.getChildCount());
        // No toast appears while an item is still left.
        assertNull(ShadowToast.getTextOfLatestToast());
        confirm(g, R.id.imgDelete);
        assertFalse(new File(second).exists());
        assertEquals(0, g.getChildCount());
        assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
    }

    /** Set As, confirmed, starts the ATTACH_DATA chooser on the image's content uri. */
    @Test
    public void setAsConfirmed() throws Exception {
        String p = jpeg(dir(), "a.jpg");
        MyCreation m = Robolectric.buildActivity(MyCreation.class).setup().get();
        confirm(grid(m), R.id.imgSetAs);
        Intent c = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        // The chooser wraps the ATTACH_DATA intent as its EXTRA_INTENT.
        Intent i = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, i.getAction());
        assertEquals(app.getPackageName() + ".provider", i.getData().getAuthority());
        assertTrue(i.getData().getPath().endsWith("/a.jpg"));
    }
}
