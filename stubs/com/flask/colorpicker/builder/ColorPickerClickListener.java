// Stand-in for a colour picker dialog library, which cannot be had here. It offers a grid of
// colour swatches instead of a colour wheel.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/** Called by the ok button with the selected colour and all the colours offered. */
public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColour, Integer[] allColours);
}
