package cn.garlara.common.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The goods count stepper of the home page's goods rows: the same control as SetCountView, whose
 * typed input the home page does not use.
 */
public class SetCountViewHome extends SetCountView {

    public SetCountViewHome(Context context) {
        super(context);
    }

    public SetCountViewHome(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SetCountViewHome(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnCountChangeListener extends SetCountView.OnCountChangeListener {
    }
}
