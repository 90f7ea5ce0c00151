// Stand-in for a colour picker dialog library (shrunk names), which cannot be had here. It
// offers a grid of colour swatches instead of a colour wheel.
package v3;

import android.content.DialogInterface;

/** Called by the ok button with the selected colour and all the colours offered. */
public interface a_2 {
    void a(DialogInterface dialog, int selectedColour, Integer[] allColours);
}
