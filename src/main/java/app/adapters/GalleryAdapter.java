/*
 * Backs a list of saved image files, given as path strings, with share, set-as and delete buttons
 * on each row. getView binds a new click listener to each button, capturing the adapter and the
 * row position. Each listener shows a yes/no dialog whose confirm handler reads the path at that
 * position from the shared images list. Share and set-as pass the file to other apps as a
 * FileProvider content URI under the authority package name plus ".provider", with read permission
 * granted. Delete removes the file and its list entry, then refreshes the adapter.
 */
package app.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

import imageloading.ImageLoader;

import photoeditor.Garden.photo.gardenphotocutpasteeditor.R;

public class GalleryAdapter extends BaseAdapter {
    Activity activity;
    /**
     * Image paths as strings; the delete handler removes entries from this same list, so the
     * caller that passed it in sees the change.
     */
    ArrayList images;
    public static LayoutInflater inflater;
    SparseBooleanArray selection;

    /**
     * Negative-button handler for the share dialog; it only cancels the dialog.
     */
    private static class ShareCancelListener implements DialogInterface.OnClickListener {

        final ShareClickListener clickListener;

        ShareCancelListener(final ShareClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public void onClick(final DialogInterface dialogInterface, final int n) {
            dialogInterface.cancel();
        }
    }

    private static class ShareConfirmListener implements DialogInterface.OnClickListener {

        final ShareClickListener clickListener;

        ShareConfirmListener(final ShareClickListener clickListener) {
            this.clickListener = clickListener;
        }

        /**
         * Runs only after the user confirms, and looks up the path at the captured position when
         * pressed, not when the dialog was built.
         */
        public void onClick(final DialogInterface dialogInterface, final int n) {
            this.clickListener.gallery.shareImage((String) this.clickListener.gallery.images.get(this.clickListener.position));
        }
    }

    private static class ShareClickListener implements View.OnClickListener {

        final GalleryAdapter gallery;
        final int position;

        ShareClickListener(final GalleryAdapter gallery, final int position) {
            this.gallery = gallery;
            this.position = position;
        }

