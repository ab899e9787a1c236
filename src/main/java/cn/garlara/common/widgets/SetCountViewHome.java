package cn.garlara.common.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The goods count stepper of the home page's goods rows: minus, count, plus. The buttons only
 * report the wish to change (OnCountChangeListener, true for plus); the caller checks the goods
 * and then shows the result with setCount. At a count of 0 only the plus button shows.
 */
public class SetCountViewHome extends LinearLayout {

    private TextView minusView;
    private TextView countView;
    private TextView plusView;
    private OnCountChangeListener onCountChangeListener;

    public SetCountViewHome(Context context) {
        this(context, null);
    }

    public SetCountViewHome(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SetCountViewHome(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        int buttonSize = dp(26);
        minusView = new TextView(context);
        minusView.setText("\u2212");
        minusView.setGravity(Gravity.CENTER);
        minusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        minusView.setTextColor(Color.parseColor("#46B24C"));
        minusView.setBackgroundDrawable(circle(Color.WHITE, Color.parseColor("#46B24C")));
        addView(minusView, new LayoutParams(buttonSize, buttonSize));

        countView = new TextView(context);
        countView.setGravity(Gravity.CENTER);
        countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        countView.setTextColor(Color.parseColor("#333333"));
        countView.setMinWidth(dp(32));
        countView.setPadding(dp(4), 0, dp(4), 0);
        addView(countView, new LayoutParams(LayoutParams.WRAP_CONTENT, buttonSize));

        plusView = new TextView(context);
        plusView.setText("+");
        plusView.setGravity(Gravity.CENTER);
        plusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        plusView.setTextColor(Color.WHITE);
        plusView.setBackgroundDrawable(circle(Color.parseColor("#46B24C"), Color.parseColor("#46B24C")));
        addView(plusView, new LayoutParams(buttonSize, buttonSize));

        minusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCountChangeListener != null) {
                    onCountChangeListener.countChange(false);
                }
            }
        });
        plusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCountChangeListener != null) {
                    onCountChangeListener.countChange(true);
                }
            }
        });
        setCount(0);
    }

    /**
     * Shows the count; does not call any listener. A count of 0 or less hides minus and count.
     */
    public void setCount(int count) {
        countView.setText(String.valueOf(count));
        int visibility = count > 0 ? VISIBLE : INVISIBLE;
        minusView.setVisibility(visibility);
        countView.setVisibility(visibility);
    }

    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.onCountChangeListener = onCountChangeListener;
    }

    private GradientDrawable circle(int fillColor, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(fillColor);
        drawable.setStroke(dp(1), strokeColor);
        return drawable;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnCountChangeListener {
        /**
         * @param isIncrease true for the plus button, false for minus
         */
        void countChange(boolean isIncrease);
    }
}
