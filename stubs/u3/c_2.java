// Stand-in for a colour picker dialog library (shrunk names), which cannot be had here. It
// offers a grid of colour swatches instead of a colour wheel.
package u3;

/** Holds the picker's wheel types. */
public class c_2 {

    /** Wheel type; the stand-in draws swatches whatever the type. */
    public enum c_3 {
        FLOWER
    }
}