        public void onClick(final View view) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.gallery.activity);
            builder.setTitle("Share");
            // The dialog is not cancelable, so it closes only through Yes or No.
            builder.setMessage("Do You Want to Share ?").setCancelable(false).setPositiveButton("Yes", new ShareConfirmListener(this)).setNegativeButton("No", new ShareCancelListener(this));
            builder.create().show();
        }
    }

    private static class SetAsCancelListener implements DialogInterface.OnClickListener {

        final SetAsClickListener clickListener;

        SetAsCancelListener(final SetAsClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public void onClick(final DialogInterface dialogInterface, final int n) {
            dialogInterface.cancel();
        }
    }

    private static class SetAsConfirmListener implements DialogInterface.OnClickListener {
        final SetAsClickListener clickListener;

        SetAsConfirmListener(final SetAsClickListener clickListener) {
            this.clickListener = clickListener;
        }

        /**
         * Builds an ACTION_ATTACH_DATA intent so the chooser lists apps that can take the image,
         * such as a wallpaper setter; the file goes out as a content URI.
         */
        public void onClick(final DialogInterface dialogInterface, final int n) {
            final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            intent.setData(FileProvider.getUriForFile(this.clickListener.gallery.activity,
                    this.clickListener.gallery.activity.getPackageName() + ".provider", new File((String) this.clickListener.gallery.images.get(this.clickListener.position))));

            // The MIME type is passed as a plain string extra named mimeType rather than through
            // setType.
            intent.putExtra("mimeType", "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Started for a result with request code 7575, which the hosting activity's
            // onActivityResult receives.
            clickListener.gallery.activity.startActivityForResult(Intent.createChooser(intent, "Set as:"), 7575);
        }
    }

    private static class SetAsClickListener implements View.OnClickListener {

        final int position;
        final GalleryAdapter gallery;

        SetAsClickListener(final GalleryAdapter gallery, final int position) {
            this.gallery = gallery;
            this.position = position;
        }

        public void onClick(final View view) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.gallery.activity);
            builder.setTitle("Set As");
            builder.setMessage("Do You Want to Set As Wallpaper ?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new SetAsConfirmListener(this))
                    .setNegativeButton("No", new SetAsCancelListener(this));
            builder.create().show();
        }
    }

    private static class DeleteCancelListener implements DialogInterface.OnClickListener {
        final DeleteClickListener clickListener;

        DeleteCancelListener(final DeleteClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public void onClick(final DialogInterface dialogInterface, final int n) {
            dialogInterface.cancel();
        }
    }

    private static class DeleteConfirmListener implements DialogInterface.OnClickListener {

        final DeleteClickListener clickListener;

        DeleteConfirmListener(final DeleteClickListener clickListener) {
            this.clickListener = clickListener;
        }

        /**
         * Deletes the file only if it still exists, then drops its path and redraws; if that
         * empties the list, a toast tells the user.
         */
        public void onClick(final DialogInterface dialogInterface, final int n) {
            final File file = new File((String) clickListener.gallery.images.get(clickListener.position));
            if (file.exists()) {
                file.delete();
            }
            // Removing shifts later paths down by one. notifyDataSetChanged makes the list rebind
            // its rows, so their listeners capture the new positions.
            clickListener.gallery.images.remove(clickListener.position);
            clickListener.gallery.notifyDataSetChanged();
            if (clickListener.gallery.images.size() == 0) {
                Toast.makeText(clickListener.gallery.activity, "No Image Found..", Toast.LENGTH_LONG).show();
            }
        }
    }

    private static class DeleteClickListener implements View.OnClickListener {
        final GalleryAdapter gallery;
        final int position;

        DeleteClickListener(final GalleryAdapter gallery, final int position) {
            this.gallery = gallery;
            this.position = position;
        }

        public void onClick(final View view) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.gallery.activity);
            builder.setTitle("Delete");
            builder.setMessage("Do You Want to Delete ?").setCancelable(false).setPositiveButton("Yes", new DeleteConfirmListener(this)).setNegativeButton("No", new DeleteCancelListener(this));
            builder.create().show();
        }
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView deleteButton;
        ImageView iconView;
        ImageView setAsButton;
        ImageView shareButton;
    }

    public GalleryAdapter(final Activity activity, final ArrayList images) {
        this.activity = activity;
        this.images = images;
        GalleryAdapter.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selection = new SparseBooleanArray(this.images.size());
    }

    /**
     * Sends the file with ACTION_SEND through a chooser titled with the app name. getUriForFile
     * throws if the authority or file location does not match the FileProvider declared for the
     * package.
     */
    public void shareImage(final String imagePath) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(this.activity, this.activity.getPackageName() + ".provider", new File(imagePath)));
        // Lets the chosen app read the shared file's URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        this.activity.startActivity(Intent.createChooser(intent, this.activity.getString(R.string.app_name)));
    }

    public int getCount() {
        return this.images.size();
    }

    /**
     * Returns the position itself, not the path stored there.
     */
    public Object getItem(final int n) {
        return n;
    }

    public long getItemId(final int n) {
        return n;
    }

    public View getView(final int n, View view, final ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.list_gallery, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.iconView = (ImageView) view.findViewById(R.id.imgIcon);
            viewHolder.deleteButton = (ImageView) view.findViewById(R.id.imgDelete);
            viewHolder.shareButton = (ImageView) view.findViewById(R.id.imgShare);
            viewHolder.setAsButton = (ImageView) view.findViewById(R.id.imgSetAs);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Listeners are replaced on every bind, including recycled rows, so each button acts on
        // the position the row shows now.
        viewHolder.shareButton.setOnClickListener(new GalleryAdapter.ShareClickListener(this, n));
        viewHolder.setAsButton.setOnClickListener(new GalleryAdapter.SetAsClickListener(this, n));
        viewHolder.deleteButton.setOnClickListener(new GalleryAdapter.DeleteClickListener(this, n));
        // Loads the thumbnail from the file path at this position into the cached icon view.
        ImageLoader.fromContext(this.activity).loadFile((String) this.images.get(n)).configure().into(viewHolder.iconView);
        System.gc();
        return view;
    }
}
