package com.ixsario.MyAccount;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * SimpleAdapter that hands every row view it binds to an AdapterListener, so the screen can
 * size, colour or fill the row further.
 */
public class MySimpleAdapter extends SimpleAdapter {

	private AdapterListener listener;

	public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to, AdapterListener listener) {
		super(context, data, resource, from, to);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		listener.addListener(position, view);
		return view;
	}

	/**
	 * Called with the position and view of each row after SimpleAdapter has bound it.
	 */
	public interface AdapterListener {

		public void addListener(int position, View convertView, Object... params);
	}
}
