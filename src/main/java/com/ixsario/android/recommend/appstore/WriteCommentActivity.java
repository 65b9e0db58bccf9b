/*
 * Screen where the user types a comment of up to 253 characters and picks a rating, then submits
 * both for the app passed in the launching intent. onCreate loads the app record, then wires the
 * views; a TextWatcher keeps the text within the limit and refreshes the remaining-count label.
 * Submitting posts a DoScore runnable to a Handler on the UI thread, sets result code 1, shows a
 * custom toast and finishes. The live instance is kept in a static field so other code can reach
 * it, and the Enter key on the comment field closes the soft keyboard.
 */
package com.ixsario.android.recommend.appstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import app.android.applicationxc.R;

import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.entity.AppInfoItem;
import com.ixsario.android.recommend.logic.DoScore;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.entity.StringEntity;

public class WriteCommentActivity extends Activity implements
		android.view.View.OnClickListener {
	private EditText comment;

	private Button return_btn;

	private Button commit_btn;

	private View write_com;

	/**
	 * Current comment length, written by the TextWatcher and read by update; it starts at 0 so the
	 * first label shows the full 253.
	 */
	private int cnt = 0;

	private AppInfoItem app_info;

	private static final int MAX_COMMENT_COUNT = 253;

	private TextView count_name;

	private Button bnt_BQ;

	private Button bnt_PJY;

	private int[] locations;

	private PopupWindow mPopupWindow;

	private static WriteCommentActivity instance;

	public static WriteCommentActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since a window feature has to be requested before
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.write_comment_layout);
		instance = this;

		// initData runs first so app_info is set before any click handler can read its pkgName.
		initData();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LauncherApplication.install_back_from_system();
	}

	@Override
	protected void onDestroy() {
		// Cleared only when the static field still points to this activity, so a newer instance
		// created before this one is destroyed keeps its reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	private void initViews() {
		return_btn = (Button) findViewById(R.id.cancel);
		return_btn.setOnClickListener(this);
		commit_btn = (Button) findViewById(R.id.commit);
		commit_btn.requestFocus();
		commit_btn.requestFocusFromTouch();
		commit_btn.setOnClickListener(this);
		comment = (EditText) findViewById(R.id.commentContent);
		comment.setHint(R.string.evaluate_init);
		comment.setHintTextColor(getResources().getColor(
				R.color.color_hint_pingjia));
		count_name = (TextView) findViewById(R.id.count_name);
		bnt_BQ = (Button) findViewById(R.id.selectBQ);
		bnt_BQ.setOnClickListener(this);
		write_com = findViewById(R.id.write_com);
		bnt_PJY = (Button) findViewById(R.id.selectPJY);
		bnt_PJY.setOnClickListener(this);
		comment.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && comment.length() == 0) {
					comment.setText("");
				}
			}
		});
		// Truncation works in two steps: onTextChanged records the new length and whether it
		// exceeds the limit, then afterTextChanged cuts the excess. For example, pasting up to a
		// length of 260 sets flag, removes characters 253 to 259, sets cnt to 253, and the label
		// shows 0.
		comment.addTextChangedListener(new TextWatcher() {
			private boolean flag = false;

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				cnt = s.length();
				if (cnt > MAX_COMMENT_COUNT) {
					flag = true;
				} else {
					flag = false;
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				if (flag) {
					// Changing the Editable here fires this watcher again; the nested pass sees
					// length 253, clears flag and only refreshes the label.
					s.replace(MAX_COMMENT_COUNT, cnt, "");
					cnt = MAX_COMMENT_COUNT;
				}
				update();
			}
		});
		// Initial call so the label shows the full allowance before any typing.
		update();
	}

	private void update() {
		count_name.setText(String.format(getString(R.string.word_count),
				MAX_COMMENT_COUNT - cnt));
	}

	private void initData() {
		app_info = (AppInfoItem) getIntent()
				.getSerializableExtra("app_info");
	}

	/**
	 * Listener for popup buttons that appends the clicked button's label to the comment. Text is
	 * appended only when a destination button was given, but the popup is dismissed either way.
	 */
	class PopItemOnClickListener implements View.OnClickListener {

		private Button destView;

		public PopItemOnClickListener(Button destView) {
			this.destView = destView;
		}

		@Override
		public void onClick(View v) {
			if (destView != null) {
				String name = (String) v.getTag();

				// setText goes through the TextWatcher, so an append that passes the limit is
				// truncated like typed text; the cursor is then moved to the end.
				comment.setText(comment.getText().toString()
						+ ((Button) v).getText());
				comment.setSelection(comment.getText().length());
			}

			if (mPopupWindow != null) {
				mPopupWindow.dismiss();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.cancel:
			finish();
			break;

		case R.id.commit:
			final String content = comment.getText().toString();
			try {
				new StringEntity(content, "UTF-8");
			} catch (UnsupportedCharsetException e1) {
				e1.printStackTrace();
			}
			// The score sent is the RatingBar's raw progress value, not its star rating.
			final int score = ((RatingBar) findViewById(R.id.score))
					.getProgress();
			Log.e("content11", "" + content);
			// Blank or whitespace-only text is replaced by a fixed default comment, so every
			// submit still sends a score.
			if (content == null || content.trim().length() == 0) {
				// The Handler binds to the UI thread's looper; the nested posts delay DoScore by
				// two turns of the message queue, and it then runs on the UI thread.
				final Handler handler = new Handler();
				handler.post(new Runnable() {

					@Override
					public void run() {
						handler.post(new Runnable() {

							@Override
							public void run() {
								handler.post(new DoScore(
										app_info.pkgName, score, "很好"));
							}
						});
					}
				});
			} else {
				final Handler handler = new Handler();
				handler.post(new Runnable() {

					@Override
					public void run() {
						handler.post(new Runnable() {

							@Override
							public void run() {
								handler.post(new DoScore(
										app_info.pkgName, score, content));
							}
						});
					}
				});
			}
			Intent intent_registerLogin = new Intent();
			// Result code 1 is set on every submit, blank or not; the intent carries no extras.
			setResult(1, intent_registerLogin);

			// getInstance returns this activity here, since onDestroy has not run yet.
			Toast toast = new Toast(WriteCommentActivity.getInstance());
			toast.setGravity(Gravity.CENTER, 0, 0);
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.my_toast_layout, null);
			toast.setView(layout);
			toast.show();

			// Finishing here does not cancel the queued posts, which still run on the UI thread
			// after this click returns.
			WriteCommentActivity.this.finish();
			break;
		}
	}

	/**
	 * Hides the soft keyboard using the window token of the write_com view; the View parameter
	 * lets it act as a click callback.
	 */
	public void OnBlankclick(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(write_com.getWindowToken(), 0);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// An Enter release, or a key with scan code 28, while the comment has focus closes the
		// keyboard and returns false, so that event skips the normal dispatch. Every other event,
		// including D-pad and Back presses, goes to the default dispatch.
		if (event.getAction() == KeyEvent.ACTION_UP
				&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event
						.getScanCode() == 28)) {
			if (comment.isFocused()) {
				hideKeyBoard1();
				return false;
			}

		} else if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_DPAD_LEFT:
				return super.dispatchKeyEvent(event);
			case KeyEvent.KEYCODE_BACK:
				return super.dispatchKeyEvent(event);
			}
			return super.dispatchKeyEvent(event);
		}

		return super.dispatchKeyEvent(event);
	}

	// 隐藏虚拟键盘
	public void hideKeyBoard1() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(comment.getWindowToken(), 0);

	}
}
