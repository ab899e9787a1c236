package cn.garlara.common.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The steps of the sign-up review: numbered dots joined by a line, each with its name below.
 * Steps up to the current one are drawn in the highlight colour.
 */
public class StepView extends View {

    private static final String[] STEPS = {"填写资料", "资料审核", "审核通过"};

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int doneColor = Color.parseColor("#46B24C");
    private final int todoColor = Color.parseColor("#CCCCCC");
    private final float density;
    private int currentStep;

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(2 * density);
        numberPaint.setColor(Color.WHITE);
        numberPaint.setTextAlign(Paint.Align.CENTER);
        numberPaint.setTextSize(11 * density);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(12 * density);
    }

    /**
     * Marks the step with this index (0 based) as the current one.
     */
    public void setCurrentStep(int step) {
        currentStep = Math.max(0, Math.min(STEPS.length - 1, step));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getPaddingTop() + getPaddingBottom() + (int) (56 * density);
        int width = getPaddingLeft() + getPaddingRight() + (int) (STEPS.length * 80 * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = STEPS.length;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float cellWidth = contentWidth / count;
        float radius = 9 * density;
        float cy = getPaddingTop() + 12 * density + radius / 2f;
        // Lines first, so the dots cover their ends.
        for (int i = 0; i < count - 1; i++) {
            float startX = getPaddingLeft() + cellWidth * (i + 0.5f) + radius;
            float endX = getPaddingLeft() + cellWidth * (i + 1.5f) - radius;
            linePaint.setColor(i < currentStep ? doneColor : todoColor);
            canvas.drawLine(startX, cy, endX, cy, linePaint);
        }
        Paint.FontMetrics numberMetrics = numberPaint.getFontMetrics();
        float numberBaseline = cy - (numberMetrics.ascent + numberMetrics.descent) / 2f;
        for (int i = 0; i < count; i++) {
            float cx = getPaddingLeft() + cellWidth * (i + 0.5f);
            int color = i <= currentStep ? doneColor : todoColor;
            dotPaint.setColor(color);
            canvas.drawCircle(cx, cy, radius, dotPaint);
            canvas.drawText(String.valueOf(i + 1), cx, numberBaseline, numberPaint);
            labelPaint.setColor(i <= currentStep ? doneColor : Color.parseColor("#999999"));
            canvas.drawText(STEPS[i], cx, cy + radius + 18 * density, labelPaint);
        }
    }
}
