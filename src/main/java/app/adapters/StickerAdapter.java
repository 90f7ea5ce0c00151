/*
 * Supplies grid cells that each show one sticker drawable, using the resource id stored in the
 * list at that position.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import photoeditor.Garden.photo.gardenphotocutpasteeditor.R;

public class StickerAdapter extends BaseAdapter {
    private Context context;
    /**
     * Elements must be Integer drawable resource ids, because getView unboxes them for
     * setImageResource.
     */
    private ArrayList<Integer> stickers;

    public StickerAdapter(final Context context, final ArrayList list) {
        this.context = context;
        this.stickers = list;
    }

    public int getCount() {
        return this.stickers.size();
    }

    public Object getItem(final int n) {
        return this.stickers.get(n);
    }

    public long getItemId(final int n) {
        return n;
    }

    public View getView(final int n, View view, final ViewGroup viewGroup) {
        // Inflates only when no recycled cell is passed; the image is reset on every bind.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_sticker, viewGroup, false);
        }
        ((ImageView) view.findViewById(R.id.iv_list_stker)).setImageResource(this.stickers.get(n));
        return view;
    }
}
