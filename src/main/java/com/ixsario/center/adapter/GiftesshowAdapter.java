/*
 * Supplies list rows for gift entries, reusing or creating a GiftsinfomationView and setting its
 * text to the gift's name.
 */
package com.ixsario.center.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fensadex.devlib.base.adapter.BaseAdapter;
import com.ixsario.center.classes.XCGiftsInfo;
import com.ixsario.center.component.GiftsinfomationView;

import java.util.List;

public class GiftesshowAdapter extends BaseAdapter<XCGiftsInfo> {

	public GiftesshowAdapter(Context context, List<XCGiftsInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftsinfomationView v = (GiftsinfomationView) convertView;
		if (v == null) {
			v = new GiftsinfomationView(context);
		}
		XCGiftsInfo item = list.get(position);
		// A null item leaves the view's text as it was, which for a recycled view is the text of
		// its previous row.
		if (item != null) {
			v.setText(item.name);
		}
		return v;
	}

	@Override
	public String getValueText(XCGiftsInfo arg0) {
		return null;
	}

}
