/*
 * Feeds a list widget from a raw ArrayList of Typefaces: getCount and getItem read the list
 * directly, the item id is simply the position, and getView shows each element as the sample text
 * in that face. The list must hold only Typefaces, since getView casts each element.
 */
package editor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Font picker items: one white TextView per Typeface in the list, showing the sample word in it.
 */
public class FontAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList fonts;
    private final String sample;

    public FontAdapter(Context context, ArrayList fonts, String sample) {
        this.context = context;
        this.fonts = fonts;
        this.sample = sample;
    }

    public int getCount() {
        return fonts.size();
    }

    public Object getItem(int position) {
        return fonts.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is, keeping its padding, colour, size and sample text; only
        // the typeface changes per position.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            // 10 dp in pixels for this screen, e.g. 30 px at density 3.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    context.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            textView.setText(sample);
        }
        textView.setTypeface((Typeface) fonts.get(position));
        return textView;
    }
}
