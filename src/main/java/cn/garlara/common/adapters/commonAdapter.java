/*
 * Abstract ListView adapter base that holds a context, a LayoutInflater built from it and a data
 * list. Subclasses supply only getView; count and item lookups read the list directly.
 */
package cn.garlara.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class commonAdapter<T> extends BaseAdapter {

	protected LayoutInflater inflater;
	protected Context context;
	protected List<T> data;

	public List<T> getmData() {
		return data;
	}

	public void setmData(List<T> mDatas) {
		this.data = mDatas;
	}

	public commonAdapter(Context context, List<T> mDatas) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.data = mDatas;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are positions, so an item's id changes when rows before it are inserted or
		// removed.
		return position;
	}

	/**
	 * Leaves data null, so setmData must supply a list before getCount or getItem runs.
	 */
	public commonAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);
}
