/*
 * Holds one layout identifier constant, assigned once in a static initializer.
 */
package app.ids;

public abstract class LayoutIds {
    public static final int layoutId;

    static {
        layoutId = 2131427374;
    }
}
