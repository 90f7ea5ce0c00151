/*
 * Robolectric test that puts AdsAdapter over two AdEntry items into a plain ListView, lets the
 * main looper lay out the rows, then checks each row's name text and the ACTION_VIEW intent that a
 * click on its linMain view starts.
 */
package app.adapters;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import ads.AdEntry;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import photoeditor.Garden.photo.gardenphotocutpasteeditor.R;

@RunWith(RobolectricTestRunner.class)
public class AdsAdapterTest {
    /** AdsAdapter rows: each entry's name shows, and a tap on its row opens that entry's link. */
    @Test
    public void rowsShowNamesAndOpenLinks() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(a);
        // The image paths name no existing file and the last argument is null; the test checks
        // only names and links.
        list.setAdapter(new AdsAdapter(a, new ArrayList<>(Arrays.asList(
                new AdEntry("Alpha", "/none/a.png", "https://example.com/a"),
                new AdEntry("Beta", "/none/b.png", "https://example.com/b"))), null));
        a.setContentView(list);
        // Idling the main looper runs the pending layout pass, which is what creates the
        // ListView's child rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        String[] names = {"Alpha", "Beta"}, links = {"https://example.com/a", "https://example.com/b"};
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.txtName)).getText().toString());
            row.findViewById(R.id.linMain).performClick();
            // getNextStartedActivity takes the recorded intent off the queue, so each loop pass
            // sees only the intent from its own click.
            Intent in = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, in.getAction());
            assertEquals(links[i], in.getDataString());
        }
    }
}
