package cn.garlara.common.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of five rating stars. setStar takes the grade (0 to 5); a fraction fills part of a star.
 */
public class StarView extends View {

    private static final int STAR_COUNT = 5;

    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private float star;
    private int starSize;
    private int starSpacing;

    public StarView(Context context) {
        this(context, null);
    }

    public StarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        emptyPaint.setColor(Color.parseColor("#E0E0E0"));
        fullPaint.setColor(Color.parseColor("#FFB400"));
        float density = getResources().getDisplayMetrics().density;
        starSize = (int) (12 * density + 0.5f);
        starSpacing = (int) (3 * density + 0.5f);
    }

    /**
     * Sets the grade shown, limited to 0..5.
     */
    public void setStar(double grade) {
        float value = (float) Math.max(0, Math.min(STAR_COUNT, grade));
        if (value != star) {
            star = value;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight() + STAR_COUNT * starSize + (STAR_COUNT - 1) * starSpacing;
        int height = getPaddingTop() + getPaddingBottom() + starSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int available = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(starSize, Math.max(available, 0));
        float top = getPaddingTop() + (available - size) / 2f;
        float left = getPaddingLeft();
        for (int i = 0; i < STAR_COUNT; i++) {
            buildStar(left, top, size);
            canvas.drawPath(starPath, emptyPaint);
            float fill = Math.max(0f, Math.min(1f, star - i));
            if (fill > 0f) {
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                canvas.drawPath(starPath, fullPaint);
                canvas.restore();
            }
            left += size + starSpacing;
        }
    }

    /**
     * A five-pointed star inside the square at (left, top) with side size.
     */
    private void buildStar(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2f;
        float cy = top + size / 2f;
        float outer = size / 2f;
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.toRadians(-90 + i * 36);
            float r = (i % 2 == 0) ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }
}
