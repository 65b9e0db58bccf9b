/*
 * Shows a full-screen on-screen letter keyboard whose eight group keys (abc through wxyz) each
 * open a small popup of three or four letters. Picking a letter appends it to builderAll and
 * copies builderAll into the editText view. The activity's onClick handles the group keys,
 * backspace, clear and submit. The inner MYpopwindow builds and places the popup and handles the
 * letter choice. The two share CLICKBUTTON, which tells the popup which group it serves, and Sec,
 * which tells the popup's dismiss listener whether a letter was chosen; submit copies the shown
 * text into SearchActivity's static fields and closes the activity.
 */
package tv.ixsario.appstore;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import java.nio.channels.IllegalSelectorException;

public class TheKeyActivity extends Activity implements View.OnClickListener {

	/**
	 * Holds the most recently created activity, assigned in onCreate; getInstance returns null
	 * until the first onCreate has run.
	 */
	private static TheKeyActivity instance;
	public static TheKeyActivity getInstance(){
		return instance;
	}
	// 键盘样式
	private static int ENL = 1;
	/**
	 * Keyboard mode codes, together with ENL above and DXEN below, that onClick writes into
	 * message.what; they are static but not final.
	 */
	private static int NUM = 2; // 数字
	private static int FH = 3; // 符号
	private static int DXEN=1111; // 大小写英文键盘
	/**
	 * Which keyboard mode was last picked: 0 at start, 1 after enBtn, 2 after numBtn. bigBtn reads
	 * it to decide between toggling case and appending "1".
	 */
	private int CENTERCONT = 0;
	/**
	 * Group key whose popup is open, from 2 for abc up to 9 for wxyz. MYpopwindow reads it in
	 * setFoucesBtn and onClick to pick the letters and the key to refocus, so it must be set
	 * before the popup is shown.
	 */
	private int CLICKBUTTON; // 当前点击的按键
	Button backBtn, fhBtn, delBtn, sumitBtn, enBtn, numBtn, pqrsBtn, tuvBtn,
			wxyzBtn, abcBtn, defBtn, ghiBtn, jklBtn, mnopBtn,bigBtn;

