package editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * One image sticker, laid over the whole editing frame. The image starts centred with its longer
 * side half the view's smaller side; one finger drags it and two fingers pinch-scale it. In edit
 * mode it has a frame around it and a delete control (a red circle with a white X) centred on the
 * frame's top-right corner. Touches that miss the sticker and the control are not taken, so they
 * reach the views beneath.
 */
public class StickerView extends View {
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    /** The image's bounds on the view, kept up to date by updateBounds. */
    private final RectF bounds = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float deleteRadius;
    private boolean inEdit;
    private OperationListener listener;
    private int mode = NONE;
    private boolean deletePressed;
    private float lastX, lastY, lastSpan;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        deleteRadius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        crossPaint.setColor(Color.WHITE);
        crossPaint.setStrokeWidth(2 * density);
    }

    public void setImageResource(int resId) {
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        if (getWidth() > 0) {
            centre();
        }
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    /**
     * Places the image once the view first gets a size, as it usually has none when the image is
     * set.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldw == 0 && bitmap != null) {
            centre();
        }
    }

    private void centre() {
        float scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        updateBounds();
    }

    private void updateBounds() {
        bounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            canvas.drawRect(bounds, framePaint);
            float cx = bounds.right, cy = bounds.top, arm = deleteRadius / 2;
            canvas.drawCircle(cx, cy, deleteRadius, deletePaint);
            canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, crossPaint);
            canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, crossPaint);
        }
    }

    private boolean onDeleteControl(float x, float y) {
        return inEdit && Math.hypot(x - bounds.right, y - bounds.top) <= deleteRadius;
    }

    /**
     * A touch starting on the delete control deletes the sticker if it also ends there; one
     * starting on the image selects it and drags or, with a second finger, scales it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (onDeleteControl(x, y)) {
                    deletePressed = true;
                    return true;
                }
                if (!bounds.contains(x, y)) {
                    return false;
                }
                mode = DRAG;
                lastX = x;
                lastY = y;
                if (listener != null) {
                    listener.onSelected(this);
                    listener.onMoveToFront(this);
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (mode != NONE) {
                    mode = ZOOM;
                    lastSpan = span(event);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == ZOOM) {
                    float span = span(event);
                    float scale = span / lastSpan;
                    matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    lastSpan = span;
                } else {
                    return true;
                }
                updateBounds();
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Carries on dragging with the finger that stays down, from where it is now.
                if (mode == ZOOM && event.getPointerCount() == 2) {
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    mode = DRAG;
                    lastX = event.getX(remaining);
                    lastY = event.getY(remaining);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (deletePressed && onDeleteControl(x, y) && listener != null) {
                    listener.onDelete();
                }
                deletePressed = false;
                mode = NONE;
                return true;
            default:
                deletePressed = false;
                mode = NONE;
                return true;
        }
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /**
     * Told about the user's actions on a sticker: touching it, tapping its delete control, and
     * the touch that brings it forward.
     */
    public interface OperationListener {
        void onSelected(StickerView stickerView);

        void onDelete();

        void onMoveToFront(StickerView stickerView);
    }
}
