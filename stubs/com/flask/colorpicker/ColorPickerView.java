// Stand-in for a colour picker dialog library, which cannot be had here. It offers a grid of
// colour swatches instead of a colour wheel.
package com.flask.colorpicker;

/** Holds the picker's wheel types. */
public class ColorPickerView {

    /** Wheel type; the stand-in draws swatches whatever the type. */
    public enum WHEEL_TYPE {
        FLOWER
    }
}
