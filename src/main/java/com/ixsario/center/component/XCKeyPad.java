/*
 * Builds a search keypad view that switches between a twelve-key phone-style pad and a 38-key
 * letter-and-digit pad, and keeps the typed text in searchKeyword, which is shown in
 * tvKeywordValue. Character keys do not edit the text directly: onViewClick sends an
 * ACTION_KEYPAD_KEY broadcast to this package, and KeyReceiver appends the received key once
 * register() has run. Back and Clean edit the text in place. A nine-pad key that carries several
 * letters opens XCCrossView instead, guarded by GlobalConsts.detailPadShowed, which the receiver
 * clears. The pad choice is stored through Config so setTypeStyle can re-read it, and pure number
 * mode overrides it.
 */
package com.ixsario.center.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.fensadex.utils.UIUtils;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.center.utils.DirectoryUtils;
import com.ixsario.center.xc.Config;

/**
 * Acts as the click listener for its own XCKeyPadButton children, as the click and touch listener
 * for the two pad-type buttons, and as the focus listener shared by all 50 key buttons.
 */
public class XCKeyPad extends RelativeLayout implements XCKeyPadButton.ViewClickListener, View.OnClickListener, View.OnTouchListener, View.OnFocusChangeListener {

	View innerView;
	public static final String ACTION_KEYPAD_KEY = "com.ixsario.center.keypad.selected";
	public RelativeLayout btnNine;
	public RelativeLayout btnLetter;

	LinearLayout layKeyType;

