// Stand-in for WheelPicker of the com.aigestudio "WheelPicker" library (not served on Maven
// Central), written from the app's call sites: a view that draws the items of setData as a
// vertical wheel with the selected item in the middle row. Dragging turns the wheel one row per
// item height; on release it settles on the middle row and, if that changed, calls
// onWheelSelected. A tap on a row selects that row.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }

    private static final int VISIBLE_ITEM_COUNT = 5;

    private List<?> data = new ArrayList<>();
    private int currentPosition;
    /** How far the wheel is dragged off the current row, in pixels; positive is down. */
    private int scrollOffset;
    private int positionAtDown;
    private float lastY;
    private float downY;
    private boolean dragged;
    private final int touchSlop;
    private final int itemHeight;

    private OnWheelChangeListener onWheelChangeListener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        itemHeight = (int) (textSize * 2.4f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setData(List data) {
        this.data = data != null ? data : new ArrayList<>();
        if (currentPosition > this.data.size() - 1) {
            currentPosition = Math.max(0, this.data.size() - 1);
        }
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        currentPosition = Math.max(0, Math.min(position, data.size() - 1));
        scrollOffset = 0;
        invalidate();
    }

    public int getCurrentItemPosition() {
        return currentPosition;
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        onWheelChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxTextWidth = 0;
        for (Object item : data) {
            maxTextWidth = Math.max(maxTextWidth, textPaint.measureText(String.valueOf(item)));
        }
        int width = (int) maxTextWidth + itemHeight + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * VISIBLE_ITEM_COUNT + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float half = itemHeight / 2f;
        canvas.drawLine(0, centerY - half, getWidth(), centerY - half, linePaint);
        canvas.drawLine(0, centerY + half, getWidth(), centerY + half, linePaint);
        int rows = VISIBLE_ITEM_COUNT / 2 + 1;
        for (int i = -rows; i <= rows; i++) {
            int index = currentPosition + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float rowCenter = centerY + i * itemHeight + scrollOffset;
            // Rows fade with their distance from the middle.
            float distance = Math.min(1f, Math.abs(rowCenter - centerY) / (itemHeight * (rows)));
            textPaint.setColor(i == 0 && Math.abs(scrollOffset) < half ? 0xFF333333 : 0xFF999999);
            textPaint.setAlpha((int) (255 * (1f - distance * 0.7f)));
            float baseline = rowCenter - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(String.valueOf(data.get(index)), centerX, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                downY = lastY = event.getY();
                dragged = false;
                positionAtDown = currentPosition;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragged && Math.abs(event.getY() - downY) > touchSlop) {
                    dragged = true;
                    if (onWheelChangeListener != null) {
                        onWheelChangeListener.onWheelScrollStateChanged(SCROLL_STATE_DRAGGING);
                    }
                }
                if (dragged) {
                    scrollBy(event.getY() - lastY);
                }
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    // A tap picks the row under the finger.
                    int rowsFromCenter = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    currentPosition = Math.max(0, Math.min(data.size() - 1, currentPosition + rowsFromCenter));
                }
                settle();
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return true;
        }
    }

    private void scrollBy(float dy) {
        scrollOffset += (int) dy;
        // Moving down by more than half a row shows the previous item in the middle, and up the next.
        while (scrollOffset > itemHeight / 2 && currentPosition > 0) {
            currentPosition--;
            scrollOffset -= itemHeight;
        }
        while (scrollOffset < -itemHeight / 2 && currentPosition < data.size() - 1) {
            currentPosition++;
            scrollOffset += itemHeight;
        }
        // The wheel does not turn past its first or last item.
        if (currentPosition == 0 && scrollOffset > 0) {
            scrollOffset = 0;
        }
        if (currentPosition == data.size() - 1 && scrollOffset < 0) {
            scrollOffset = 0;
        }
        if (onWheelChangeListener != null) {
            onWheelChangeListener.onWheelScrolled(-(currentPosition * itemHeight - scrollOffset));
        }
        invalidate();
    }

    private void settle() {
        scrollOffset = 0;
        invalidate();
        if (onWheelChangeListener != null) {
            if (dragged) {
                onWheelChangeListener.onWheelScrollStateChanged(SCROLL_STATE_IDLE);
            }
            if (currentPosition != positionAtDown) {
                onWheelChangeListener.onWheelSelected(currentPosition);
            }
        }
        dragged = false;
    }
}
