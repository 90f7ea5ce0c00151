/*
 * Holds three view identifier constants, each assigned in the static initializer, so they are not
 * compile-time constants.
 */
package app.ids;

public abstract class ViewIds {
    public static final int toolbarId;
    public static final int menuItemId;
    public static final int titleId;

    static {
        menuItemId = 2131230726;
        toolbarId = 2131230727;
        titleId = 2131230730;
    }
}
