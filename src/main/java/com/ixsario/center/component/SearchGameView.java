/*
 * Shows a search result cell whose name is highlighted against the typed keyword. Callers set the
 * name and its pinyin first; setKeyword then lowercases the keyword, builds HTML from the name and
 * renders it into tvItem. setKeyword reads both stored fields, so calling it before setName and
 * setPinyin fails on null, and it replaces any plain text written by setAppName.
 */
package com.ixsario.center.component;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import app.android.applicationxc.R;

public class SearchGameView extends BaseScaleLayout {

	public TextView tvItem;
	public ImageView ivImage;

	String name;
	String pinyin;
	String keyword;

	public SearchGameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SearchGameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SearchGameView(Context context) {
		super(context);
		init();
	}

	@Override
	protected int getViewLayout() {
		return R.layout.item_search_cell;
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
		// Lowercased so matching against the lowercased keyword ignores case.
		this.pinyin = pinyin.toLowerCase();
	}

	public ImageView getImageView() {
		return ivImage;
	}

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
	 * Pairs name character i with pinyin character i and wraps it in a yellow font tag when the
	 * keyword contains that letter anywhere, not only in order. Example: a three-character name
	 * with pinyin "wzr" and keyword "zw" highlights the first two characters. Characters past the
	 * end of pinyin stay plain, and each one is HTML-escaped before joining.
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
