/*
 * Supplies list rows for a collection of ads. Each row shows an entry's logo and name, and tapping
 * the row opens the entry's link in whichever app handles a view intent for that URI.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ads.AdEntry;
import imageloading.ImageLoader;

import photoeditor.Garden.photo.gardenphotocutpasteeditor.R;

public class AdsAdapter extends BaseAdapter {
    /**
     * A raw, untyped list; each element is converted with AdEntry.from only when its row is drawn.
     */
    ArrayList ads;
    Context context;
    AdsListener listener;

    public AdsAdapter(final Context context, final ArrayList ads, final AdsListener listener) {
        this.context = context;
        this.ads = ads;
        this.listener = listener;
    }

    public int getCount() {
        return this.ads.size();
    }

    public Object getItem(final int n) {
        return this.ads.get(n);
    }

    public long getItemId(final int n) {
        return n;
    }

    public View getView(final int n, View view, final ViewGroup viewGroup) {
        // Inflates a new row only when the list passes no recycled view; the child views are
        // looked up again on every bind.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.ads_adapter, viewGroup, false);
        }
        ImageView logoView = (ImageView) view.findViewById(R.id.imgLogo);
        TextView nameView = (TextView) view.findViewById(R.id.txtName);
        LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.linMain);
        final ImageLoader loader = ImageLoader.fromContext(this.context);
        final AdEntry entry = AdEntry.from(this.ads.get(n));
        loader.loadFile(entry.logo).configure().into(logoView);
        nameView.setText(entry.name);
        // The listener captures this row's entry, so a recycled row gets a fresh listener that
        // opens its new entry's link.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entry.link)));
            }
        });
        return view;
    }

    public interface AdsListener {
    }
}
