/*
 * Renders a search cell from the item_search_cell_init layout with the same keyword highlighting
 * as SearchGameView. setName and setPinyin store the name and its lowercased pinyin, and
 * setKeyword must come after both because it builds highlighted HTML from them and writes it into
 * tvItem.
 */
package com.ixsario.center.component;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import app.android.applicationxc.R;

public class SearchGameViewInit extends BaseScaleLayout {

	public TextView tvItem;
	public ImageView ivImage;

	String name;
	String pinyin;
	String keyword;

	public SearchGameViewInit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SearchGameViewInit(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SearchGameViewInit(Context context) {
		super(context);
		init();
	}

	@Override
	protected int getViewLayout() {
		return R.layout.item_search_cell_init; 
	}

	private void init() {
		tvItem = (TextView) innerView.findViewById(R.id.tvItem);
		ivImage = (ImageView) innerView.findViewById(R.id.ivImage);
	}

	public void setName(String name) {
		this.name = name;
	}
	public void setAppName(String name) {
		this.tvItem.setText(name);
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin.toLowerCase();
	}

	public ImageView getImageView() {
		return ivImage;
	}

	/**
	 * Replaces any text set earlier by setAppName.
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword.toLowerCase();

		tvItem.setText(Html.fromHtml(parseKeywords(this.name, this.pinyin)));
	}

	@Override
	protected int getBackground(boolean focused) {
		return focused ? R.drawable.bg_app_default2test : R.drawable.bg_app_default;
	}

	@Override
	protected int getBackgroundResId() {
		return R.id.layBackgroundSeacher;
	}

	/**
	 * Walks the name by index, so pinyin is read as one letter per name character. With pinyin
	 * "ab" and keyword "b", a two-character name gets only its second character in yellow, and a
	 * longer name's extra characters stay plain. Escaping each character keeps markup inside the
	 * name from reaching Html.fromHtml as tags.
	 */
	private String parseKeywords(String name, String pinyin) {
		String nameStr = "";

		for (int i = 0; i < name.length(); i++) {
			if (pinyin.length() - 1 < i) {
				nameStr += TextUtils.htmlEncode(name.substring(i, i + 1));
			} else {
				String pyChar = pinyin.substring(i, i + 1);
				if (matchChar(pyChar)) {
					nameStr += "<font color=\"yellow\">"
							+ TextUtils.htmlEncode(name.substring(i, i + 1)) + "</font>";
				} else {
					nameStr += TextUtils.htmlEncode(name.substring(i, i + 1));
				}
			}
		}
		return nameStr;
	}

	private boolean matchChar(String pinyin) {
		return keyword.contains(pinyin);
	}

}
