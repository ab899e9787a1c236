package cn.garlara.common.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The screens' title bar: a back button on the left, the title in the middle and an optional text
 * action on the right. The setters return the bar so that callers can chain them. Without a left
 * listener the back button finishes the hosting activity.
 */
public class BaseTitle extends RelativeLayout {

    private ImageView leftIcon;
    private TextView titleText;
    private TextView rightText;
    private OnLeftClickListener onLeftClickListener;
    private OnRightClickListener onRightClickListener;

    public BaseTitle(Context context) {
        this(context, null);
    }

    public BaseTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        setMinimumHeight(dp(48));

        leftIcon = new ImageView(context);
        leftIcon.setScaleType(ImageView.ScaleType.CENTER);
        // Until setLefticon is called the button shows a drawn back arrow.
        leftIcon.setImageDrawable(new BackArrowDrawable(dp(10), dp(2)));
        leftIcon.setContentDescription("back");
        LayoutParams leftParams = new LayoutParams(dp(48), dp(48));
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftIcon, leftParams);
        leftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLeftClickListener != null) {
                    onLeftClickListener.leftClick(v);
                } else {
                    Activity activity = findActivity(getContext());
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        });

        titleText = new TextView(context);
        titleText.setTextColor(Color.parseColor("#333333"));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        // Keeps a long title clear of the buttons on both sides.
        titleParams.leftMargin = dp(56);
        titleParams.rightMargin = dp(56);
        addView(titleText, titleParams);

        rightText = new TextView(context);
        rightText.setTextColor(Color.parseColor("#333333"));
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightText.setSingleLine(true);
        rightText.setGravity(Gravity.CENTER);
        rightText.setPadding(dp(12), 0, dp(12), 0);
        rightText.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(48));
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightText, rightParams);
        rightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRightClickListener != null) {
                    onRightClickListener.rightClick(v);
                }
            }
        });
    }

    public BaseTitle setTitle(String title) {
        titleText.setText(title);
        return this;
    }

    /**
     * Replaces the back arrow with the given drawable resource (a mipmap or drawable id).
     */
    public BaseTitle setLefticon(int resId) {
        leftIcon.setImageResource(resId);
        leftIcon.setVisibility(VISIBLE);
        return this;
    }

    /**
     * Shows the right text action; an empty text hides it.
     */
    public BaseTitle setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        return this;
    }

    public BaseTitle setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
        this.onLeftClickListener = onLeftClickListener;
        return this;
    }

    public BaseTitle setOnRightClickListener(OnRightClickListener onRightClickListener) {
        this.onRightClickListener = onRightClickListener;
        return this;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public interface OnLeftClickListener {
        void leftClick(View leftIcon);
    }

    public interface OnRightClickListener {
        void rightClick(View rightText);
    }

    /**
     * A "<" chevron, the default back icon.
     */
    private static class BackArrowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final int size;

        BackArrowDrawable(int size, int stroke) {
            this.size = size;
            paint.setColor(Color.parseColor("#333333"));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            float half = size / 2f;
            path.reset();
            path.moveTo(cx + half / 2, cy - half);
            path.lineTo(cx - half / 2, cy);
            path.lineTo(cx + half / 2, cy + half);
            canvas.drawPath(path, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size * 2;
        }

        @Override
        public int getIntrinsicHeight() {
            return size * 2;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
