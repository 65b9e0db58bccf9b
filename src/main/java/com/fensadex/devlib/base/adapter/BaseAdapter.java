package com.fensadex.devlib.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a List of T. It keeps the context, an inflater for it and the list;
 * subclasses build the rows in getView and give each item's text in getValueText.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected List<T> list;

	public BaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Shows list from now on and redraws the rows.
	 */
	public void setNewList(ArrayList<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Text that stands for item.
	 */
	public abstract String getValueText(T item);

}
