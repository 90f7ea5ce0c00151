// Stand-in for a colour picker dialog library, which cannot be had here. It offers a grid of
// colour swatches instead of a colour wheel.
package com.flask.colorpicker;

/** Called each time a colour is tapped. */
public interface OnColorSelectedListener {
    void onColorSelected(int colour);
}
