package model;

/**
 * One entry of an overlay or background picker: the drawable it shows and applies.
 */
public class OverlayItem {
    private final int resId;

    public OverlayItem(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
