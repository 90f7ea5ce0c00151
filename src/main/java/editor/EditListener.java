package editor;

/**
 * Called when the editing screen ends sticker editing, so the selected sticker leaves edit mode.
 */
public interface EditListener {
    void onEditFinished();
}
