// Stand-in for CountdownView of the cn.iwgang "countdownview" library (not served on Maven
// Central), written from the app's call sites: a text view that counts down the milliseconds
// given to start(), showing the time left as HH:mm:ss (with a leading day count when a day or
// more is left), and tells its OnCountdownEndListener when the time is up.
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class CountdownView extends TextView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private static final long INTERVAL = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCountdownEndListener onCountdownEndListener;
    /** SystemClock.elapsedRealtime at which the count reaches zero. */
    private long endTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                showTime(0);
                if (onCountdownEndListener != null) {
                    onCountdownEndListener.onEnd(CountdownView.this);
                }
                return;
            }
            showTime(left);
            // The next tick falls when the shown second changes.
            long delay = left % INTERVAL;
            handler.postDelayed(this, delay == 0 ? INTERVAL : delay);
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        showTime(0);
    }

    /**
     * counted for zero or less.
     */
    public void start(long millisecond) {
        handler.removeCallbacks(tick);
        if (millisecond <= 0) {
            showTime(0);
            return;
        }
        endTime = SystemClock.elapsedRealtime() + millisecond;
        showTime(millisecond);
        long delay = millisecond % INTERVAL;
        handler.postDelayed(tick, delay == 0 ? INTERVAL : delay);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener onCountdownEndListener) {
        this.onCountdownEndListener = onCountdownEndListener;
    }

    private void showTime(long millisecond) {
        // Rounded up, so 1 ms left still shows 00:00:01.
        long totalSeconds = (millisecond + INTERVAL - 1) / INTERVAL;
        long days = totalSeconds / 86400;
        long hours = totalSeconds % 86400 / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        String time = String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
        setText(days > 0 ? days + "天" + time : time);
    }
}
