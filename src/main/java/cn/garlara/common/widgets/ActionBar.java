package cn.garlara.common.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The web screen's action bar: a back button and the page title in the middle, which the web
 * view's onReceivedTitle passes in. Back goes through the activity's onBackPressed, so the
 * screen decides between going back in the page history and leaving.
 */
public class ActionBar extends FrameLayout {

    private TextView titleView;

    public ActionBar(Context context) {
        this(context, null);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        setMinimumHeight(dp(48));

        View back = new BackButton(context);
        back.setContentDescription("back");
        addView(back, new LayoutParams(dp(48), dp(48), Gravity.LEFT | Gravity.CENTER_VERTICAL));
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });

        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        titleParams.leftMargin = dp(56);
        titleParams.rightMargin = dp(56);
        addView(titleView, titleParams);
    }

    public void setTitle(String title) {
        titleView.setText(title);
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

    /**
     * A "<" chevron drawn in the middle of the button.
     */
    private static class BackButton extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        BackButton(Context context) {
            super(context);
            paint.setColor(Color.parseColor("#333333"));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
            paint.setStrokeCap(Paint.Cap.ROUND);
            setClickable(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float half = 5 * getResources().getDisplayMetrics().density;
            canvas.drawLine(cx + half / 2, cy - half, cx - half / 2, cy, paint);
            canvas.drawLine(cx - half / 2, cy, cx + half / 2, cy + half, paint);
        }
    }
}