	TextView btnNineText;
	TextView btnLetterText;
	/**
	 * 0 selects the nine-key pad and any other value the full pad; setTypeStyle overwrites it from
	 * Config.
	 */
	public int currentKeypadType = 1;
	private boolean isPureNumberMode = false;
	/**
	 * Indexed by key tag: index 9 is Back ("B"), 10 is "0" and 11 is Clean ("C"). Entries longer
	 * than one character open XCCrossView, or in pure number mode yield their first digit.
	 */
	String[] keypadNumbers = new String[] { "1", "2ABC", "3DEF", "4GHI", "5JKL", "6MNO", "7PQRS", "8TUV", "9WXYZ", "B", "0", "C" };
	/**
	 * Tags 0–25 are letters, 26–35 digits, and 36 and 37 are Back and Clean. onViewClick tells
	 * them apart by length, so only these two entries may be longer than one character.
	 */
	String[] keypadFullChars = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "0", "1", "2", "3", "4", "5", "6", "7",
			"8", "9", "Back", "Clean" };
	/**
	 * Parallel to keypadNumbers; each entry becomes the icon of the key with the same index.
	 */
	int[] keypadRes = new int[] { R.drawable.keypad_1, R.drawable.keypad_2, R.drawable.keypad_3, R.drawable.keypad_4, R.drawable.keypad_5, R.drawable.keypad_6, R.drawable.keypad_7, R.drawable.keypad_8,
			R.drawable.keypad_9, R.drawable.keypad_10, R.drawable.keypad_11, R.drawable.keypad_12 };
	/**
	 * Parallel to keypadFullChars, so both arrays must keep 38 entries in the same order as
	 * fullKeys.
	 */
	int[] fullKeypadRes = new int[] { R.drawable.icon_letter_a, R.drawable.icon_letter_b, R.drawable.icon_letter_c, R.drawable.icon_letter_d, R.drawable.icon_letter_e, R.drawable.icon_letter_f,
			R.drawable.icon_letter_g, R.drawable.icon_letter_h, R.drawable.icon_letter_i, R.drawable.icon_letter_j, R.drawable.icon_letter_k, R.drawable.icon_letter_l, R.drawable.icon_letter_m,
			R.drawable.icon_letter_n, R.drawable.icon_letter_o, R.drawable.icon_letter_p, R.drawable.icon_letter_q, R.drawable.icon_letter_r, R.drawable.icon_letter_s, R.drawable.icon_letter_t,
			R.drawable.icon_letter_u, R.drawable.icon_letter_v, R.drawable.icon_letter_w, R.drawable.icon_letter_x, R.drawable.icon_letter_y, R.drawable.icon_letter_z, R.drawable.icon_letter_0,
			R.drawable.icon_letter_1, R.drawable.icon_letter_2, R.drawable.icon_letter_3, R.drawable.icon_letter_4, R.drawable.icon_letter_5, R.drawable.icon_letter_6, R.drawable.icon_letter_7,
			R.drawable.icon_letter_8, R.drawable.icon_letter_9, R.drawable.icon_letter_delete, R.drawable.icon_letter_clear };

	/**
	 * Holds the typed text; tvKeywordValue is set from it after each change.
	 */
	public String searchKeyword = "";
	XCKeyPadButton[] keys;
	XCKeyPadButton[] fullKeys;
	LinearLayout layKeys;
	LinearLayout layFullKeys;
	RelativeLayout layKeyword;
	LinearLayout shopingSeacherTitleLin;

	TextView tvKeywordValue, tvKeyword, shopingSeacherTitleText, shopingSeacherTitleTextKey;
	ImageView seacherLine;

	private KeywordChangeListener keywordChangeListener = null;

	private TextWatcher keywordWatcher = null;

	private KeywordFocusChangeListener keywordFocusChangeListener = null;

	/**
	 * Replaces any earlier watcher so only one forwards changes. Every setText on tvKeywordValue,
	 * including those from Back, Clean and KeyReceiver, then reports the full current text.
	 */
	public void setOnKeywordChangeListener(KeywordChangeListener listener) {
		keywordChangeListener = listener;
		if (keywordWatcher != null)
			tvKeywordValue.removeTextChangedListener(keywordWatcher);
		tvKeywordValue.addTextChangedListener(keywordWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (keywordChangeListener != null) {
					keywordChangeListener.onKeywordChanged(tvKeywordValue.getText().toString());
				}
			}

		});
	}

	public void setOnKeywordFocuschangedListener(KeywordFocusChangeListener keywordFocusChangeListener) {
		this.keywordFocusChangeListener = keywordFocusChangeListener;
	}

	/**
	 * Forcing the nine-key pad here changes neither currentKeypadType nor Config. onViewClick
	 * checks isPureNumberMode itself, and turning the mode off restores the stored pad through
	 * setTypeStyle.
	 */
	public void setPureNumberMode(boolean isPureNumberMode) {
		this.isPureNumberMode = isPureNumberMode;

		// INVISIBLE keeps the space of the keyword and type rows in the layout, while the title
		// row is removed with GONE.
		layKeyword.setVisibility(isPureNumberMode ? View.INVISIBLE : View.VISIBLE);
		layKeyType.setVisibility(isPureNumberMode ? View.INVISIBLE : View.VISIBLE);
		shopingSeacherTitleLin.setVisibility(isPureNumberMode ? View.GONE : View.VISIBLE);
		if (isPureNumberMode) {
			btnNine.setBackgroundResource(R.drawable.btn_keypad_nine_selected_style);
			btnLetter.setBackgroundResource(R.drawable.btn_keypad_letter_style);
			layKeys.setVisibility(View.VISIBLE);
			layFullKeys.setVisibility(View.GONE);
		} else {
			setTypeStyle();
		}
	}

	public boolean isPureNumberMode() {
		return isPureNumberMode;
	}

	public XCKeyPad(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public XCKeyPad(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public XCKeyPad(Context context) {
		super(context);
		init();
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
	}

	/**
	 * Called by each constructor. GlobalConsts.isSkyFlag selects which of two layouts is inflated,
	 * and both layouts must define every id looked up below.
	 */
	private void init() {
		if (GlobalConsts.isSkyFlag) {
			innerView = inflate(getContext(), R.layout.sky_comp_keypad, null);
		} else
			innerView = inflate(getContext(), R.layout.comp_keypad, null);
		innerView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// Inflating with a null root and then adding the view makes the layout the single child,
		// filling this view.
		addView(innerView);
		layKeyword = (RelativeLayout) innerView.findViewById(R.id.layKeyword);
		shopingSeacherTitleLin = (LinearLayout) innerView.findViewById(R.id.shopingSeacherTitleLin);
		layKeys = (LinearLayout) innerView.findViewById(R.id.layKeys);
		layFullKeys = (LinearLayout) innerView.findViewById(R.id.layFullKeys);
		layKeyType = (LinearLayout) innerView.findViewById(R.id.layKeyType);
		tvKeywordValue = (TextView) innerView.findViewById(R.id.tvKeywordValue);
		tvKeyword = (TextView) innerView.findViewById(R.id.tvKeyword);
		tvKeyword.setVisibility(View.GONE);
		btnNine = (RelativeLayout) innerView.findViewById(R.id.btnNine);
		btnLetter = (RelativeLayout) innerView.findViewById(R.id.btnLetter);
		seacherLine = (ImageView) innerView.findViewById(R.id.seacherLine);
		shopingSeacherTitleText = (TextView) innerView.findViewById(R.id.shopingSeacherTitleText);
		shopingSeacherTitleTextKey = (TextView) innerView.findViewById(R.id.shopingSeacherTitleTextKey);
		btnNineText = (TextView) innerView.findViewById(R.id.btnNineText);
		btnLetterText = (TextView) innerView.findViewById(R.id.btnLetterText);
		DirectoryUtils.setTextSize(btnNineText, 36);
		DirectoryUtils.setTextSize(btnLetterText, 36);
		DirectoryUtils.setTextSize(shopingSeacherTitleText, 36);
		DirectoryUtils.setTextSize(shopingSeacherTitleTextKey, 36);
		DirectoryUtils.setTextSize(tvKeyword, 36);
		DirectoryUtils.setTextSize(tvKeywordValue, 56);
		shopingSeacherTitleText.setTextColor(Color.argb(255, 150, 150, 150));
		keys = new XCKeyPadButton[12];
		// key buttons are looked up by their generated ids key1..key12 and keyF1..keyF38
		for (int i = 0; i < keys.length; i++) {
			// getIdentifier returns 0 for an unknown name, so a missing id gives null here and the
			// calls that follow throw.
			keys[i] = (XCKeyPadButton) innerView.findViewById(getResources().getIdentifier(String.format("key%d", i + 1), "id", getContext().getPackageName()));
			keys[i].setFocusRes(R.drawable.icon_choosenumber_focus);
			keys[i].setOnFocusChangeListener(this);
			keys[i].setOnViewClickListener(this);
			// The tag is the array index that onViewClick and onFocusChange read back.
			keys[i].setTag(new Integer(i));
			keys[i].setText(keypadNumbers[i]);
			keys[i].setNumberRes(keypadRes[i]);
		}
		fullKeys = new XCKeyPadButton[38];
		for (int i = 0; i < fullKeys.length; i++) {
			fullKeys[i] = (XCKeyPadButton) innerView.findViewById(getResources().getIdentifier(String.format("keyF%d", i + 1), "id", getContext().getPackageName()));
			fullKeys[i].setOnFocusChangeListener(this);
			// Indices 36 and 37 are Back and Clean; setBtnUi also makes them three keys wide.
			if (i < 36)
				fullKeys[i].setFocusRes(R.drawable.icon_chooseletter_focus);
			else
				fullKeys[i].setFocusRes(R.drawable.icon_keypad_delete_focus);
			fullKeys[i].setOnViewClickListener(this);
			fullKeys[i].setTag(new Integer(i));
			fullKeys[i].setText(keypadFullChars[i]);
			fullKeys[i].setNumberRes(fullKeypadRes[i]);
		}

		btnNine.setOnClickListener(this);
		btnLetter.setOnClickListener(this);
		btnNine.setOnTouchListener(this);
		btnLetter.setOnTouchListener(this);
		keys[0].requestFocus();
		// Runs last because it pads every entry of keys, which must already be filled.
		setTypeStyle();
	}

	/**
	 * Letter and digit keys become btnWid square, while Back and Clean become btnWid*3 by btnWid;
	 * for example, 60 gives 60x60 and 180x60.
	 */
	public void setBtnUi(int btnWid) {
		for (int i = 0; i < fullKeys.length; i++) {
			if (i < 36) {
				UIUtils.setViewSizeX(fullKeys[i], btnWid);
				UIUtils.setViewSizeY(fullKeys[i], btnWid);
			} else {
				UIUtils.setViewSizeX(fullKeys[i], (btnWid * 3));
				UIUtils.setViewSizeY(fullKeys[i], btnWid);
			}
		}
	}

	/**
	 * Reads the saved pad type on each call, so a value saved by onClick takes effect. A value of
	 * 0 shows layKeys and marks the nine-key button selected; anything else shows layFullKeys. The
	 * inner padding of the nine-key buttons is 6 pixels per side for the nine-key pad and 1
	 * otherwise.
	 */
	private void setTypeStyle() {
		currentKeypadType = Config.getKeypadStyle(getContext());
		if (currentKeypadType == 0) {
			btnNine.setBackgroundResource(R.drawable.btn_keypad_nine_selected_style);
			btnLetter.setBackgroundResource(R.drawable.btn_keypad_letter_style);
			layKeys.setVisibility(View.VISIBLE);
			layFullKeys.setVisibility(View.GONE);
			for (int i = 0; i < keys.length; i++) {
				keys[i].comp_keypadRelay.setPadding(6, 6, 6, 6);

			}
		} else {
			btnNine.setBackgroundResource(R.drawable.btn_keypad_nine_style);
			btnLetter.setBackgroundResource(R.drawable.btn_keypad_letter_selected_style);
			for (int i = 0; i < keys.length; i++) {
				keys[i].comp_keypadRelay.setPadding(1, 1, 1, 1);

			}
			layFullKeys.setVisibility(View.VISIBLE);
			layKeys.setVisibility(View.GONE);
		}
	}

	@Override
	public void setLayoutParams(android.view.ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		// Uses the raw params values. MATCH_PARENT or WRAP_CONTENT leave the type switch row width as it is.
		int width = params.width;
		int height = params.height;
		int btnWid = (int) (height * 0.167);
		// The type switch row gets the view width less 64 dp; for example, params.width 800 gives
		// 800 minus UIUtils.dipToPx(64).
		int seacherTitleLinWid = width - UIUtils.dipToPx(64);
		if (width >= 0)
			UIUtils.setViewSizeX(layKeyType, seacherTitleLinWid);
		int seacherTitleLinHei = (int) (height * 0.1875);
		Log.e("heightS", height + "2//" + width);
		// The row height comes from UIUtils.getHeight() times 0.083, whatever the params say; for
		// example, 1080 gives 89.
		UIUtils.setViewSizeY(layKeyType, (int) (UIUtils.getHeight() * 0.083));
	}

	@Override
	public void onViewClick(View v) {
		// The on-screen position and measured size are used only when a multi-letter key opens
		// XCCrossView.
		int[] locations = new int[2];
		v.getLocationOnScreen(locations);
		int x = locations[0];
		int y = locations[1];
		int w = v.getMeasuredWidth();
		Log.e("wwwwwww", w + "");

		Log.e("wwwwwww", x + "----------x");
		Log.e("wwwwwww", y + "----------y");

		int h = v.getMeasuredHeight();
		// Pure number mode reads tags against keypadNumbers even when the stored pad type is the
		// full one, because setPureNumberMode shows the nine-key pad.
		if (currentKeypadType == 0 || isPureNumberMode) {
			String num = keypadNumbers[(Integer) v.getTag()];
			if (num.length() == 1) {

				// 1 and 0 go through the broadcast, so KeyReceiver appends them like any other
				// key.
				if (num.equals("1") || num.equals("0")) {
					Intent inRet = new Intent(ACTION_KEYPAD_KEY).setPackage(getContext().getPackageName());
					inRet.putExtra("key", num);
					getContext().sendBroadcast(inRet);
				} else if (num.equals("B")) {
					// Back on empty text does nothing; otherwise "AB" becomes "A".
					if (searchKeyword.length() != 0) {
						searchKeyword = searchKeyword.substring(0, searchKeyword.length() - 1);
						tvKeywordValue.setText(searchKeyword);
					}
				} else if (num.equals("C")) {
					searchKeyword = "";
					tvKeywordValue.setText(searchKeyword);
				}
			} else {
				// For example, tag 4 ("5JKL") sends "5" here.
				if (isPureNumberMode) {
					num = num.substring(0, 1);
					Intent inRet = new Intent(ACTION_KEYPAD_KEY).setPackage(getContext().getPackageName());
					inRet.putExtra("key", num);
					getContext().sendBroadcast(inRet);
				} else {
					// The flag keeps a second XCCrossView from starting until KeyReceiver clears
					// it on the next received key.
					if (!GlobalConsts.detailPadShowed) {
						GlobalConsts.detailPadShowed = true;
						getContext().startActivity(new Intent(getContext(), XCCrossView.class).putExtra("x", x).putExtra("y", y).putExtra("w", w).putExtra("h", h).putExtra("keys", num));
					}
				}
			}
		} else {
			String key = keypadFullChars[(Integer) v.getTag()];
			// Letters and digits are one character; only Back and Clean are longer.
			if (key.length() == 1) {
				Intent inRet = new Intent(ACTION_KEYPAD_KEY).setPackage(getContext().getPackageName());
				inRet.putExtra("key", key);
				getContext().sendBroadcast(inRet);
			} else {
				if (key.equals("Back")) {
					if (searchKeyword.length() != 0) {
						searchKeyword = searchKeyword.substring(0, searchKeyword.length() - 1);
						tvKeywordValue.setText(searchKeyword);
					}
				} else if (key.equals("Clean")) {
					searchKeyword = "";
					tvKeywordValue.setText(searchKeyword);
				}
			}
		}
	}

	/**
	 * Matches only ACTION_KEYPAD_KEY, the action onViewClick broadcasts.
	 */
	public IntentFilter filterKey = new IntentFilter(ACTION_KEYPAD_KEY);

	/**
	 * Appends every ACTION_KEYPAD_KEY broadcast from this program. A broadcast without "key" appends
	 * the text "null".
	 */
	public class KeyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent inRet) {
			String key = inRet.getStringExtra("key");
			searchKeyword += key;
			tvKeywordValue.setText(searchKeyword);
			// Any received key lets the next multi-letter key open XCCrossView again.
			GlobalConsts.detailPadShowed = false;
		}

	}

	public KeyReceiver receiverKey = new KeyReceiver();

	public void register() {
		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. Until this runs, keys
		// sent by onViewClick are not appended.
		getContext().registerReceiver(receiverKey, filterKey, Context.RECEIVER_NOT_EXPORTED);
	}

	public void unregister() {
		// Must follow register(); Android throws IllegalArgumentException when asked to unregister
		// a receiver that is not registered.
		getContext().unregisterReceiver(receiverKey);
	}

	@Override
	public void onClick(View v) {
		// Stays -1 for a view that is neither type button.
		int n = -1;
		switch (v.getId()) {
		case R.id.btnNine:
			n = 0;
			break;
		case R.id.btnLetter:
			n = 1;
			break;
		}
		// Skipping an unchanged choice also absorbs the second call when onTouch and the normal
		// click both fire for one tap.
		if (n != currentKeypadType) {
			currentKeypadType = n;
			Config.setKeypadStyle(getContext(), currentKeypadType);
			setTypeStyle();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the view's own click handling in place, so onClick usually runs
		// again after this.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			onClick(v);
		}
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v != null && hasFocus) {
			String id = String.valueOf(v.getId() - 10000);
			if (id != null) {
				Log.i("devtag", "id: " + id);

				// The position is the tag, an index into keys or fullKeys depending on which
				// button gained focus, so the position alone does not tell the two pads apart.
				int position = (Integer) v.getTag();
				if (keywordFocusChangeListener != null) {
					keywordFocusChangeListener.onKeywordFocusChanged(position);
				}
			}
		}
	}

	/**
	 * Receives the full text after each change of tvKeywordValue.
	 */
	public interface KeywordChangeListener {

		public void onKeywordChanged(String keyword);

	}

	/**
	 * Receives the tag index of the key button that gained focus.
	 */
	public interface KeywordFocusChangeListener {

		public void onKeywordFocusChanged(int position);

	}

}
