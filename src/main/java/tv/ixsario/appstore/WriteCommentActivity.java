/*
 * Screen for writing a comment on an app, with a star rating. onCreate records the activity in a
 * static field and reads the app and caller from the launching Intent. It then wires the buttons,
 * the comment field and a text watcher that caps the text length and shows the remaining count.
 * Two buttons open a popup of caption buttons whose text is appended to the comment. Commit posts
 * a DoScore task with the package name, the rating and the text, or a default phrase when the text
 * is blank, then sets result 1, shows a toast and finishes.
 */
package tv.ixsario.appstore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import app.android.applicationxc.R;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

import tv.ixsario.appstore.logic.DoScore;
import tv.ixsario.appstore.model.AppInfoItemSerlize;

public class WriteCommentActivity extends Activity implements OnClickListener {
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to this object, so an
	 * older instance being destroyed does not clear a newer one.
	 */
	private static WriteCommentActivity instance;
	private Button commit_btn, return_btn, bnt_BQ, bnt_PJY;
	private EditText comment;
	private String which_Activity;
	private TextView count_name;
	private View write_com;
	private AppInfoItemSerlize app_info;
	private final static int MAX_COMMENT_COUNT = 253;
	/**
	 * Current text length, written by the text watcher and read by update() to show
	 * MAX_COMMENT_COUNT - cnt.
	 */
	private int cnt = 0;
	private PopupWindow mPopupWindow;
	private int[] locations;

