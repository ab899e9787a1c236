/*
 * Spinner adapter over a plain list that leaves out the currently selected item, so the drop-down
 * lists only the other choices.
 */
package cn.garlara.common.adapters;

import android.content.Context;

import java.util.List;

import org.angmarch.views.SpinnerTextFormatter;

/**
 * An adapter that links a dataset with a NiceSpinner
 *
 */
public class NiceSpinnerAdapter<T> extends NiceSpinnerBaseAdapter {

    private final List<T> items;

    public NiceSpinnerAdapter(Context context, List<T> items, int textColor, int backgroundSelector, SpinnerTextFormatter spinnerTextFormatter) {
        super(context, textColor, backgroundSelector, spinnerTextFormatter);
        this.items = items;
    }

    @Override
    public int getCount() {
        // One fewer than the list, because the selected item is hidden.
        return items.size() - 1;
    }

    @Override
    public T getItem(int position) {
        // Positions at or past selectedIndex shift by one; with [A, B, C] and selectedIndex 1,
        // position 0 gives A and position 1 gives C.
        return this.items.get(position >= selectedIndex ? position + 1 : position);
    }

    @Override
    public T getItemInDataset(int position) {
        // Uses the raw list index and ignores the hidden selection.
        return this.items.get(position);
    }
}
