package touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags and pinch-zooms the view it is set on. One finger moves the view through
 * translationX/Y; two fingers scale it (scaleX and scaleY alike) by the ratio of the current
 * finger distance to the distance when the second finger went down. Every touch is consumed.
 */
public class TouchListener implements View.OnTouchListener {
    private float lastX, lastY;
    private boolean dragging;
    private float startDistance;
    private float startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                dragging = true;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(view, event);
                startScale = view.getScaleX();
                dragging = false;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // The finger left behind starts a fresh drag on its next move.
                dragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    if (startDistance > 0) {
                        float scale = startScale * distance(view, event) / startDistance;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else if (dragging) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                } else {
                    dragging = true;
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
        }
        return true;
    }

    /** Distance between the first two fingers in screen pixels (view coordinates times scale). */
    private static float distance(View view, MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy) * view.getScaleX();
    }
}