	public static WriteCommentActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_newcommet_layout);
		instance = this;
		initData();
		initViews();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * Builds a new popup on each call, with one left-aligned button per caption stacked in the
	 * layout's parent LinearLayout, all sharing one click listener. The empty background drawable
	 * lets the outside-touch setting close the popup.
	 */
	public void showFilterPopupWindow(int x, int y, int w, int h,
			String[] captions, Button destView) {

		View music_popunwindwow = (View) this.getLayoutInflater().inflate(
				R.layout.pop_list_layout, null);
		mPopupWindow = new PopupWindow(music_popunwindwow, w, h);
		mPopupWindow.setOutsideTouchable(true);

		
		PopItemOnClickListener listener = new PopItemOnClickListener(destView);

		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		LinearLayout layout = (LinearLayout) music_popunwindwow
				.findViewById(R.id.parent);
		mPopupWindow.setFocusable(true);
		for (int i = 0; i < captions.length; i++) {
			Button btn = new Button(this);
			btn.setText(captions[i]);
			btn.setTextSize(20);
			btn.setGravity(Gravity.LEFT);
			btn.setOnClickListener(listener);
			btn.setBackgroundResource(R.drawable.pop_item_bg);
			layout.addView(btn);
		}

		mPopupWindow.showAtLocation(destView, Gravity.NO_GRAVITY, x, y);	

	}

	// 评论表情时候
	class PopItemOnClickListener implements OnClickListener {

		private Button destView;

		public PopItemOnClickListener(Button destView) {
			this.destView = destView;
		}

		@Override
		public void onClick(View v) {
			// Appends the clicked button's text to the end of the comment and moves the cursor
			// after it. The popup is dismissed whether or not destView is set.
			if (destView != null) {
				String tag = (String) v.getTag();				
					comment.setText(comment.getText()
							.toString()
							+ ((Button) v).getText());				
				comment.setSelection(comment.getText().length());
			}

			if (mPopupWindow != null)
				mPopupWindow.dismiss();
		}
	}

	private void initViews() {
		return_btn = (Button) this.findViewById(R.id.cancel);
		return_btn.setOnClickListener(this);
		commit_btn = (Button) this.findViewById(R.id.commit);		
		commit_btn.setOnClickListener(this);	
		// Commit takes the initial focus rather than the text field.
		commit_btn.requestFocus();
		commit_btn.requestFocusFromTouch();
		comment = (EditText) this.findViewById(R.id.commentContent);
		comment.setHint(R.string.evaluate_init);
		comment.setHintTextColor(this.getResources().getColor(R.color.color_hint_pingjia));
		count_name = (TextView) this.findViewById(R.id.count_name);

		bnt_BQ = (Button) findViewById(R.id.selectBQ);
		bnt_BQ.setOnClickListener(this);

		write_com = (View) findViewById(R.id.write_com);

		bnt_PJY = (Button) findViewById(R.id.selectPJY);
		bnt_PJY.setOnClickListener(this);

		comment.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && comment.length() == 0) {				
						comment.setText("");				
				}
			}
		});

		comment.addTextChangedListener(new TextWatcher() {
			private boolean flag = false;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only records the new length and whether it is over the cap; the trimming waits
				// for afterTextChanged, where editing the Editable is allowed.
				cnt = s.length();
				if (cnt > MAX_COMMENT_COUNT)
					flag = true;
				else
					flag = false;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (flag) {
					// Deletes everything past the cap. For example, pasting up to 260 characters
					// removes indices 253 to 259, leaving 253. The replace triggers the watcher
					// again, which sees 253, clears flag and just refreshes the count.
					s.replace(MAX_COMMENT_COUNT, cnt, "", 0, 0);
					cnt = MAX_COMMENT_COUNT;
				}
				update();
			}
		});
		// Shows the full 253 before any typing.
		update();
	}

	private void update() {
		count_name.setText(String.format(getString(R.string.word_count), MAX_COMMENT_COUNT
				- cnt));
	}

	private void initData() {
		Intent intent = getIntent();
		// whichActivity is optional and stays null when absent; app_info is read unconditionally
		// and is used later by commit.
		if (intent.getSerializableExtra("whichActivity") != null) {
			which_Activity = (String) intent
					.getSerializableExtra("whichActivity");
		}
		app_info = (AppInfoItemSerlize) intent
				.getSerializableExtra("app_info");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			this.finish();
			break;
		case R.id.selectBQ:
			// Pressing the button again while a popup is open only closes that popup.
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
				return;
			}
			locations=new int[2];
			bnt_BQ.getLocationOnScreen(locations);
			// The popup is placed 60 px left of the button's screen x and 10 px above its bottom
			// edge, and is 200 px wide.
			this.showFilterPopupWindow(locations[0]-60,locations[1]+bnt_BQ.getHeight()-10, 200,
					LayoutParams.WRAP_CONTENT, new String[] { "", "" },
					bnt_BQ);

			break;
		case R.id.selectPJY:
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
				return;
			}
			locations=new int[2];
			bnt_PJY.getLocationOnScreen(locations);
			this.showFilterPopupWindow(locations[0]-60, locations[1]+bnt_PJY.getHeight()-10, 200,
					LayoutParams.WRAP_CONTENT, new String[] { "Good! ",
							"Very Good! ", "Great! " }, bnt_PJY);
			break;
		case R.id.commit:
			String content = comment.getText().toString();
			StringEntity commentStr = null;
			try {
				commentStr = new StringEntity(content, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			final RatingBar score_Ratingbar = (RatingBar) this
					.findViewById(R.id.score);
			// The raw progress value, not getRating, is sent as the score.
			final int score = score_Ratingbar.getProgress();

			if (content != null && content.trim().length() != 0) {

				// DoScore is reached through two nested posts to a Handler on this thread, so it
				// runs on the main looper after this click returns and after finish() below;
				// app_info must be non-null by then.
				Handler handler=new Handler();
				handler.post(new Runnable() {

					@Override
					public void run() {
						handler.post(new Runnable() {

							@Override
							public void run() {
								handler.post(new DoScore(app_info.pkgName, score, content));
							}
						});
					}
				});


			} else {

				// Blank or whitespace-only text sends a fixed default comment with the same score.
				Handler handler=new Handler();
				handler.post(new Runnable() {

					@Override
					public void run() {
						handler.post(new Runnable() {

							@Override
							public void run() {
								handler.post(new DoScore(app_info.pkgName, score,"很好"));
							}
						});
					}
				});


			}

			Intent intent_registerLogin = new Intent();
			// Result code 1 is set on every commit, whether or not the text was blank.
			setResult(1, intent_registerLogin);
			// The toast uses a custom layout and is shown before finish(), so it stays on screen
			// after this screen closes.
			Toast toast = new Toast(instance);
			toast.setGravity(Gravity.CENTER, 0, 0);
			View view = getLayoutInflater().inflate(
					R.layout.my_toast_layout, null);
			toast.setView(view);
			toast.show();

		
			finish();
			break;
		}
	}

	public void OnBlankclick(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		// Hides the soft keyboard using the window token of the write_com view.
		imm.hideSoftInputFromWindow(write_com.getWindowToken(), 0);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {//键盘事件
		// On key release, Enter with the comment focused only hides the keyboard; returning false
		// skips the normal dispatch of that key-up.
		if(event.getAction()==KeyEvent.ACTION_UP){//抬起
			// scan code 28 is the hardware Enter key
			if((event.getKeyCode()==KeyEvent.KEYCODE_ENTER||event.getScanCode()==28)&&comment.isFocused()){
				hideKeyBoard1();
				return false;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	public void hideKeyBoard1() {//软键盘隐藏
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard for the comment field's window; does nothing if already hidden.
		manager.hideSoftInputFromWindow(comment.getWindowToken(), 0); 
	}
}
