package cn.garlara.common.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header for PtrFrameLayout: a ring that fills while pulling and spins while
 * loading, next to a status text. Callers set it with setHeaderView and register it with
 * addPtrUIHandler.
 */
public class LoadingHeader extends LinearLayout implements PtrUIHandler {

    private static final String TEXT_PULL = "下拉刷新";
    private static final String TEXT_RELEASE = "释放立即刷新";
    private static final String TEXT_LOADING = "正在加载...";
    private static final String TEXT_COMPLETE = "加载完成";

    private RingView ringView;
    private TextView statusText;

    public LoadingHeader(Context context) {
        this(context, null);
    }

    public LoadingHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = dp(16);
        setPadding(0, padding, 0, padding);

        ringView = new RingView(context);
        LayoutParams ringParams = new LayoutParams(dp(22), dp(22));
        ringParams.rightMargin = dp(8);
        addView(ringView, ringParams);

        statusText = new TextView(context);
        statusText.setTextColor(Color.parseColor("#999999"));
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        statusText.setText(TEXT_PULL);
        addView(statusText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Back at the start position: nothing spins, the ring is empty.
     */
    @Override
    public void onUIReset(PtrFrameLayout frame) {
        ringView.stop();
        ringView.setProgress(0f);
        statusText.setText(TEXT_PULL);
    }

    /**
     * The header starts to show.
     */
    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        ringView.stop();
        statusText.setText(frame.isPullToRefresh() ? TEXT_LOADING : TEXT_PULL);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        statusText.setText(TEXT_LOADING);
        ringView.setProgress(1f);
        ringView.start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        ringView.stop();
        ringView.setProgress(1f);
        statusText.setText(TEXT_COMPLETE);
    }

    /**
     * While the user pulls, the ring fills with the pulled share of the refresh distance and the
     * text tells whether letting go will refresh.
     */
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        if (status != PtrFrameLayout.PTR_STATUS_PREPARE) {
            return;
        }
        int offsetToRefresh = frame.getOffsetToRefresh();
        int currentPos = ptrIndicator.getCurrentPosY();
        float progress = offsetToRefresh > 0 ? Math.min(1f, currentPos / (float) offsetToRefresh) : 1f;
        ringView.setProgress(progress);
        if (isUnderTouch && !frame.isPullToRefresh()) {
            statusText.setText(currentPos >= offsetToRefresh ? TEXT_RELEASE : TEXT_PULL);
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A ring drawn as an arc: its sweep shows the pull progress, and while loading a fixed arc
     * turns around.
     */
    private static class RingView extends View {
        private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();
        private float progress;
        private boolean spinning;
        private float startAngle = -90f;
        private long lastFrameTime;

        RingView(Context context) {
            super(context);
            float stroke = 2.5f * context.getResources().getDisplayMetrics().density;
            trackPaint.setStyle(Paint.Style.STROKE);
            trackPaint.setStrokeWidth(stroke);
            trackPaint.setColor(Color.parseColor("#E5E5E5"));
            arcPaint.setStyle(Paint.Style.STROKE);
            arcPaint.setStrokeWidth(stroke);
            arcPaint.setStrokeCap(Paint.Cap.ROUND);
            arcPaint.setColor(Color.parseColor("#46B24C"));
        }

        void setProgress(float progress) {
            this.progress = progress;
            invalidate();
        }

        void start() {
            spinning = true;
            lastFrameTime = 0;
            invalidate();
        }

        void stop() {
            spinning = false;
            startAngle = -90f;
            invalidate();
        }

        @Override
        protected void onDetachedFromWindow() {
            spinning = false;
            super.onDetachedFromWindow();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float inset = arcPaint.getStrokeWidth() / 2f;
            oval.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                    getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
            canvas.drawOval(oval, trackPaint);
            if (spinning) {
                long now = System.currentTimeMillis();
                if (lastFrameTime != 0) {
                    // One turn per second.
                    startAngle = (startAngle + (now - lastFrameTime) * 0.36f) % 360f;
                }
                lastFrameTime = now;
                canvas.drawArc(oval, startAngle, 270f, false, arcPaint);
                postInvalidateOnAnimation();
            } else if (progress > 0f) {
                canvas.drawArc(oval, -90f, 360f * progress, false, arcPaint);
            }
        }
    }
}
