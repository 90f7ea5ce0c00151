// Stand-in for a colour picker dialog library, which cannot be had here. It offers a grid of
// colour swatches instead of a colour wheel.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

/**
 * Builds the colour dialog. Its view is a GridLayout whose children are the swatches: the first
 * is the initial colour, the others hues spread evenly round the colour circle. The grid's grey
 * backdrop shows a white swatch on the white dialog.
 */
public class ColorPickerDialogBuilder {
    private final Context context;
    private String title;
    private int initialColour;
    private int density;
    private OnColorSelectedListener pickListener;
    private String okText;
    private ColorPickerClickListener okListener;
    private String cancelText;
    private DialogInterface.OnClickListener cancelListener;
    private int selectedColour;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColour) {
        this.initialColour = initialColour;
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    /** The number of swatches. */
    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener pickListener) {
        this.pickListener = pickListener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener okListener) {
        this.okText = text;
        this.okListener = okListener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener cancelListener) {
        this.cancelText = text;
        this.cancelListener = cancelListener;
        return this;
    }

    /** Builds the dialog; the selection starts at the initial colour, shown full size. */
    public AlertDialog build() {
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
                    pickListener.onColorSelected(colour);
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
                        okListener.onClick(dialog, selectedColour, colours);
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
