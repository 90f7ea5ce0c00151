/*
 * Supplies grid cells for overlay choices, each showing one drawable loaded into the cell's image
 * view. Position 0 is a fixed "none" cell that uses a built-in drawable whatever the list holds
 * there. Every other position takes its resource id from the OverlayItem at that index.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import imageloading.ImageLoader;
import model.OverlayItem;

import photoeditor.Garden.photo.gardenphotocutpasteeditor.R;

public class OverlayAdapter extends BaseAdapter {
    Context context;
    private int columnCount = 4;
    /**
     * An untyped list; elements from index 1 on must be OverlayItem, because getView casts them.
     */
    ArrayList overlays;

    public OverlayAdapter(final Activity activity, final ArrayList overlays) {
        this.context = activity;
        this.overlays = overlays;
    }

    public int getCount() {
        return this.overlays.size();
    }

    public Object getItem(final int n) {
        return this.overlays.get(n);
    }

    public long getItemId(final int n) {
        return n;
    }

    public View getView(final int position, final View view, final ViewGroup viewGroup) {
        View v = view;
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            // Inflated without a parent, and reused as-is when the grid passes back a recycled
            // cell.
            v = inflater.inflate(R.layout.item_overlay, null);
        }
        // The first cell always shows the "no overlay" image.
        if (position == 0) {
            ImageLoader.fromContext(this.context).loadResource(R.drawable.noneover).configure().into((ImageView) v.findViewById(R.id.overlay_img));
        } else {
            // The image is set on every bind, so a recycled cell never keeps its previous overlay.
            ImageLoader.fromContext(this.context).loadResource(((OverlayItem)
                    this.overlays.get(position)).getResId()).configure().into((ImageView) v.findViewById(R.id.overlay_img));
        }

        return v;
    }
}
