/*
 * Supplies list rows for app entries, showing each entry's name in a DownloadGameView sized to the
 * fixed height given at construction.
 */
package com.ixsario.center.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.fensadex.devlib.base.adapter.BaseAdapter;
import com.ixsario.center.classes.XCAppInfo;
import com.ixsario.center.component.DownloadGameView;

import java.util.List;

public class DownloadAdapter extends BaseAdapter<XCAppInfo> {

	int itemHeight = 0;

	public DownloadAdapter(Context context, List<XCAppInfo> list, int itemHeight) {
		super(context, list);
		this.itemHeight = itemHeight;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is cast directly, so recycled views must be DownloadGameView; the height is
		// set only on new views, and recycled ones keep it.
		DownloadGameView v = (DownloadGameView) convertView;
		if (v == null) {
			v = new DownloadGameView(context);
			v.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
		}

		XCAppInfo item = list.get(position);
		if (item != null) {
			v.setText(item.name);
		}
		return v;
	}

	/**
	 * Joins name and pinyin with no separator, so "Go" and "go" give "Gogo".
	 */
	@Override
	public String getValueText(XCAppInfo item) {
		return item.name + item.pinyin;
	}

}
