package editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The eraser. The bitmap given to setImageBitmap is kept as the original, and a mutable copy of
 * it is shown and edited. The copy is drawn at 0,0 at its own pixel size (ScaleType.MATRIX with
 * the identity matrix, density none), so a touch at view x,y is bitmap pixel x,y.
 *
 * <p>Modes: 0 zoom and 5 overlay take no touches (they go to the parent); 1 manual erase and
 * 4 restore paint a round brush of {@code radius} along the drag; 2 auto erase clears, on
 * release, the 4-connected region whose colour is within {@code threshold} of the pixel there.
 * In modes 1, 2 and 4 the point worked on is (x, y - offset): a positive offset puts it above
 * the finger, so the finger does not hide it. A ring of {@code radius} marks it while touching.
 *
 * <p>Each drag (down to up) in modes 1/4 and each auto release is one undo step.
 */
public class MaskImageView extends ImageView {
    private Bitmap original;
    private Bitmap working;
    private final Deque<Bitmap> undoStack = new ArrayDeque<Bitmap>();
    private final Deque<Bitmap> redoStack = new ArrayDeque<Bitmap>();

    private int mode;
    private boolean touchEnabled = true;
    private int offset;
    private int radius = 28;
    private int threshold = 30;

    private boolean touching;
    private float lastX, lastY;

    private final Paint erasePaint = new Paint();
    private final Paint restorePaint = new Paint();
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaskImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        restorePaint.setStrokeCap(Paint.Cap.ROUND);
        restorePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(3);
        markerPaint.setColor(Color.RED);
    }

    /** Takes bm as the original and shows a mutable copy of it; clears undo and redo. */
    @Override
    public void setImageBitmap(Bitmap bm) {
        original = bm;
        working = bm.copy(Bitmap.Config.ARGB_8888, true);
        working.setDensity(Bitmap.DENSITY_NONE);
        restorePaint.setShader(new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        undoStack.clear();
        redoStack.clear();
        super.setImageBitmap(working);
    }

    public void setMODE(int mode) {
        this.mode = mode;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void undo() {
        if (!undoStack.isEmpty()) {
            redoStack.push(working);
            working = undoStack.pop();
            super.setImageBitmap(working);
        }
    }

    public void redo() {
        if (!redoStack.isEmpty()) {
            undoStack.push(working);
            working = redoStack.pop();
            super.setImageBitmap(working);
        }
    }

    /** A copy of the edited picture, with the original's density. */
    public Bitmap getFinalBitmap() {
        Bitmap result = working.copy(Bitmap.Config.ARGB_8888, true);
        result.setDensity(original.getDensity());
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || (mode != 1 && mode != 2 && mode != 4)) {
            return false;
        }
        float x = event.getX();
        float y = event.getY() - offset;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (mode != 2) {
                    saveUndo();
                    new Canvas(working).drawCircle(x, y, radius, brush());
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (mode != 2) {
                    new Canvas(working).drawLine(lastX, lastY, x, y, brush());
                }
                break;

            case MotionEvent.ACTION_UP:
                touching = false;
                if (mode == 2 && x >= 0 && y >= 0 && x < working.getWidth() && y < working.getHeight()) {
                    saveUndo();
                    floodClear((int) x, (int) y);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touching) {
            canvas.drawCircle(lastX, lastY, radius, markerPaint);
        }
    }

    /** The erase (mode 1) or restore (mode 4) paint, as wide as the brush. */
    private Paint brush() {
        Paint paint = mode == 1 ? erasePaint : restorePaint;
        paint.setStrokeWidth(radius * 2);
        return paint;
    }

    private void saveUndo() {
        undoStack.push(working.copy(Bitmap.Config.ARGB_8888, true));
        redoStack.clear();
    }

    /**
     * Makes transparent the pixels 4-connected to (x, y) whose A, R, G and B each differ from
     * those of the pixel at (x, y) by at most threshold. Uses an explicit stack.
     */
    private void floodClear(int x, int y) {
        int w = working.getWidth();
        int h = working.getHeight();
        int[] pixels = new int[w * h];
        working.getPixels(pixels, 0, w, 0, 0, w, h);
        int target = pixels[y * w + x];
        boolean[] seen = new boolean[w * h];
        int[] stack = new int[w * h];
        int[] dx = {-1, 1, 0, 0};
        int[] dy = {0, 0, -1, 1};
        int top = 0;
        stack[top++] = y * w + x;
        seen[y * w + x] = true;
        while (top > 0) {
            int i = stack[--top];
            int px = i % w;
            int py = i / w;
            for (int k = 0; k < 4; k++) {
                int nx = px + dx[k];
                int ny = py + dy[k];
                int n = ny * w + nx;
                if (nx >= 0 && ny >= 0 && nx < w && ny < h && !seen[n] && close(pixels[n], target)) {
                    seen[n] = true;
                    stack[top++] = n;
                }
            }
            pixels[i] = Color.TRANSPARENT;
        }
        working.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private boolean close(int a, int b) {
        return Math.abs(Color.alpha(a) - Color.alpha(b)) <= threshold
                && Math.abs(Color.red(a) - Color.red(b)) <= threshold
                && Math.abs(Color.green(a) - Color.green(b)) <= threshold
                && Math.abs(Color.blue(a) - Color.blue(b)) <= threshold;
    }
}
