// Stand-in for a colour picker dialog library (shrunk names), which cannot be had here. It
// offers a grid of colour swatches instead of a colour wheel.
package v3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;

import u3.c_2;
import u3.d_2;

/**
 * Builds the colour dialog. Its view is a GridLayout whose children are the swatches: the first
 * is the initial colour, the others hues spread evenly round the colour circle. The grid's grey
 * backdrop shows a white swatch on the white dialog.
 */
public class b_2 {
    private final Context context;
    private String title;
    private int initialColour;
    private int density;
    private d_2 pickListener;
    private String okText;
    private a_2 okListener;
    private String cancelText;
    private DialogInterface.OnClickListener cancelListener;
    private int selectedColour;

    private b_2(Context context) {
        this.context = context;
    }

    public static b_2 n(Context context) {
        return new b_2(context);
    }

    public b_2 l(String title) {
        this.title = title;
        return this;
    }

    public b_2 g(int initialColour) {
        this.initialColour = initialColour;
        return this;
    }

    public b_2 m(c_2.c_3 wheelType) {
        return this;
    }

    /** The number of swatches. */
    public b_2 c(int density) {
        this.density = density;
        return this;
    }

    public b_2 j(d_2 pickListener) {
        this.pickListener = pickListener;
        return this;
    }

    public b_2 k(String text, a_2 okListener) {
        this.okText = text;
        this.okListener = okListener;
        return this;
    }

    public b_2 i(String text, DialogInterface.OnClickListener cancelListener) {
        this.cancelText = text;
        this.cancelListener = cancelListener;
        return this;
    }

    /** Builds the dialog; the selection starts at the initial colour, shown full size. */
    public AlertDialog b() {
        final Integer[] colours = new Integer[density];
        colours[0] = initialColour;
        for (int i = 1; i < density; i++) {
            colours[i] = Color.HSVToColor(new float[]{360f * (i - 1) / (density - 1), 1f, 1f});
        }
        selectedColour = initialColour;

        final GridLayout grid = new GridLayout(context);
        grid.setColumnCount(6);
        grid.setBackgroundColor(Color.GRAY);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        grid.setPadding(size / 2, size / 2, size / 2, size / 2);
        for (int i = 0; i < density; i++) {
            final int colour = colours[i];
            View swatch = new View(context);
            swatch.setBackgroundColor(colour);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            swatch.setLayoutParams(params);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColour = colour;
                    markSelected(grid, v);
                    pickListener.a(colour);
                }
            });
            grid.addView(swatch);
        }
        markSelected(grid, grid.getChildAt(0));

        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(grid)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        okListener.a(dialog, selectedColour, colours);
                    }
                })
                .setNegativeButton(cancelText, cancelListener)
                .create();
    }

    /** Shows the selected swatch full size and the others smaller. */
    private static void markSelected(GridLayout grid, View selected) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View swatch = grid.getChildAt(i);
            float scale = swatch == selected ? 1f : 0.7f;
            swatch.setScaleX(scale);
            swatch.setScaleY(scale);
        }
    }
}
