/*
 * Hides the selected item the same way NiceSpinnerAdapter does, but reads its items from a wrapped
 * ListAdapter instead of a list, so an existing adapter can feed the spinner.
 */
package cn.garlara.common.adapters;

import android.content.Context;
import android.widget.ListAdapter;

import org.angmarch.views.SpinnerTextFormatter;

/**
 * An adapter that wraps another adapter to link its dataset with a NiceSpinner
 *
 */
public class NiceSpinnerAdapterWrapper extends NiceSpinnerBaseAdapter {

    private final ListAdapter baseAdapter;

    public NiceSpinnerAdapterWrapper(Context context, ListAdapter toWrap, int textColor, int backgroundSelector, SpinnerTextFormatter spinnerTextFormatter) {
        super(context, textColor, backgroundSelector, spinnerTextFormatter);
        baseAdapter = toWrap;
    }

    @Override
    public int getCount() {
        // The hidden selected item takes one off the wrapped count.
        return baseAdapter.getCount() - 1;
    }

    @Override
    public Object getItem(int position) {
        // Skips over the selected index; with selectedIndex 2, positions 0 and 1 map straight
        // through and position 2 reads wrapped item 3.
        return baseAdapter.getItem(position >= selectedIndex ? position + 1 : position);
    }

    @Override
    public Object getItemInDataset(int position) {
        // Direct wrapped index, for callers that already hold the real dataset position.
        return baseAdapter.getItem(position);
    }

}
