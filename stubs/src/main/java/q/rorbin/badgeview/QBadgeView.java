// Stand-in for QBadgeView of the q.rorbin "badgeview" library (not served on Maven Central),
// written from the app's call sites: a small view that draws a count in a filled round badge
// over the top right corner of a target view. Binding swaps the target, in its parent, for a
// FrameLayout holding the target and this badge on top.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class QBadgeView extends View implements Badge {

    private int mBadgeNumber;
    private boolean mExact;
    private int mBackgroundColor = 0xFFE84E40;
    private int mTextColor = Color.WHITE;
    private View mTargetView;

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBadgeRect = new RectF();

    public QBadgeView(Context context) {
        super(context);
        mTextPaint.setTextSize(dp2px(11));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(mTextColor);
        mBackgroundPaint.setColor(mBackgroundColor);
        setClickable(false);
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        mBadgeNumber = badgeNum;
        setVisibility(badgeNum == 0 ? INVISIBLE : VISIBLE);
        invalidate();
        return this;
    }

    @Override
    public Badge setExactMode(boolean isExact) {
        mExact = isExact;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        mBackgroundColor = color;
        mBackgroundPaint.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public Badge bindTarget(View targetView) {
        if (targetView == null) {
            throw new IllegalStateException("targetView can not be null");
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewParent targetParent = targetView.getParent();
        if (targetParent instanceof BadgeContainer) {
            // A target keeps one badge: a badge bound before is taken off.
            BadgeContainer container = (BadgeContainer) targetParent;
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                if (container.getChildAt(i) instanceof QBadgeView) {
                    container.removeViewAt(i);
                }
            }
            container.addView(this);
        } else if (targetParent instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) targetParent;
            int index = parent.indexOfChild(targetView);
            ViewGroup.LayoutParams targetParams = targetView.getLayoutParams();
            parent.removeView(targetView);
            BadgeContainer container = new BadgeContainer(getContext());
            container.setId(View.NO_ID);
            container.addView(targetView, new FrameLayout.LayoutParams(
                    targetParams.width == ViewGroup.LayoutParams.MATCH_PARENT
                            ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    targetParams.height == ViewGroup.LayoutParams.MATCH_PARENT
                            ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
            container.addView(this);
            parent.addView(container, index, targetParams);
        } else {
            throw new IllegalStateException("targetView must have a parent");
        }
        mTargetView = targetView;
        return this;
    }

    /**
     * The text the badge shows: the number, capped at "99+" unless exact mode is on.
     */
    String getBadgeText() {
        if (!mExact && mBadgeNumber > 99) {
            return "99+";
        }
        return String.valueOf(mBadgeNumber);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBadgeNumber == 0 || mTargetView == null) {
            return;
        }
        String text = getBadgeText();
        float textHeight = mTextPaint.descent() - mTextPaint.ascent();
        float padding = dp2px(4);
        float height = textHeight + dp2px(2);
        float width = Math.max(height, mTextPaint.measureText(text) + padding * 2);
        // The badge centre sits on the target's top right corner, kept inside this view.
        float right = Math.min(getWidth(), mTargetView.getRight() + width / 2);
        float top = Math.max(0, mTargetView.getTop() - height / 2);
        mBadgeRect.set(right - width, top, right, top + height);
        canvas.drawRoundRect(mBadgeRect, height / 2, height / 2, mBackgroundPaint);
        float baseline = mBadgeRect.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(text, mBadgeRect.centerX(), baseline, mTextPaint);
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }

    /**
     * The frame that holds a target and its badge.
     */
    private static class BadgeContainer extends FrameLayout {
        BadgeContainer(Context context) {
            super(context);
            setClipChildren(false);
            setClipToPadding(false);
        }

        /** As big as its target (the badge, a plain view, would otherwise take all the room offered). */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int w = 0;
            int h = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!(child instanceof QBadgeView)) {
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                    w = Math.max(w, child.getMeasuredWidth());
                    h = Math.max(h, child.getMeasuredHeight());
                }
            }
            w = resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
            h = resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
            setMeasuredDimension(w, h);
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof QBadgeView) {
                    getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                }
            }
        }
    }
}
