// Stand-in for SmartRefreshLayout of the com.scwang "SmartRefreshLayout" library (not served on
// Maven Central), written from the app's call sites: a layout that holds its content (the views
// given in XML) between a header and a footer of its own. Pulling the content down at its top
// past the header height starts a refresh (OnRefreshListener), pulling it up at its end past the
// footer height starts a load (OnLoadMoreListener); the header or footer stays shown until
// finishRefresh / finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_LOADING = 3;

    private final TextView mHeader;
    private final TextView mFooter;
    private final int mHeaderHeight;
    private final int mTouchSlop;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private int mState = STATE_NONE;
    /** Positive while the header shows, negative while the footer shows. */
    private int mOffset;
    private float mDownY;
    private boolean mDragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = makeIndicator(context, "下拉刷新");
        mFooter = makeIndicator(context, "上拉加载更多");
        addView(mHeader);
        addView(mFooter);
    }

    private TextView makeIndicator(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextColor(0xFF666666);
        return view;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (mState == STATE_REFRESHING) {
            mHeader.setText(success ? "刷新完成" : "刷新失败");
            reset();
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (mState == STATE_LOADING) {
            mFooter.setText(success ? "加载完成" : "加载失败");
            reset();
        }
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (mState == STATE_REFRESHING || mState == STATE_LOADING) {
            return false;
        }
        // The listener runs on the next frame, like a pull released by the user.
        mState = STATE_PULLING;
        setOffset(mHeaderHeight);
        post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
        return true;
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        setOffset(mHeaderHeight);
        mHeader.setText("正在刷新...");
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        mState = STATE_LOADING;
        setOffset(-mHeaderHeight);
        mFooter.setText("正在加载...");
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private void reset() {
        mState = STATE_NONE;
        setOffset(0);
    }

    private void setOffset(int offset) {
        mOffset = offset;
        scrollTo(0, -offset);
    }

    private boolean isIndicator(View child) {
        return child == mHeader || child == mFooter;
    }

    private boolean contentCanScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isIndicator(child) && child.getVisibility() == VISIBLE
                    && child.canScrollVertically(direction)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mState == STATE_REFRESHING || mState == STATE_LOADING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && !contentCanScroll(-1)) {
                    mDragging = true;
                } else if (dy < -mTouchSlop && !contentCanScroll(1) && mLoadMoreListener != null) {
                    mDragging = true;
                }
                break;
            default:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mState == STATE_REFRESHING || mState == STATE_LOADING) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Half of the finger's travel moves the content, so the pull feels resisted.
                int offset = (int) ((event.getY() - mDownY) / 2);
                if (offset < 0 && mLoadMoreListener == null) {
                    offset = 0;
                }
                mState = STATE_PULLING;
                mHeader.setText(offset >= mHeaderHeight ? "释放立即刷新" : "下拉刷新");
                mFooter.setText(-offset >= mHeaderHeight ? "释放立即加载" : "上拉加载更多");
                setOffset(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mOffset >= mHeaderHeight) {
                    startRefresh();
                } else if (-mOffset >= mHeaderHeight && mLoadMoreListener != null) {
                    startLoadMore();
                } else {
                    reset();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (isIndicator(child)) {
                child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(
                resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == mHeader) {
                // Above the top edge, brought in by scrolling.
                child.layout(0, -mHeaderHeight, width, 0);
            } else if (child == mFooter) {
                child.layout(0, height, width, height + mHeaderHeight);
            } else {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int left = getPaddingLeft() + lp.leftMargin;
                int top = getPaddingTop() + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
