/*
 * Shows an on-screen search keypad in one of two layouts, a twelve-key phone pad or a 38-key
 * letter-and-digit pad, and builds a search keyword from the presses. Single-character keys do not
 * write text themselves: they send an app-local ACTION_KEYPAD_KEY broadcast, and the inner
 * KeyReceiver appends the character to searchKeyword and shows it, so register() must be called
 * before typing takes effect. Back and clear keys edit searchKeyword directly. Each change to the
 * shown text reaches the KeywordChangeListener through a TextWatcher, and focus moves report the
 * focused key's index to the KeywordFocusChangeListener. The chosen layout is stored through
 * Config and reapplied by setTypeStyle.
 */
package com.ixsario.center.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.Toast;

import app.android.applicationxc.R;

import com.fensadex.utils.UIUtils;
import com.ixsario.center.xc.Config;

/**
 * The keypad is its own click, touch, focus and button listener for every key and both layout
 * switch buttons it wires up in init.
 */
public class XCKeyPadNew extends RelativeLayout implements XCKeyPadButton.ViewClickListener
															, View.OnClickListener
															, View.OnTouchListener
															, View.OnFocusChangeListener {

	/**
	 * Action carrying each typed character in its "key" extra; senders restrict it to this app's
	 * package, and KeyReceiver appends the extra.
	 */
	public static final String ACTION_KEYPAD_KEY = "com.ixsario.center.keypad.selected";

	View innerView;
	XCKeyPadButton[] keys;
	RelativeLayout btnNine, btnLetter;
	LinearLayout layKeyType, layKeys, layFullKeys;
	TextView tvKeywordValue, tvKeyword;
	RelativeLayout[] fullKeys;
	/**
	 * 0 means the twelve-key pad and any other value the full pad; loaded from Config in
	 * setTypeStyle.
	 */
	int currentKeypadType = 0;

	private boolean isPureNumberMode = false;

	/**
	 * Labels of key1..key12, indexed by each button's Integer tag. A one-character label is acted
	 * on at once, a longer one holds the digit followed by its letters, and B and C delete and
	 * clear.
	 */
	String[] keypadNumbers = new String[]{
			"1", "2ABC", "3DEF", "4GHI", "5JKL", "6MNO", "7PQRS", "8TUV", "9WXYZ", "B", "0", "C"
	};

	/**
	 * Labels of keyF1..keyF38, indexed by each key's tag; only the two multi-character entries
	 * edit text instead of typing it.
	 */
	String[] keypadFullChars = new String[] {
		"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", 
		"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", 
		"V", "W", "X", "Y", "Z", "0", "1", "2", "3", "4", 
		"5", "6", "7", "8", "9", "Back", "Clean"
	};

	/**
	 * Drawables for the twelve pad keys, in the same order as keypadNumbers.
	 */
	int[] keypadRes = new int[] {
		R.drawable.keypad_1, R.drawable.keypad_2, R.drawable.keypad_3, R.drawable.keypad_4,
		R.drawable.keypad_5, R.drawable.keypad_6, R.drawable.keypad_7, R.drawable.keypad_8,
		R.drawable.keypad_9, R.drawable.keypad_10, R.drawable.keypad_11, R.drawable.keypad_12
	};

	int[] fullKeypadRes = new int[] {
			R.drawable.icon_letter_a, R.drawable.icon_letter_b, R.drawable.icon_letter_c, 
			R.drawable.icon_letter_d, R.drawable.icon_letter_e, R.drawable.icon_letter_f, 
			R.drawable.icon_letter_g, R.drawable.icon_letter_h, R.drawable.icon_letter_i, 
			R.drawable.icon_letter_j, R.drawable.icon_letter_k, R.drawable.icon_letter_l, 
			R.drawable.icon_letter_m, R.drawable.icon_letter_n, R.drawable.icon_letter_o, 
			R.drawable.icon_letter_p, R.drawable.icon_letter_q, R.drawable.icon_letter_r, 
			R.drawable.icon_letter_s, R.drawable.icon_letter_t, R.drawable.icon_letter_u, 
			R.drawable.icon_letter_v, R.drawable.icon_letter_w, R.drawable.icon_letter_x, 
			R.drawable.icon_letter_y, R.drawable.icon_letter_z, R.drawable.icon_letter_0, 
			R.drawable.icon_letter_1, R.drawable.icon_letter_2, R.drawable.icon_letter_3, 
			R.drawable.icon_letter_4, R.drawable.icon_letter_5, R.drawable.icon_letter_6, 
			R.drawable.icon_letter_7, R.drawable.icon_letter_8, R.drawable.icon_letter_9, 
			R.drawable.icon_letter_delete, R.drawable.icon_letter_clear
	};

	/**
	 * Text typed so far; each edit also writes it into tvKeywordValue so the watcher sees the
	 * change.
	 */
	public String searchKeyword = "";

	/**
	 * Set when a multi-letter key opens XCCrossView and cleared when KeyReceiver gets a key, so
	 * further presses in between start no second activity.
	 */
	private boolean detailPadShowed = false;
	private KeywordChangeListener keywordChangeListener = null;

	/**
	 * Kept so a later listener call can remove it instead of stacking a second watcher.
	 */
	private TextWatcher keywordWatcher = null;

	/**
	 * Replaces the TextWatcher of an earlier call. The watcher reads the field, so it always
	 * notifies the latest listener.
	 */
	public void setOnKeywordChangeListener(KeywordChangeListener li) {
		keywordChangeListener = li;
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

	RelativeLayout layKeyword;
	LinearLayout shopingSeacherTitleLin;

	/**
	 * Hides the keyword row and switch row with INVISIBLE, which keeps their space, and the title
	 * with GONE, which drops it. The twelve-key pad is shown without writing Config, so
	 * currentKeypadType keeps the stored style and leaving the mode reapplies it.
	 */
	public void setPureNumberMode(boolean pureNumberMode) {
		isPureNumberMode = pureNumberMode;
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

	private KeywordFocusChangeListener keywordFocusChangeListener = null;

	/**
	 * Called from onFocusChange with the tag index of whichever key gains focus.
	 */
	public void setOnKeywordFocuschangedListener(KeywordFocusChangeListener li) {
		keywordFocusChangeListener = li;
	}

	public XCKeyPadNew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public XCKeyPadNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public XCKeyPadNew(Context context) {
		super(context);
		init();
	}

	ImageView seacherLine;
	TextView shopingSeacherTitleText;
	TextView shopingSeacherTitleTextKey;
	
	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
	}

	/**
	 * Binds keys by building resource names key1..key12 and keyF1..keyF38 at run time, so the
	 * layout must declare every one of those ids or the calls on the missing view throw a
	 * NullPointerException. Each key's tag is its index into the matching label array.
	 */
	private void init() {
		innerView = inflate(getContext(), R.layout.comp_keypad_new, null);
		innerView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		addView(innerView);

		layKeyword = (RelativeLayout) innerView.findViewById(R.id.layKeyword);
		shopingSeacherTitleLin = (LinearLayout) innerView.findViewById(R.id.shopingSeacherTitleLin);
		layKeys = (LinearLayout) innerView.findViewById(R.id.layKeys);
		layFullKeys = (LinearLayout) innerView.findViewById(R.id.layFullKeys);
		layKeyType = (LinearLayout) innerView.findViewById(R.id.layKeyType);

		tvKeywordValue = (TextView) innerView.findViewById(R.id.tvKeywordValue);
		tvKeyword = (TextView) innerView.findViewById(R.id.tvKeyword);

		btnNine = (RelativeLayout) innerView.findViewById(R.id.btnNine);
		btnLetter = (RelativeLayout) innerView.findViewById(R.id.btnLetter);

		seacherLine = (ImageView) innerView.findViewById(R.id.seacherLine);
		
		keys = new XCKeyPadButton[keypadNumbers.length];
		for (int i = 0; i < keys.length; i++) {
			keys[i] = (XCKeyPadButton) innerView.findViewById(getResources().getIdentifier(String.format("key%d", i + 1), "id", getContext().getPackageName()));
			keys[i].setFocusRes(R.drawable.icon_choosenumber_focus);
			keys[i].setOnFocusChangeListener(this);
			keys[i].setOnViewClickListener(this);
			keys[i].setTag(new Integer(i));
			keys[i].setText(keypadNumbers[i]);
			keys[i].setNumberRes(keypadRes[i]);
		}


		// 38 matches keypadFullChars.length, which onViewClick indexes with these tags.
		fullKeys = new RelativeLayout[38];
		for (int i = 0; i < fullKeys.length; i++) {
			fullKeys[i] = (RelativeLayout) innerView.findViewById(getResources().getIdentifier(String.format("keyF%d", i + 1), "id", getContext().getPackageName()));
			fullKeys[i].setFocusable(true);
			fullKeys[i].setOnFocusChangeListener(this);
			fullKeys[i].setOnClickListener(this);
			fullKeys[i].setTag(new Integer(i));
		}


		btnNine.setOnClickListener(this);
		btnLetter.setOnClickListener(this);

		btnNine.setOnTouchListener(this);
		btnLetter.setOnTouchListener(this);
		
		// Focus starts on the first full-pad key; setTypeStyle then shows whichever pad Config
		// holds.
		fullKeys[0].requestFocus();
		setTypeStyle();
	}

	/**
	 * Shows one pad and marks its switch button as selected. The twelve-key buttons get padding 7
	 * when their pad is shown and 1 when it is hidden.
	 */
	private void setTypeStyle() {
		currentKeypadType = Config.getKeypadStyle(getContext());
		if (currentKeypadType == 0) {
			btnNine.setBackgroundResource(R.drawable.btn_keypad_nine_selected_style);
			btnLetter.setBackgroundResource(R.drawable.btn_keypad_letter_style);
			layKeys.setVisibility(View.VISIBLE);
			layFullKeys.setVisibility(View.GONE);
			for (int i = 0; i < keys.length; i++) {
				keys[i].comp_keypadRelay.setPadding(7, 7, 7, 7);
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
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		int w = params.width;
		int h = params.height;

		// Expects an explicit pixel width. MATCH_PARENT (-1) or WRAP_CONTENT (-2) leave the type
		// switch row as it is. Example at density 1: width 704 gives innerW 640, r 120, height 112.
		if (w < 0) {
			return;
		}
		int innerW = w - UIUtils.dipToPx(64);
		UIUtils.setViewSizeX(layKeyType, innerW);
		int r = (int)(innerW * 0.1875);
		UIUtils.setViewSizeY(layKeyType, r - UIUtils.dipToPx(8));
	}

	@Override
	public void onViewClick(View v) {
		
		// The pressed key's screen position and measured size go to XCCrossView so it can place
		// itself over that key.
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		int w = v.getMeasuredWidth();
		int h = v.getMeasuredHeight();
		
		// Pure number mode always takes the twelve-key branch, whatever currentKeypadType holds.
		if(currentKeypadType == 0 || isPureNumberMode){
			Log.e("run", "run");
			 String keys = keypadNumbers[(Integer) v.getTag()];
				if (keys.length() == 1) {
					if (keys.equals("1") || keys.equals("0")) {
						Intent inRet = new Intent(ACTION_KEYPAD_KEY).setPackage(getContext().getPackageName());
						inRet.putExtra("key", keys);
						getContext().sendBroadcast(inRet);

					} else {
						if (keys.equals("B")) {
							// Back on empty text does nothing; otherwise it drops the last
							// character, so AB becomes A.
							if (searchKeyword.length() != 0) {
								searchKeyword = searchKeyword.substring(0, searchKeyword.length() - 1);
								tvKeywordValue.setText(searchKeyword);
							}
						} else if (keys.equals("C")) {
							searchKeyword = "";
							tvKeywordValue.setText("");
						}
					}
				} else {
					// For key 3DEF, pure number mode broadcasts just 3, while normal mode opens
					// XCCrossView with keys 3DEF.
					if (isPureNumberMode) {
						keys = keys.substring(0, 1);
						Intent inRet = new Intent(ACTION_KEYPAD_KEY).setPackage(getContext().getPackageName());
						inRet.putExtra("key", keys);
						getContext().sendBroadcast(inRet);
					} else {
						if (!detailPadShowed) {
							detailPadShowed = true;
							getContext().startActivity(new Intent(getContext(), XCCrossView.class).putExtra("x", x)
							.putExtra("y", y).putExtra("w", w).putExtra("h", h)
							.putExtra("keys", keys));
						}
					}
				}
		}else{
			// Tags index keypadFullChars: tag 0 is A and tag 26 is 0, both broadcast like any
			// other character.
			String key = keypadFullChars[(Integer) v.getTag()];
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
					tvKeywordValue.setText("");
				}
			}
		}
	}

	/**
	 * 注册广播
	 */
	public void register() {
		// Typing only shows up once this has run, since characters arrive through receiverKey.
		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
		getContext().registerReceiver(receiverKey, filterKey, Context.RECEIVER_NOT_EXPORTED);
	}

	/**
	 * 注销广播
	 */
	public void unregister() {
		// Throws IllegalArgumentException if receiverKey is not currently registered, so calls
		// must pair with register().
		getContext().unregisterReceiver(receiverKey);
	}

	/**
	 * 接收键盘消息的广播
	 */
	public class KeyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs on the main thread, so it can update tvKeywordValue directly; clearing
			// detailPadShowed lets the next multi-letter key open XCCrossView again.
			String key = intent.getStringExtra("key");
			searchKeyword += key;
			tvKeywordValue.setText(searchKeyword);
			detailPadShowed = false;
		}
	}

	public IntentFilter filterKey = new IntentFilter(ACTION_KEYPAD_KEY);
	public KeyReceiver receiverKey = new KeyReceiver();

	public interface KeywordFocusChangeListener {
		public abstract void onKeywordFocusChanged(int position);
	}

	public interface KeywordChangeListener {
		public abstract void onKeywordChanged(String newKeyword);
	}

	/**
	 * btnNine and btnLetter switch pads: a type that differs from the current one is saved to
	 * Config and applied. A full-pad key is found by comparing its id with each keyF id, then
	 * focused and typed.
	 */
	@Override
	public void onClick(View v) {
		int type = -1;
		switch (v.getId()) {
		case R.id.btnNine:
			type = 0;
			break;
		case R.id.btnLetter:
			type = 1;
			break;
		default:
			for (int i = 0; i < 38; i++) {
				if (v.getId() == getResources().getIdentifier(String.format("keyF%d", i + 1), "id", getContext().getPackageName())) {
					Toast.makeText(getContext(), "" + v.getTag(), 1500).show();
					v.requestFocus();
					// the full pad's keys type through onViewClick, as the nine-key buttons do
					onViewClick(v);
				}
			}
			break;
		}

		if (type != currentKeypadType) {
			currentKeypadType = type;
			Config.setKeypadStyle(getContext(), currentKeypadType);
			setTypeStyle();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Returning false lets the normal click still fire, so a tap can reach onClick twice;
			// the second call finds the type already current and changes nothing.
			onClick(v);
		}
		return false;
	}

	/**
	 * On gaining focus, any key reports its tag index to the focus listener, since keys on both
	 * pads carry Integer tags. Full-pad keys also switch their own background between the focus
	 * image and transparent, while the twelve-key buttons use the focus image set in init.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		Log.i("vincent", "onFocusChange");
		if (v != null) {
			if (hasFocus) {
				String id = String.valueOf(v.getId() - 10000);
				if (id != null) {
					Log.i("vincent", "id: " + id);
					int position = (Integer) v.getTag();
					if (keywordFocusChangeListener != null) {
						keywordFocusChangeListener.onKeywordFocusChanged(position);
					}
				}

			}
		}
		for (int i = 0; i < 38; i++) {
			if (v.getId() == getResources().getIdentifier(String.format("keyF%d", i + 1), "id", getContext().getPackageName())) {

				if (hasFocus) {

					Log.i("vincent", "得到焦点");
					fullKeys[i].setBackgroundResource(R.drawable.icon_chooseletter_focus);
				} else {

					Log.i("vincent", "失去焦点");
					fullKeys[i].setBackgroundResource(R.drawable.transparent);
				}
			}
		}

	}

}
