// Stand-in for the tag adapter of the com.zhy "flowlayout" library (not served on Maven Central),
// written from the app's call sites: it wraps the caller's list itself, so after the caller
// changes that list it calls notifyDataChanged and the bound TagFlowLayout rebuilds its tags.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class TagAdapter<T> {

    interface OnDataChangedListener {
        void onChanged();
    }

    private final List<T> mTagDatas;
    private OnDataChangedListener mOnDataChangedListener;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas != null ? datas : new ArrayList<T>();
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    /**
     * Makes the view of one tag; parent is the layout the tag goes into.
     */
    public abstract View getView(FlowLayout parent, int position, T t);
}
