package cn.garlara.common.widgets;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Text that counts a remaining time down to zero once a second, as "mm:ss" (minutes may pass
 * 59), and then tells its CountDownEndListener. It only ticks while attached to a window; a
 * list row view that is reused gets a new time through setCountDownTime.
 */
public class CountDownView extends TextView {

    /**
     * The moment (SystemClock.elapsedRealtime) the count reaches zero; 0 when nothing counts.
     */
    private long endTime;
    private boolean ended = true;
    private CountDownEndListener countDownEndListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts counting down from the given milliseconds, replacing any running count.
     */
    public void setCountDownTime(long millis) {
        removeCallbacks(tick);
        endTime = SystemClock.elapsedRealtime() + Math.max(0, millis);
        ended = false;
        update();
    }

    public void setCountDownEndListener(CountDownEndListener countDownEndListener) {
        this.countDownEndListener = countDownEndListener;
    }

    private void update() {
        if (ended) {
            return;
        }
        long remaining = endTime - SystemClock.elapsedRealtime();
        if (remaining <= 0) {
            ended = true;
            setText(format(0));
            if (countDownEndListener != null) {
                countDownEndListener.countDownEnd();
            }
            return;
        }
        setText(format(remaining));
        if (isAttachedToWindow()) {
            // Next tick on the next whole second of the remaining time.
            long delay = remaining % 1000;
            postDelayed(tick, delay == 0 ? 1000 : delay);
        }
    }

    private static String format(long millis) {
        long totalSeconds = (millis + 999) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(tick);
        update();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    public interface CountDownEndListener {
        void countDownEnd();
    }
}