	RelativeLayout layout,trantralout;
	MYpopwindow mypopwindow;
	/**
	 * Case flag flipped by bigBtn while CENTERCONT is 1: true sends DXEN and becomes false, false
	 * sends ENL and becomes true.
	 */
	boolean dx=true;
	TextView editText;
	LinearLayout titleBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, since Android rejects
		// window feature requests once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_searchkey);
		instance =this;
		titleBar=(LinearLayout)findViewById(R.id.titleBar);
		layout = (RelativeLayout) findViewById(R.id.keylayout);
		trantralout=(RelativeLayout) findViewById(R.id.trantralout);
		editText = (TextView) this.findViewById(R.id.edit);
		// Taps on the outer layouts, the title bar and the text view all close the activity
		// without writing to SearchActivity; of the exits in this class, only sumitBtn hands text
		// back.
		trantralout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				TheKeyActivity.this.finish();
			}
		});
		titleBar.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				TheKeyActivity.this.finish();
			}
			
		});
		layout.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				TheKeyActivity.this.finish();
			}
			
		});
		
		// getview binds and wires the keys. It must run before any click arrives, because onClick
		// and setDefaultBtnbg use the key fields without null checks.
		getview();
		editText.setImeOptions(EditorInfo.IME_ACTION_NONE);
		// Returning false lets the touch go on to normal click handling, so a tap on the text
		// still reaches the finish listener below.
		editText.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}
		});
		editText.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				TheKeyActivity.this.finish();
			}
			
		});

	}

	/**
	 * Looks up the fifteen keys from the layout and routes all their clicks to this activity's
	 * onClick, which tells them apart by reference.
	 */
	void getview() {
		enBtn = (Button) this.findViewById(R.id.enBtn); // 另一个键盘
		bigBtn=(Button) this.findViewById(R.id.bigBtn); // 大小写切换
		abcBtn = (Button) this.findViewById(R.id.abcBtn); // abc
		defBtn = (Button) this.findViewById(R.id.defBtn); // def
		backBtn = (Button) this.findViewById(R.id.backBtn); // 退格
		numBtn = (Button) this.findViewById(R.id.numBtn); // num
		ghiBtn = (Button) this.findViewById(R.id.ghiBtn); // ghi
		jklBtn = (Button) this.findViewById(R.id.jklBtn); // jkl
		mnopBtn = (Button) this.findViewById(R.id.mnopBtn); // mno
		delBtn = (Button) this.findViewById(R.id.delBtn); // 清空
		fhBtn = (Button) this.findViewById(R.id.fhBtn); // 符号键盘
		pqrsBtn = (Button) this.findViewById(R.id.pqrsBtn); // pqrs
		tuvBtn = (Button) this.findViewById(R.id.tuvBtn); // tuv
		wxyzBtn = (Button) this.findViewById(R.id.wxyzBtn); // wxyz
		sumitBtn = (Button) this.findViewById(R.id.sumitBtn); // 提交
		
		enBtn.setOnClickListener(this);
		bigBtn.setOnClickListener(this);
		abcBtn.setOnClickListener(this);
		defBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		numBtn.setOnClickListener(this);
		ghiBtn.setOnClickListener(this);
		jklBtn.setOnClickListener(this);
		mnopBtn.setOnClickListener(this);
		delBtn.setOnClickListener(this);
		fhBtn.setOnClickListener(this);
		pqrsBtn.setOnClickListener(this);
		tuvBtn.setOnClickListener(this);
		wxyzBtn.setOnClickListener(this);
		sumitBtn.setOnClickListener(this);

	}

	/**
	 * Text typed so far. Letters, backspace and clear edit it, and editText is set from it after
	 * each change.
	 */
	private StringBuilder builderAll = new StringBuilder();
	
	@Override
	public void onClick(View v) {
		// Resets the letter, submit, clear and backspace keys to their normal look first, so a
		// branch below can then highlight just the key that was pressed.
		setDefaultBtnbg();
		Message message=new Message();
		String ed = null;
		// Switches to English mode; CENTERCONT = 1 lets later bigBtn presses toggle case.
		if(v==enBtn){
			message.what=ENL;
			CENTERCONT = 1;
		}else if(v==bigBtn){
			if (CENTERCONT == 1) {
				if(dx){
					message.what =DXEN;
					dx=false;
				}else{
					message.what = ENL;
					dx=true;
				}
			}else if(CENTERCONT == 2){
				builderAll.append("1");
			}
		}else if (v == numBtn) {
			message.what = NUM;
			CENTERCONT = 2;
		} else if (v == abcBtn) {
			abcBtn.requestFocus();
			abcBtn.requestFocusFromTouch();
			CLICKBUTTON = 2;
			MYpopwindow mypopwindow = new MYpopwindow(v, 2);
			mypopwindow.show();
			// Turning focusable off drops focus from a key that held it, and turning it back on
			// leaves the key usable, so no other group key keeps focus.
			defBtn.setFocusable(false);
			defBtn.setFocusable(true);
			ghiBtn.setFocusable(false);
			ghiBtn.setFocusable(true);
			jklBtn.setFocusable(false);
			jklBtn.setFocusable(true);
			mnopBtn.setFocusable(false);
			mnopBtn.setFocusable(true);
			pqrsBtn.setFocusable(false);
			pqrsBtn.setFocusable(true);
			tuvBtn.setFocusable(false);
			tuvBtn.setFocusable(true);
			wxyzBtn.setFocusable(false);
			wxyzBtn.setFocusable(true);
			// The highlight stays until the popup is dismissed, when its dismiss listener calls
			// setDefaultBtnbg.
			abcBtn.setTextColor(getResources().getColor(R.color.selecttext));
			abcBtn.setBackgroundResource(R.drawable.btn_2);

		} else if (v == defBtn) {
			defBtn.requestFocus();
			defBtn.requestFocusFromTouch();
			CLICKBUTTON = 3;
			MYpopwindow mypopwindow = new MYpopwindow(v, 3);
			mypopwindow.show();
			abcBtn.setFocusable(false);
			abcBtn.setFocusable(true);
			ghiBtn.setFocusable(false);
			ghiBtn.setFocusable(true);
			jklBtn.setFocusable(false);
			jklBtn.setFocusable(true);
			mnopBtn.setFocusable(false);
			mnopBtn.setFocusable(true);
			pqrsBtn.setFocusable(false);
			pqrsBtn.setFocusable(true);
			tuvBtn.setFocusable(false);
			tuvBtn.setFocusable(true);
			wxyzBtn.setFocusable(false);
			wxyzBtn.setFocusable(true);
			defBtn.setTextColor(getResources().getColor(R.color.selecttext));
			defBtn.setBackgroundResource(R.drawable.btn_2);
		} else if (v == backBtn) {
			// Removes the last character. On empty text the guard skips the delete, which would
			// otherwise be asked to start at index -1 and throw.
			if (builderAll.length() > 0)
				builderAll.delete(builderAll.length() - 1, builderAll.length());
			backBtn.requestFocus();
			backBtn.requestFocusFromTouch();
		} else if (v == ghiBtn) {
			ghiBtn.requestFocus();
			ghiBtn.requestFocusFromTouch();
			CLICKBUTTON = 4;
			MYpopwindow mypopwindow = new MYpopwindow(v, 4);
			mypopwindow.show();
			abcBtn.setFocusable(false);
			abcBtn.setFocusable(true);
			defBtn.setFocusable(false);
			defBtn.setFocusable(true);
			jklBtn.setFocusable(false);
			jklBtn.setFocusable(true);
			mnopBtn.setFocusable(false);
			mnopBtn.setFocusable(true);
			pqrsBtn.setFocusable(false);
			pqrsBtn.setFocusable(true);
			tuvBtn.setFocusable(false);
			tuvBtn.setFocusable(true);
			wxyzBtn.setFocusable(false);
			wxyzBtn.setFocusable(true);
			ghiBtn.setTextColor(getResources().getColor(R.color.selecttext));
			ghiBtn.setBackgroundResource(R.drawable.btn_2);
		} else if (v == jklBtn) {
			jklBtn.requestFocus();
			jklBtn.requestFocusFromTouch();
			CLICKBUTTON = 5;
			MYpopwindow mypopwindow = new MYpopwindow(v, 5);
			mypopwindow.show();
			abcBtn.setFocusable(false);
			abcBtn.setFocusable(true);
			defBtn.setFocusable(false);
			defBtn.setFocusable(true);
			ghiBtn.setFocusable(false);
			ghiBtn.setFocusable(true);
			mnopBtn.setFocusable(false);
			mnopBtn.setFocusable(true);
			pqrsBtn.setFocusable(false);
			pqrsBtn.setFocusable(true);
			tuvBtn.setFocusable(false);
			tuvBtn.setFocusable(true);
			wxyzBtn.setFocusable(false);
			wxyzBtn.setFocusable(true);
			jklBtn.setTextColor(getResources().getColor(R.color.selecttext));
			jklBtn.setBackgroundResource(R.drawable.btn_2);
		} else if (v == mnopBtn) {
			mnopBtn.requestFocus();
			mnopBtn.requestFocusFromTouch();
			CLICKBUTTON = 6;
			MYpopwindow mypopwindow = new MYpopwindow(v, 6);
			mypopwindow.show();
			abcBtn.setFocusable(false);
			abcBtn.setFocusable(true);
			defBtn.setFocusable(false);
			defBtn.setFocusable(true);
			ghiBtn.setFocusable(false);
			ghiBtn.setFocusable(true);
			jklBtn.setFocusable(false);
			jklBtn.setFocusable(true);
			pqrsBtn.setFocusable(false);
			pqrsBtn.setFocusable(true);
			tuvBtn.setFocusable(false);
			tuvBtn.setFocusable(true);
			wxyzBtn.setFocusable(false);
			wxyzBtn.setFocusable(true);
			mnopBtn.setTextColor(getResources().getColor(R.color.selecttext));
			mnopBtn.setBackgroundResource(R.drawable.btn_2);
		} else if (v == pqrsBtn) {
			pqrsBtn.requestFocus();
			pqrsBtn.requestFocusFromTouch();
			CLICKBUTTON = 7;
			MYpopwindow mypopwindow = new MYpopwindow(v, 7);
			mypopwindow.show();
			abcBtn.setFocusable(false);
			abcBtn.setFocusable(true);
			defBtn.setFocusable(false);
			defBtn.setFocusable(true);
			ghiBtn.setFocusable(false);
			ghiBtn.setFocusable(true);
			jklBtn.setFocusable(false);
			jklBtn.setFocusable(true);
			mnopBtn.setFocusable(false);
			mnopBtn.setFocusable(true);
			tuvBtn.setFocusable(false);
			tuvBtn.setFocusable(true);
			wxyzBtn.setFocusable(false);
			wxyzBtn.setFocusable(true);
			pqrsBtn.setTextColor(getResources().getColor(R.color.selecttext));
			pqrsBtn.setBackgroundResource(R.drawable.btn_2);
		} else if (v == tuvBtn) {
			tuvBtn.requestFocus();
			tuvBtn.requestFocusFromTouch();
			CLICKBUTTON = 8;
			MYpopwindow mypopwindow = new MYpopwindow(v, 8);
			mypopwindow.show();
			defBtn.setFocusable(false);
			defBtn.setFocusable(true);
			ghiBtn.setFocusable(false);
			ghiBtn.setFocusable(true);
			jklBtn.setFocusable(false);
			jklBtn.setFocusable(true);
			mnopBtn.setFocusable(false);
			mnopBtn.setFocusable(true);
			pqrsBtn.setFocusable(false);
			pqrsBtn.setFocusable(true);
			abcBtn.setFocusable(false);
			abcBtn.setFocusable(true);
			wxyzBtn.setFocusable(false);
			wxyzBtn.setFocusable(true);

			tuvBtn.setTextColor(getResources().getColor(R.color.selecttext));
			tuvBtn.setBackgroundResource(R.drawable.btn_2);

		} else if (v == wxyzBtn) {
			wxyzBtn.requestFocus();
			wxyzBtn.requestFocusFromTouch();
			CLICKBUTTON = 9;
			MYpopwindow mypopwindow = new MYpopwindow(v, 9);
			mypopwindow.show();
			defBtn.setFocusable(false);
			defBtn.setFocusable(true);
			ghiBtn.setFocusable(false);
			ghiBtn.setFocusable(true);
			jklBtn.setFocusable(false);
			jklBtn.setFocusable(true);
			mnopBtn.setFocusable(false);
			mnopBtn.setFocusable(true);
			pqrsBtn.setFocusable(false);
			pqrsBtn.setFocusable(true);
			tuvBtn.setFocusable(false);
			tuvBtn.setFocusable(true);
			abcBtn.setFocusable(false);
			abcBtn.setFocusable(true);
			wxyzBtn.setTextColor(getResources().getColor(R.color.selecttext));
			wxyzBtn.setBackgroundResource(R.drawable.btn_2);
		} else if (v == delBtn) {
			// Clears everything typed; delete(0, length) on an empty builder changes nothing.
			builderAll.delete(0, builderAll.length());
			delBtn.requestFocus();
			delBtn.requestFocusFromTouch();
		} else if (v == sumitBtn) {
			// Reads the displayed text, trimmed, rather than builderAll; the two match because
			// editText is refreshed from builderAll after each change. SEARCHAR is set to 1
			// alongside it, and the activity then closes.
			SearchActivity.searchStr = editText.getText().toString().trim();
			SearchActivity.SEARCHAR=1;
			this.finish();

		}

		// Runs after every branch, including submit after finish was requested, so the text view
		// mirrors builderAll when this method returns.
		editText.setText(builderAll.toString() + "");
	}

	/**
	 * Back closes the activity, and the key is still passed on to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回键关闭当前页面
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void setKeyFocus() {

	}

	/**
	 * Puts the eight letter keys plus submit, clear and backspace back to the numtext colour and
	 * keybg background; enBtn, numBtn, fhBtn and bigBtn are not touched. Called at the start of
	 * every onClick and by each popup's dismiss listener.
	 */
	void setDefaultBtnbg() {
		Log.e("setDefaultBtnbg==0","setDefaultBtnbg");
		
		abcBtn.setTextColor(getResources().getColor(R.color.numtext));
		abcBtn.setBackgroundResource(R.drawable.keybg);
		defBtn.setTextColor(getResources().getColor(R.color.numtext));
		defBtn.setBackgroundResource(R.drawable.keybg);
		ghiBtn.setTextColor(getResources().getColor(R.color.numtext));
		ghiBtn.setBackgroundResource(R.drawable.keybg);
		jklBtn.setTextColor(getResources().getColor(R.color.numtext));
		jklBtn.setBackgroundResource(R.drawable.keybg);
		mnopBtn.setTextColor(getResources().getColor(R.color.numtext));
		mnopBtn.setBackgroundResource(R.drawable.keybg);
		pqrsBtn.setTextColor(getResources().getColor(R.color.numtext));
		pqrsBtn.setBackgroundResource(R.drawable.keybg);
		tuvBtn.setTextColor(getResources().getColor(R.color.numtext));
		tuvBtn.setBackgroundResource(R.drawable.keybg);
		wxyzBtn.setTextColor(getResources().getColor(R.color.numtext));
		wxyzBtn.setBackgroundResource(R.drawable.keybg);
		sumitBtn.setTextColor(getResources().getColor(R.color.numtext));
		sumitBtn.setBackgroundResource(R.drawable.keybg);
		delBtn.setTextColor(getResources().getColor(R.color.numtext));
		delBtn.setBackgroundResource(R.drawable.keybg);
		backBtn.setTextColor(getResources().getColor(R.color.numtext));
		backBtn.setBackgroundResource(R.drawable.keybg);
		
	}

	/**
	 * Letter chooser for one group key. The constructor inflates the layout and labels the
	 * buttons, and show() sets up the inner PopupWindow and places it above the anchor. onClick
	 * appends the picked letter to the activity's builderAll. Showing, touch handling and
	 * dismissal all go through the inner window field rather than through this PopupWindow itself.
	 */
	public class MYpopwindow extends PopupWindow implements OnClickListener {
		private Context context;
		private LayoutInflater inflater;
		private WindowManager windowManager;

		private Button button, button1, button2, button3;
		private PopupWindow window;
		private View contView;
		/**
		 * Group code passed by the activity (2 to 9); show() uses it to shift the wxyz popup
		 * further left.
		 */
		private int KEYLOACTION;

		public void getKeyEvent(int keyCode) {

		}

		/**
		 * Expects keyloaction between 2 and 9. For any other value the three-button layout is
		 * inflated and its buttons get no text.
		 */
		public MYpopwindow(View anchor, int keyloaction) {
			super(anchor);
			this.anchor = anchor;
			window = new PopupWindow(anchor.getContext());
			KEYLOACTION = keyloaction;
			// Sec belongs to the activity and is shared with every popup. Resetting it here means
			// a popup closed without a letter pick will refocus the group key in the dismiss
			// listener.
			Sec = 0;
			// A touch outside the popup closes it and consumes the event; other touches go on to
			// the popup's views.
			window.setTouchInterceptor(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						window.dismiss();
						return true;
					}

					return false;
				}
			});
			context = anchor.getContext();
			this.windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// pqrs (7) and wxyz (9) need a fourth letter button, so they get four-button layouts,
			// with a separate right-side variant for wxyz. Each layout needs left1 to left3, since
			// those are looked up and wired below for every code.
			if(keyloaction==7){
				contView = inflater.inflate(R.layout.mypwindow_4, null);
				this.setContentView(contView);
				button3 = (Button) contView.findViewById(R.id.left4);
				button3.setOnClickListener(this);
			}else if(keyloaction==9){
				contView = inflater.inflate(R.layout.mypwindow_4right, null);
				this.setContentView(contView);
				button3 = (Button) contView.findViewById(R.id.left4);
				button3.setOnClickListener(this);
			}else{
			contView = inflater.inflate(R.layout.mypwindow, null);
			this.setContentView(contView);
			}
			button = (Button) contView.findViewById(R.id.left1);
			button1 = (Button) contView.findViewById(R.id.left2);
			button2 = (Button) contView.findViewById(R.id.left3);
			button.setOnClickListener(this);
			button1.setOnClickListener(this);
			button2.setOnClickListener(this);
			// Initial focus goes to the second letter button, or to the third one for wxyz.
			if(keyloaction!=9){
			button1.requestFocus();
			button1.setFocusableInTouchMode(true);
			}else{
				button2.requestFocus();
				button2.setFocusableInTouchMode(true);
			}
			// Labels come from string resources by group code. button3 exists only for 7 and 9,
			// which are the only codes that set its text.
			if (keyloaction == 2) {
				button.setText(getString(R.string.key_a));
				button1.setText(getString(R.string.key_b));
				button2.setText(getString(R.string.key_c));
			} else if (keyloaction == 3) {
				button.setText(getString(R.string.key_d));
				button1.setText(getString(R.string.key_e));
				button2.setText(getString(R.string.key_f));
			} else if (keyloaction == 4) {
				button.setText(getString(R.string.key_g));
				button1.setText(getString(R.string.key_h));
				button2.setText(getString(R.string.key_i));
			} else if (keyloaction == 5) {
				button.setText(getString(R.string.key_j));
				button1.setText(getString(R.string.key_k));
				button2.setText(getString(R.string.key_l));
			} else if (keyloaction == 6) {
				button.setText(getString(R.string.key_m));
				button1.setText(getString(R.string.key_n));
				button2.setText(getString(R.string.key_o));
			} else if (keyloaction == 7) {
				
				button.setText(getString(R.string.key_p));
				button1.setText(getString(R.string.key_q));
				button2.setText(getString(R.string.key_r));
				button3.setText(getString(R.string.key_s));
			}else if(keyloaction==8){
				button.setText(getString(R.string.key_t));
				button1.setText(getString(R.string.key_u));
				button2.setText(getString(R.string.key_v));
			}else if(keyloaction==9){
				button.setText(getString(R.string.key_w));
				button1.setText(getString(R.string.key_x));
				button2.setText(getString(R.string.key_y));
				button3.setText(getString(R.string.key_z));
			}
			// On dismissal the key colours are reset. When Sec is still 0, meaning no letter was
			// chosen (for example after an outside touch), focus is put back on the group key
			// through setFoucesBtn.
			window.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					setDefaultBtnbg();
					if (Sec == 0) {
						Log.e("Sec==0","Sec==0");
						setFoucesBtn();
					}
				}
			});

		}

		private View anchor;

		/**
		 * popShow must run first so the window has its size, focus and content set before
		 * showAtLocation.
		 */
		public void show() {
			popShow();

			int[] location = new int[2];
			anchor.getLocationOnScreen(location);
			contView.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
			contView.measure(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			int popupWidth = contView.getMeasuredWidth();
			int popupHeight = contView.getMeasuredHeight();
			int width = windowManager.getDefaultDisplay().getWidth();

			int xPos = location[0];
			int yPos = location[1];

			// Places the popup half an anchor width left of the key and one and a half key heights
			// above it, in screen coordinates: a key at (300, 500) sized 100 by 80 gives (250,
			// 380). For wxyz the shift is width / 2 * 2 in integer maths, so the same key gives x
			// = 200, and a 101-wide key shifts by 100.
			if(KEYLOACTION!=9){
			window.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos
					- anchor.getWidth() / 2, yPos
					- (anchor.getHeight() + anchor.getHeight() / 2));
			}else{
				window.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos
						- anchor.getWidth() / 2*2, yPos
						- (anchor.getHeight() + anchor.getHeight() / 2));
			}
		}

		/**
		 * Throws IllegalSelectorException if no content view was inflated; otherwise sizes the
		 * window to its content and sets how it takes focus and touches.
		 */
		public void popShow() {
			if (contView == null) {
				throw new IllegalSelectorException();

			}
			window.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
			window.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			// Focusable lets the letter buttons receive focus and key events while the popup is
			// open. Outside touchable lets taps beyond it arrive as ACTION_OUTSIDE at the
			// interceptor set in the constructor.
			window.setFocusable(true);
			window.setOutsideTouchable(true);
			window.setBackgroundDrawable(anchor.getResources().getDrawable(
					R.drawable.transparent));
			window.setContentView(contView);

		}

		/**
		 * Returns focus to the group key named by CLICKBUTTON. Both branches end by requesting
		 * focus; when the key already has focus it is first made focusable again, including in
		 * touch mode. Codes outside 2 to 9 do nothing.
		 */
		public void setFoucesBtn() {
			switch (CLICKBUTTON) {
			case 2:
				Log.e("abc","abcBtn");
				if (!abcBtn.isFocused()) {
					abcBtn.requestFocus();
					abcBtn.requestFocusFromTouch();
	
				}else{
					abcBtn.setFocusable(true);
					abcBtn.setFocusableInTouchMode(true);
					abcBtn.requestFocus();
					abcBtn.requestFocusFromTouch();
				}
				break;
			case 3:
				if (!defBtn.isFocused()) {
					defBtn.requestFocus();
					defBtn.requestFocusFromTouch();
				}else{
					defBtn.setFocusable(true);
					defBtn.setFocusableInTouchMode(true);
					defBtn.requestFocus();
					defBtn.requestFocusFromTouch();
				}
				break;
			case 4:

				if (!ghiBtn.isFocused()) {

					ghiBtn.requestFocus();
					ghiBtn.requestFocusFromTouch();
				}else{
					ghiBtn.setFocusable(true);
					ghiBtn.setFocusableInTouchMode(true);
					ghiBtn.requestFocus();
					ghiBtn.requestFocusFromTouch();
				}
				break;
			case 5:

				if (!jklBtn.isFocused()) {

					jklBtn.requestFocus();
					jklBtn.requestFocusFromTouch();
				}else{
					jklBtn.setFocusable(true);
					jklBtn.setFocusableInTouchMode(true);
					jklBtn.requestFocus();
					jklBtn.requestFocusFromTouch();
				}
				break;
			case 6:
				if (!mnopBtn.isFocused()) {
					mnopBtn.requestFocus();
					mnopBtn.requestFocusFromTouch();
				}else{
					mnopBtn.setFocusable(true);
					mnopBtn.setFocusableInTouchMode(true);
					mnopBtn.requestFocus();
					mnopBtn.requestFocusFromTouch();
				}
				break;
			case 7:
				if (!pqrsBtn.isFocused()) {
					pqrsBtn.requestFocus();
					pqrsBtn.requestFocusFromTouch();

				}else{
					pqrsBtn.setFocusable(true);
					pqrsBtn.setFocusableInTouchMode(true);
					pqrsBtn.requestFocus();
					pqrsBtn.requestFocusFromTouch();
				}
				break;
			case 8:
				if (!tuvBtn.isFocused()) {
					tuvBtn.requestFocus();
					tuvBtn.requestFocusFromTouch();
				}else{
					tuvBtn.setFocusable(true);
					tuvBtn.setFocusableInTouchMode(true);
					tuvBtn.requestFocus();
					tuvBtn.requestFocusFromTouch();
				}
				break;
			case 9:
				if (!wxyzBtn.isFocused()) {
					wxyzBtn.requestFocus();
					wxyzBtn.requestFocusFromTouch();
				}else{
					wxyzBtn.setFocusable(true);
					wxyzBtn.setFocusableInTouchMode(true);
					wxyzBtn.requestFocus();
					wxyzBtn.requestFocusFromTouch();
				}
				break;

			}

		}

		/**
		 * Handles a letter pick. It sets Sec so the dismiss listener skips refocusing, appends the
		 * letter chosen by CLICKBUTTON and the pressed button, and refocuses the group key. It
		 * then updates the text and closes the popup.
		 */
		public void onClick(View v) {
			Sec = 1;
			// Whichever of the second or third button holds focus loses it and gets the default
			// key background.
			if (button1.isFocused()) {
				button1.setFocusable(false);
				button1.setBackgroundResource(R.drawable.other_keydefault);
			} else if (button2.isFocused()) {
				button2.setFocusable(false);
				button2.setBackgroundResource(R.drawable.other_keydefault);
			}
			// Stays empty if v matches none of the buttons for the current group, in which case
			// nothing is appended.
			StringBuilder builder = new StringBuilder();
			switch (CLICKBUTTON) {
			case 2:
				if (v == button) {
					builder.append(getString(R.string.key_a));
				} else if (v == button1) {
					builder.append(getString(R.string.key_b));
				} else if (v == button2) {
					builder.append(getString(R.string.key_c));
				}
				if (!abcBtn.isFocused()) {

					abcBtn.requestFocus();
					abcBtn.requestFocusFromTouch();

				}else{
					abcBtn.setFocusable(true);
					abcBtn.setFocusableInTouchMode(true);
					abcBtn.requestFocus();
					abcBtn.requestFocusFromTouch();
				}
				break;
			case 3:
				if (v == button) {
					builder.append(getString(R.string.key_d));
				} else if (v == button1) {
					builder.append(getString(R.string.key_e));
				} else if (v == button2) {
					builder.append(getString(R.string.key_f));
				}
				
				if (!defBtn.isFocused()) {
					defBtn.requestFocus();
					defBtn.requestFocusFromTouch();

				}else{
					defBtn.setFocusable(true);
					defBtn.setFocusableInTouchMode(true);
					defBtn.requestFocus();
					defBtn.requestFocusFromTouch();
				}

				break;
			case 4:
				if (v == button) {
					builder.append(getString(R.string.key_g));
				} else if (v == button1) {
					builder.append(getString(R.string.key_h));
				} else if (v == button2) {
					builder.append(getString(R.string.key_i));
				}
				if (!ghiBtn.isFocused()) {
					ghiBtn.requestFocus();
					ghiBtn.requestFocusFromTouch();
				}else{
					ghiBtn.setFocusable(true);
					ghiBtn.setFocusableInTouchMode(true);
					ghiBtn.requestFocus();
					ghiBtn.requestFocusFromTouch();
				}

				break;
			case 5:
				if (v == button) {
					builder.append(getString(R.string.key_j));
				} else if (v == button1) {
					builder.append(getString(R.string.key_k));
				} else if (v == button2) {
					builder.append(getString(R.string.key_l));
				}
				if (!jklBtn.isFocused()) {
					jklBtn.requestFocus();
					jklBtn.requestFocusFromTouch();

				}else{
					jklBtn.setFocusable(true);
					jklBtn.setFocusableInTouchMode(true);
					jklBtn.requestFocus();
					jklBtn.requestFocusFromTouch();
				}

				break;
			case 6:
				if (v == button) {
					builder.append(getString(R.string.key_m));
				} else if (v == button1) {
					builder.append(getString(R.string.key_n));
				} else if (v == button2) {
					builder.append(getString(R.string.key_o));
				}
				if (!mnopBtn.isFocused()) {
					mnopBtn.requestFocus();
					mnopBtn.requestFocusFromTouch();
				
				}else{
					mnopBtn.setFocusable(true);
					mnopBtn.setFocusableInTouchMode(true);
					mnopBtn.requestFocus();
					mnopBtn.requestFocusFromTouch();
				}

				break;
			case 7:
				if (v == button) {
					builder.append(getString(R.string.key_p));
				} else if (v == button1) {
					builder.append(getString(R.string.key_q));
				} else if (v == button2) {
					builder.append(getString(R.string.key_r));
				}else if (v == button3) {
					builder.append(getString(R.string.key_s));
				}
				if (!pqrsBtn.isFocused()) {
					pqrsBtn.requestFocus();
					pqrsBtn.requestFocusFromTouch();

				}else{
					pqrsBtn.setFocusable(true);
					pqrsBtn.setFocusableInTouchMode(true);
					pqrsBtn.requestFocus();
					pqrsBtn.requestFocusFromTouch();
				}

				break;
			case 8:
				if (v == button) {
					builder.append(getString(R.string.key_t));
				} else if (v == button1) {
					builder.append(getString(R.string.key_u));
				} else if (v == button2) {
					builder.append(getString(R.string.key_v));
				}
				if (!tuvBtn.isFocused()) {
					tuvBtn.requestFocus();
					tuvBtn.requestFocusFromTouch();
					

				}else{
					tuvBtn.setFocusable(true);
					tuvBtn.setFocusableInTouchMode(true);
					tuvBtn.requestFocus();
					tuvBtn.requestFocusFromTouch();
				}
				break;
			case 9:
				if (v == button) {
					builder.append(getString(R.string.key_w));
				} else if (v == button1) {
					builder.append(getString(R.string.key_x));
				} else if (v == button2) {
					builder.append(getString(R.string.key_y));
				}else if (v == button3) {
					builder.append(getString(R.string.key_z));
				}
				if (!wxyzBtn.isFocused()) {
					wxyzBtn.requestFocus();
					wxyzBtn.requestFocusFromTouch();
					

				}else{
					wxyzBtn.setFocusable(true);
					wxyzBtn.setFocusableInTouchMode(true);
					wxyzBtn.requestFocus();
					wxyzBtn.requestFocusFromTouch();
				}

				break;
			}
			
			// dismiss runs the window's listener, which resets key colours; with Sec already 1 it
			// leaves focus where the switch above put it.
			builderAll.append(builder.toString());
			editText.setText(builderAll.toString());
			window.dismiss();
		}

	}
	

	
	/**
	 * Activity-level flag shared with MYpopwindow: 0 from popup creation until a letter is picked,
	 * 1 afterwards. The dismiss listener refocuses the group key only while it is 0.
	 */
	private int Sec=0;
	private boolean First=false;
	

}
