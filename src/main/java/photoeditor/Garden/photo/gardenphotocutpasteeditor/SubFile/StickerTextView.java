package photoeditor.Garden.photo.gardenphotocutpasteeditor.SubFile;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * The text sticker on the editing frame. It shows nothing until applyText, and then can be dragged
 * around; the drag moves it by translation, so it is drawn (and captured) where it was left.
 */
public class StickerTextView extends TextView {
    /** Finger position minus translation at touch down, so the text keeps its offset to the finger. */
    private float startX, startY;

    public StickerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyText(String text, Typeface typeface, int colour) {
        setText(text);
        setTypeface(typeface);
        setTextColor(colour);
    }

    /**
     * Raw (screen) coordinates are used because the view itself moves under the finger. Touches
     * are only taken while there is text to move.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getRawX() - getTranslationX();
                startY = event.getRawY() - getTranslationY();
                return length() > 0;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(event.getRawX() - startX);
                setTranslationY(event.getRawY() - startY);
                return true;
            default:
                return true;
        }
    }
}
