package cn.garlara.common.adapters;

import android.content.Context;

import org.angmarch.views.SpinnerTextFormatter;

/**
 * Base of the app's NiceSpinner adapters (NiceSpinnerAdapter, NiceSpinnerAdapterWrapper): the
 * NiceSpinner dropdown adapter, which leaves the shown item (selectedIndex) out of the list.
 */
public abstract class NiceSpinnerBaseAdapter extends org.angmarch.views.NiceSpinnerBaseAdapter {

    public NiceSpinnerBaseAdapter(Context context, int textColor, int backgroundSelector,
                                  SpinnerTextFormatter spinnerTextFormatter) {
        super(context, textColor, backgroundSelector, spinnerTextFormatter);
    }
}
