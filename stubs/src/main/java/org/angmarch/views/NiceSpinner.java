// Stand-in for NiceSpinner of the org.angmarch "nicespinner" library (not served on Maven
// Central), written from the app's call sites: a TextView that shows the selected item of the
// list given to attachDataSource, with a small arrow; a tap opens a ListPopupWindow with the
// other items, and picking one shows it and reports its index in the list to the
// OnItemSelectedListener.
package org.angmarch.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spannable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.List;

public class NiceSpinner extends TextView {

    private NiceSpinnerBaseAdapter adapter;
    private int selectedIndex;
    private ListPopupWindow popupWindow;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;

    private final SpinnerTextFormatter<Object> textFormatter = new SpinnerTextFormatter<Object>() {
        @Override
        public Spannable format(Object item) {
            return new SpannableString(String.valueOf(item));
        }
    };

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int padding = dp(12);
        setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        setClickable(true);
        setCompoundDrawablesWithIntrinsicBounds(null, null,
                new ArrowDrawable(getCurrentTextColor(), dp(10)), null);
        setCompoundDrawablePadding(dp(6));

        popupWindow = new ListPopupWindow(context);
        popupWindow.setAnchorView(this);
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dropdown leaves out the shown item, so positions at or past it move one up.
                int index = position >= selectedIndex ? position + 1 : position;
                setSelectedIndex(index);
                popupWindow.dismiss();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(parent, view, index, id);
                }
            }
        });
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEnabled() || adapter == null || adapter.getCount() <= 0) {
                    return;
                }
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.show();
                }
            }
        });
    }

    public <T> void attachDataSource(List<T> list) {
        adapter = new ListAdapter<>(getContext(), list, getCurrentTextColor(), textFormatter);
        popupWindow.setAdapter(adapter);
        setSelectedIndex(0);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Removes the arrow; used when there is nothing else to pick.
     */
    public void hideArrow() {
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    private void setSelectedIndex(int index) {
        selectedIndex = index;
        if (adapter == null) {
            return;
        }
        adapter.setSelectedIndex(index);
        adapter.notifyDataSetChanged();
        if (index >= 0 && index < adapter.getCount() + 1) {
            setText(adapter.formatItem(adapter.getItemInDataset(index)));
        } else {
            setText("");
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Dropdown adapter over a plain list.
     */
    private static class ListAdapter<T> extends NiceSpinnerBaseAdapter {
        private final List<T> items;

        ListAdapter(Context context, List<T> items, int textColor, SpinnerTextFormatter formatter) {
            super(context, textColor, 0, formatter);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size() - 1;
        }

        @Override
        public T getItem(int position) {
            return items.get(position >= selectedIndex ? position + 1 : position);
        }

        @Override
        public T getItemInDataset(int position) {
            return items.get(position);
        }
    }

    /**
     * The downward arrow at the right end.
     */
    private static class ArrowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final int size;

        ArrowDrawable(int color, int size) {
            this.size = size;
            paint.setColor(color == 0 ? Color.GRAY : color);
            paint.setStyle(Paint.Style.FILL);
        }

        @Override
        public void draw(Canvas canvas) {
            android.graphics.Rect b = getBounds();
            path.reset();
            path.moveTo(b.left, b.top + b.height() / 4f);
            path.lineTo(b.right, b.top + b.height() / 4f);
            path.lineTo(b.exactCenterX(), b.bottom - b.height() / 4f);
            path.close();
            canvas.drawPath(path, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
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
