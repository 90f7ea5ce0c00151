package crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the image at 0,0 at its own pixel size, whatever its density (the view measures to it),
 * and records the finger trace in {@link #points}, in view coordinates, drawing it as a red line
 * over the image. Each new CropView, and each new touch-down on it, starts a new trace.
 */
public class CropView extends View {
    /** The current trace. */
    public static List<Point> points = new ArrayList<Point>();

    /** A trace whose last point is at most this far (px) from its first counts as closed. */
    private static float closeDistance;

    private final Bitmap bitmap;
    private final Rect bounds;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        bounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        points = new ArrayList<Point>();
        closeDistance = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(5);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setColor(Color.RED);
    }

    /**
     * True (keep the inside) when the trace is closed: it has at least 3 points and its last point
     * lies within 10% of the image's smaller side of its first. Otherwise false (keep the outside).
     */
    public static boolean keepInside() {
        if (points.size() < 3) {
            return false;
        }
        Point first = points.get(0);
        Point last = points.get(points.size() - 1);
        return Math.hypot(last.x - first.x, last.y - first.y) <= closeDistance;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, null, bounds, null);
        if (points.size() > 1) {
            Path path = new Path();
            path.moveTo(points.get(0).x, points.get(0).y);
            for (int i = 1; i < points.size(); i++) {
                path.lineTo(points.get(i).x, points.get(i).y);
            }
            canvas.drawPath(path, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                points.clear();
                points.add(new Point((int) event.getX(), (int) event.getY()));
                break;

            case MotionEvent.ACTION_MOVE:
                points.add(new Point((int) event.getX(), (int) event.getY()));
                break;
        }
        invalidate();
        return true;
    }
}
