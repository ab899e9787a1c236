// Stand-in for NiceSpinnerBaseAdapter of the org.angmarch "nicespinner" library (not served on
// Maven Central), written from the app's adapters that extend it: the dropdown adapter of a
// NiceSpinner. The item shown in the spinner (selectedIndex) is left out of the dropdown, so
// subclasses shift positions past it and getItemInDataset reads the unshifted dataset.
package org.angmarch.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public abstract class NiceSpinnerBaseAdapter extends BaseAdapter {

    private final Context context;
    private final int textColor;
    private final int backgroundSelector;
    private final SpinnerTextFormatter spinnerTextFormatter;

    /** Dataset index of the item the spinner shows. */
    protected int selectedIndex;

    public NiceSpinnerBaseAdapter(Context context, int textColor, int backgroundSelector,
                                  SpinnerTextFormatter spinnerTextFormatter) {
        this.context = context;
        this.textColor = textColor;
        this.backgroundSelector = backgroundSelector;
        this.spinnerTextFormatter = spinnerTextFormatter;
    }

    public abstract Object getItemInDataset(int position);

    @Override
    public abstract Object getItem(int position);

    @Override
    public long getItemId(int position) {
        return position;
    }

    void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * The text of one dataset item, through the formatter.
     */
    @SuppressWarnings("unchecked")
    CharSequence formatItem(Object item) {
        if (spinnerTextFormatter != null) {
            return spinnerTextFormatter.format(item);
        }
        return String.valueOf(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(textColor);
            if (backgroundSelector != 0) {
                textView.setBackgroundResource(backgroundSelector);
            }
        }
        textView.setText(formatItem(getItem(position)));
        return textView;
    }
}
