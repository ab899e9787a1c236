package cn.garlara.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * An ImageView the user can drag around inside its parent (a floating button). A touch that
 * moves less than the touch slop is a click; after a drag the view stays where it was let go,
 * kept inside the parent's bounds.
 */
public class DragImageView extends ImageView {

    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private float downTranslationX;
    private float downTranslationY;
    private boolean dragging;

    public DragImageView(Context context) {
        this(context, null);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downTranslationX = getTranslationX();
                downTranslationY = getTranslationY();
                dragging = false;
                setPressed(true);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true;
                    setPressed(false);
                }
                if (dragging) {
                    moveTo(downTranslationX + dx, downTranslationY + dy);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (!dragging) {
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Moves the view by translation, limited so that it stays inside the parent.
     */
    private void moveTo(float translationX, float translationY) {
        if (getParent() instanceof View) {
            View parent = (View) getParent();
            float minX = -getLeft();
            float maxX = parent.getWidth() - getRight();
            float minY = -getTop();
            float maxY = parent.getHeight() - getBottom();
            translationX = Math.max(minX, Math.min(maxX, translationX));
            translationY = Math.max(minY, Math.min(maxY, translationY));
        }
        setTranslationX(translationX);
        setTranslationY(translationY);
    }
}
