/*
 * Shows a login panel or a registration panel on one screen, choosing between them from an intent
 * "flag" extra or from whether a stored user record has an ID. Both flows post RegisterRequest
 * runnables on the plain `handler` field, with this activity as the RegisterResponse callback.
 * handlerResonse parses each JSON reply by status and routes the result as a message to
 * DelayHandler or register_succ, which update the UI, save credentials through GetUserInfo and
 * finish. Fields such as userinfo, User_Id, login_number, User_login_pwd, register_flag and
 * login_flag_hm carry state between click handlers, text watchers, reply parsing and those
 * handlers. The activity runs xc_cmd with "2 0" on create and with "2 1" before each exit path.
 */
package tv.ixsario.appstore.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.android.applicationxc.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterorLoginActivity extends Activity implements View.OnClickListener,
		RegisterResponse {
	/**
	 * Makes DelayHandler post a login RegisterRequest for userinfo, tagged with ACTIVITY.
	 */
	public final static int MSG_WHAT = 69906;
	/**
	 * Request type passed to every RegisterRequest here; getType also returns it for any non-null
	 * UserInfo.
	 */
	public static final int USERINFO = 1;
	public static final int MSG_USER = 69922;
	/**
	 * Makes DelayHandler post a RegisterRequest for the userInfo object. A 200 reply whose data
	 * lacks gameMoney is read as the answer to it and yields REG_SUCC with the userName it
	 * carries.
	 */
	public static final int MSG_GETUSER = 69923;
	/**
	 * Carries a "Login" boolean in its data bundle: true saves and forwards the user, false shows
	 * the wrong-password toast.
	 */
	public static final int LOG_SUCC = 69938;

	/**
	 * Carries the "Uname" string that the registration panel shows in account_number.
	 */
	public static final int REG_SUCC = 69954;

	/**
	 * Sent when a gameMoney reply arrives while neither register_flag nor login_flag_hm is set.
	 * One example is the login that register_succ posts right after it clears register_flag.
	 */
	public static final int LOG_SUCC_AUTO = 69924;

	private String From_AppdtailActivity;

	/**
	 * Period in milliseconds at which cRun reposts itself.
	 */
	public static final int DELAY_TIME = 1000;

	/**
	 * Sent to register_succ after a registration reply that contains an id.
	 */
	public static final int REGISTER_SU = 69970;

	/**
	 * Stored record loaded in init; on success it is replaced by a freshly built record that is
	 * passed to start_Activity.
	 */
	private UserInfoTable userinfotable;

	/**
	 * Confirmation password from the registration form; after registration it is also copied into
	 * userinfo as the password for the follow-up login.
	 */
	String su_user_pwd = null;

	private TextView account_number = null;
	/**
	 * Sent unchanged by the MSG_GETUSER request; it is a separate object from userinfo below.
	 */
	private UserInfo userInfo = new UserInfo();

	/**
	 * Username written into the saved record and the broadcast when login succeeds.
	 */
	private String login_number = null;

	/**
	 * Login form fields bound in login_init; they stay null until the login panel has been set up.
	 */
	EditText user_account_number = null;
	EditText sure_userpwd = null;

	private String user_pwd;

	private Button register_btn = null;
	private Button IxsarioLogin = null;
	private Button official_btn = null;
	private View registerlogin_btn = null;

	private CheckBox choose_pwd = null;
	private CheckBox choose_Login = null;
	private Handler handler = null;
	private DelayHandler dhandler = new DelayHandler();
	private register_succ RegisterSu = new register_succ();

	private String ACTIVITY = "LoginActivity";
	/**
	 * Request payload for manual login and for the login after registration; DelayHandler sets it
	 * to null after LOG_SUCC_AUTO.
	 */
	private UserInfo userinfo = null;
	private String User_Id = null;
	private String User_name = null;
	private String User_login_pwd = null;
	private String pwd;
	/**
	 * Mirror the two check boxes and decide which flags are saved on a successful login.
	 */
	boolean choose_Login_flag;
	boolean choose_pwd_flag;
	private boolean succeed = false;
	/**
	 * Nothing in this class sets this to true, so LOG_SUCC always builds a new record.
	 */
	private boolean swiths = false;
	private String Anumber;
	/**
	 * Flag value attached to each registration request.
	 */
	private String re_flag = "1";
	/**
	 * Set to 1 when the typed account name matches an entry in list_user_name; a null message 100
	 * is sent only while it is still 0. Nothing in this class resets it.
	 */
	private int i = 0;
	boolean flag;
	/**
	 * Searched by the account-name watcher for a record with the typed username.
	 */
	private ArrayList<UserInfoTable> list_user_name = new ArrayList<UserInfoTable>();

	/**
	 * Tell handlerResonse which flow a gameMoney reply belongs to; register_flag is checked first.
	 */
	private boolean register_flag = false;
	private boolean login_flag_hm = false;

	/**
	 * Each is set when its field gains focus; dispatchKeyEvent clears the first set one to decide
	 * whether Enter only hides the keyboard.
	 */
	private boolean user_account_number_key;
	private boolean sure_userpwd_key;

	private boolean ed_userpwd_key;
	private boolean re_sure_userpwd_key;
	private boolean mobile_number_key;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or the window raises an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registerorlogin);
		excute("/system/bin/xc_cmd 2 0");
		init();
		Intent intent = this.getIntent();

		// init has already picked a panel from the stored record. A "login" or "register" extra
		// then shows that panel again, which rebinds listeners and, for register, sends another
		// MSG_GETUSER.
		if (intent != null && intent.getStringExtra("flag") != null) {
			if (intent.getStringExtra("flag").equals("login")) {
				loginevent();
			} else if (intent.getStringExtra("flag").equals("register")) {
				registerevent();
			}
		}

	}

	/**
	 * A stored record with a non-null user ID opens the login panel; a missing record or ID opens
	 * registration.
	 */
	private void init() {
		userinfo = new UserInfo();
		userinfotable = GetUserInfo.getUserInf();
		// This instance is not kept; all messages go through the dhandler field.
		new DelayHandler();
		IxsarioLogin = (Button) findViewById(R.id.ixsario_login);
		IxsarioLogin.setOnClickListener(this);

		register_btn = (Button) findViewById(R.id.register_btn);
		register_btn.setOnClickListener(this);

		registerlogin_btn = findViewById(R.id.registerlogin_btn);
		if (userinfotable != null && userinfotable.getUserID() != null) {
			Log.e("init login", userinfotable + "");
			loginevent();
		} else {
			Log.e("init register", userinfotable + "");
			registerevent();
		}
	}

	private void loginevent() {
		Log.e("1", "1");
		IxsarioLogin.setSelected(true);

		IxsarioLogin.requestFocus();
		IxsarioLogin.setFocusableInTouchMode(true);
		// re_space01 holds the login group and re_space02 the registration group; only one is
		// visible at a time.
		findViewById(R.id.re_space01).setVisibility(View.VISIBLE);
		findViewById(R.id.re_space02).setVisibility(View.INVISIBLE);
		login_init();

	}

	private void registerevent() {
		Log.e("2", "2");
		register_btn.setSelected(true);

		findViewById(R.id.re_space01).setVisibility(View.INVISIBLE);
		findViewById(R.id.re_space02).setVisibility(View.VISIBLE);
		account_number = (TextView) findViewById(R.id.account_number_text);
		register_init();
		// handler is assigned before the message is sent because DelayHandler posts the request on
		// it.
		handler = new Handler();
		dhandler.sendEmptyMessage(MSG_GETUSER);
	}

	private void login_init() {
		findViewById(R.id.su_login).setOnClickListener(this);

		user_account_number = (EditText) findViewById(R.id.account_number_edittext);

		sure_userpwd = (EditText) findViewById(R.id.supwd_number_edittext);
		choose_pwd = (CheckBox) findViewById(R.id.choose_password);
		choose_Login = (CheckBox) findViewById(R.id.choose_login);
		findViewById(R.id.exit_login).setOnClickListener(this);
		// Prefills the account field from the stored record; the password and check boxes follow
		// only when their stored flags are the string "1".
		if (userinfotable != null) {
			login_number = userinfotable.getUsername();
			User_Id = userinfotable.getUserID();
			User_login_pwd = userinfotable.getPassword();
			user_account_number.setText(login_number);

			if (userinfotable.getFlag_pwd() != null
					&& userinfotable.getFlag_pwd().equals("1")) {
				sure_userpwd.setText(User_login_pwd);
				choose_pwd.setChecked(true);
				choose_pwd_flag = true;
			}
			// A stored auto-login flag of "1" also checks remember-password, even if Flag_pwd was
			// not "1".
			if (userinfotable.getFlag_go_login() != null
					&& userinfotable.getFlag_go_login().equals("1")) {
				choose_Login.setChecked(true);
				choose_Login_flag = true;
				choose_pwd.setChecked(true);
				choose_pwd_flag = true;
			}

		}
		// Keeps the rule that auto-login implies remember-password: checking it checks both boxes,
		// and unchecking it clears both.
		choose_Login
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isCheck) {
						if (isCheck) {
							choose_Login_flag = true;
							choose_pwd_flag = true;
							choose_Login.setChecked(true);
							choose_pwd.setChecked(true);

						} else {
							choose_Login_flag = false;
							choose_Login.setChecked(false);
							choose_pwd.setChecked(false);
						}

					}
				});
		// Unchecking remember-password also clears auto-login. Checking it leaves auto-login as it
		// was.
		choose_pwd
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isCheck) {
						if (isCheck) {

							choose_pwd_flag = true;
							choose_pwd.setChecked(true);

						} else {
							choose_pwd_flag = false;
							choose_pwd.setChecked(false);
							choose_Login_flag = false;
							choose_Login.setChecked(false);

						}

					}
				});
		user_account_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					user_account_number_key = true;
				}

			}
		});
		// Caps the account field at 12 characters and, on each change, looks up the typed name in
		// list_user_name, then sends message 100 to DelayHandler with the matching record or null.
		user_account_number.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;// 监听前的文本
			private boolean isEdit = true;
			String jj = null;

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				user_account_number.getText().toString();

				// isEdit is false only while afterTextChanged is trimming an over-long entry; the
				// delete re-triggers this callback, so the BeyondLimit toast shows then.
				if (!isEdit) {
					ToastPrompt(R.string.BeyondLimit);
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				jj = user_account_number.getText().toString();
				temp = s;
			}

			public void afterTextChanged(Editable s) {
				/** 超过最大长度后删除刚超出的字符 */

				if (temp.length() > 12) {
					// Removes one character at index temp.length()-1. For example, a 13th typed
					// character is dropped, and the re-entrant callbacks see 12 characters and set
					// isEdit back to true.
					isEdit = false;
					int tempSelection = temp.length() - 1;
					s.delete(tempSelection, temp.length());
					Anumber = user_account_number.getText().toString().trim();
					if(list_user_name!=null){
					for (UserInfoTable userinfo : list_user_name) {
						if (userinfo.getUsername().equals(Anumber)) {
							i = 1;
							User_login_pwd = userinfo.getPassword();
							login_number = Anumber;
							User_Id = userinfo.getUserID();
							Message msg = new Message();
							msg.what = 100;
							msg.obj = userinfo;
							dhandler.sendMessage(msg);
						}
					}
					}
					// Only when no stored name has ever matched does DelayHandler get a null,
					// which makes it fall back to GetUserInfo's record.
					if (i == 0) {
						Message msg = new Message();
						msg.what = 100;
						msg.obj = null;
						dhandler.sendMessage(msg);
					}

				} else if (temp.length() <= 12) {
					isEdit = true;
					Anumber = user_account_number.getText().toString().trim();
					// Unlike the over-length branch, this updates login_number before the lookup,
					// so it follows every edit.
					login_number = Anumber;
					if(list_user_name!=null){
					for (UserInfoTable userinfo : list_user_name) {
						if (userinfo.getUsername().equals(Anumber)) {
							i = 1;
							User_login_pwd = userinfo.getPassword();

							User_Id = userinfo.getUserID();
							Message msg = new Message();
							msg.obj = userinfo;
							msg.what = 100;
							dhandler.sendMessage(msg);
						}
					}
					}
					if (i == 0) {
						Message msg = new Message();
						msg.obj = null;
						msg.what = 100;
						dhandler.sendMessage(msg);
					}
				}
			}
		});

		sure_userpwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					sure_userpwd_key = true;
				}

			}
		});
		// Applies the same 12-character cap to the login password; pwd is refreshed only when the
		// length is within the limit.
		sure_userpwd.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;// 监听前的文本
			private boolean isEdit = true;

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (!isEdit) {
					ToastPrompt(R.string.BeyondLimit);
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			public void afterTextChanged(Editable s) {
				/** 超过最大长度后删除刚超出的字符 */

				if (temp.length() > 12) {
					isEdit = false;
					int tempSelection = temp.length() - 1;
					s.delete(tempSelection, temp.length());

				} else {
					pwd = sure_userpwd.getText().toString().trim();

				}
			}
		});

	}

	private void register_init() {

		// These fields are local finals captured by the listeners below; their values are read
		// only when su_register is clicked.
		final EditText ed_userpwd = (EditText) findViewById(R.id.setpwd_number_edittext);
		final EditText re_sure_userpwd = (EditText) findViewById(R.id.resupwd_number_edittext);
		final EditText mobile_number = (EditText) findViewById(R.id.mobile_number_edittext);
		
		ed_userpwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					ed_userpwd_key = true;
				}

			}
		});
		re_sure_userpwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					re_sure_userpwd_key = true;
				}

			}
		});
		mobile_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mobile_number_key = true;
				}

			}
		});
	
		// Checks run in this order: password non-empty, confirmation non-empty, both equal, mobile
		// at most 11 characters, mobile format if one is given, then password length of at least
		// 6. Only after all of them is Register called. For example, "abc12" twice with an empty
		// mobile gives the limit_pwd toast.
		findViewById(R.id.su_register).setOnClickListener(
				new View.OnClickListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onClick(View v) {
						user_pwd = ed_userpwd.getText().toString().trim();
						su_user_pwd = re_sure_userpwd.getText().toString()
								.trim();
						String mobile_num = mobile_number.getText().toString()
								.trim();
						if (user_pwd != null && user_pwd.length() > 0) {
							if (su_user_pwd != null
									&& su_user_pwd.length() > 0) {
								if (!user_pwd.equals(su_user_pwd)) {
									ToastPrompt(R.string.input_prompt);

								} else {
									// Length is checked before format, so a 12-digit entry gets
									// BeyondLimit rather than the phone-number prompt.
									if (mobile_num.length() > 11) {
										ToastPrompt(R.string.BeyondLimit);
									} else {
										if (mobile_num == null
												|| mobile_num.length() < 1) {
											if (user_pwd.equals(su_user_pwd)) {
												if (user_pwd.length() < 6) {
													ToastPrompt(R.string.limit_pwd);
												} else {

													// User_name is the account name taken from a
													// REG_SUCC reply; it is still null if no such reply
													// has arrived.
													Register(
															User_name,
															su_user_pwd);
													register_flag = true;

												}

											}
										} else {
											if (!limit_mobile_number(mobile_num)) {

												ToastPrompt(R.string.str_please_input_phone_num);
											} else {
												if (user_pwd.equals(su_user_pwd)) {
													if (user_pwd.length() < 6) {

														ToastPrompt(R.string.limit_pwd);
													} else {

														Register(
																User_name,
																su_user_pwd);
														// Only the branch with a valid mobile number shows
														// this toast at submit time.
														ToastPrompt(R.string.registerlogin_prompt);
														register_flag = true;

													}

												}
											}
										}
									}

								}

							} else {
								ToastPrompt(R.string.pwd_empty);
							}

						} else {
							ToastPrompt(R.string.pleaseInputPwd);

						}
					}
				});
		findViewById(R.id.exit_regisster).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Runs xc_cmd with "2 1" before closing, as every exit path in this class
						// does.
						excute("/system/bin/xc_cmd 2 1");
						RegisterorLoginActivity.this.finish();
					}
				});
	}

	@Override
	public void onClick(View v) {
		// The two tab buttons swap their selected state and rebuild their panel; su_login and
		// exit_login belong to the login panel.
		switch (v.getId()) {
		case R.id.register_btn:

			register_btn.setSelected(true);
			IxsarioLogin.setSelected(false);

			IxsarioLogin.setPressed(false);
			registerevent();

			break;
		case R.id.ixsario_login:

			IxsarioLogin.setSelected(true);

			register_btn.setSelected(false);

			register_btn.setPressed(false);

			loginevent();

			break;

		case R.id.su_login:
			// Anumber and pwd normally come from the text watchers; the fields are read directly
			// only if the watchers never fired.
			if (Anumber == null) {
				Anumber = user_account_number.getText().toString().trim();
			}
			if (pwd == null) {
				pwd = sure_userpwd.getText().toString().trim();
			}
			userinfo.setUsername(Anumber);
			userinfo.setPassword(pwd);
			// A blank ID is sent because the server reply supplies the real id, which is stored as
			// User_Id on success.
			userinfo.setUserID("");
			login_number = Anumber;
			User_login_pwd = pwd;

			// A new handler is created before MSG_WHAT because DelayHandler posts the request on
			// it. login_flag_hm routes the gameMoney reply to the LOG_SUCC branch.
			handler = new Handler();
			dhandler.sendEmptyMessage(MSG_WHAT);
			login_flag_hm = true;

			break;
		case R.id.exit_login:
			// 关闭弹窗

			excute("/system/bin/xc_cmd 2 1");

			RegisterorLoginActivity.this.finish();

			break;
		default:
			break;
		}
	}

	public void hideKeyBoard() {

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the decor view's token, so it hides the keyboard whichever field currently has it.
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); 
	
	
		
	}

	/**
	 * Enter on release clears the first set focus flag, hides the keyboard and returns false
	 * without passing the event on. For example, the first Enter in the account field only closes
	 * the keyboard, and a second Enter reaches the views. D-pad up or down clears one flag and
	 * passes through, and Back on release exits.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP
				&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

			if (user_account_number_key) {
				user_account_number_key = false;
				hideKeyBoard();
			} else if (sure_userpwd_key) {
				sure_userpwd_key = false;
				hideKeyBoard();
			} else if (ed_userpwd_key) {
				ed_userpwd_key = false;
				hideKeyBoard();
			} else if (re_sure_userpwd_key) {
				re_sure_userpwd_key = false;
				hideKeyBoard();
			} else if (mobile_number_key) {
				mobile_number_key = false;
				hideKeyBoard();
			} else {
				return super.dispatchKeyEvent(event);
			}
			return false;
		} else if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
			if (user_account_number_key) {
				user_account_number_key = false;
			} else if (sure_userpwd_key) {
				sure_userpwd_key = false;

			} else if (ed_userpwd_key) {
				ed_userpwd_key = false;

			} else if (re_sure_userpwd_key) {
				re_sure_userpwd_key = false;

			} else if (mobile_number_key) {
				mobile_number_key = false;

			}
			return super.dispatchKeyEvent(event);
		} else if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
			if (user_account_number_key) {
				user_account_number_key = false;
			} else if (sure_userpwd_key) {
				sure_userpwd_key = false;

			} else if (ed_userpwd_key) {
				ed_userpwd_key = false;

			} else if (re_sure_userpwd_key) {
				re_sure_userpwd_key = false;

			} else if (mobile_number_key) {
				mobile_number_key = false;

			}
				return super.dispatchKeyEvent(event);
		}

			else if (event.getAction() == KeyEvent.ACTION_UP
					&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				// Back runs the same exit command as the exit buttons before finishing.
				excute("/system/bin/xc_cmd 2 1");
				RegisterorLoginActivity.this.finish();

				return super.dispatchKeyEvent(event);

			}

			return super.dispatchKeyEvent(event);

		
	}

	
	/**
	 * Builds a fresh UserInfo carrying re_flag and posts the request on handler, which
	 * registerevent must have created first. The reply comes back through handlerResonse.
	 */
	private void Register(String username, String password) {

		UserInfo userinfo = new UserInfo();
		userinfo.setUsername(username);
		userinfo.setPassword(password);
		userinfo.setFlag(re_flag);

		handler.post(new RegisterRequest(this, this, userinfo, USERINFO));
	}

	@Override
	public void handlerResonse(Runnable run, Object obj) {
		Message msg = new Message();
		Bundle b = new Bundle();
		// Status "200" with gameMoney in its data is a login reply routed by the two flow flags,
		// and without gameMoney it is a new-name reply. "602" and "603" have their own branches,
		// and any other status is ignored. Missing keys throw JSONException, which is only
		// printed.
		if (obj != null) {

			try {

				JSONObject jsb = new JSONObject(obj + "");

				final String str = jsb.getString("status");
				if (str.equals("200") && jsb != null) {
					if (jsb.has("data") && jsb.getJSONObject("data") != null) {
						if (jsb.getJSONObject("data").has("gameMoney")
								&& jsb.getJSONObject("data").getString(
										"gameMoney") != null) {

							// After registration the reply's id is stored and the name and
							// password are copied into userinfo. register_succ then clears
							// register_flag and sends the login request.
							if (register_flag) {
								if (jsb.getJSONObject("data").getString("id") != null) {
									User_Id = jsb.getJSONObject("data")
											.getString("id");
									Log.e("username", User_name + "");
									Log.e("User_Id", User_Id + "");
									userinfo.setUsername(User_name);
									userinfo.setPassword(su_user_pwd);
									userinfo.setUserID(User_Id);
									Log.e("userinfo111", userinfo + "");
									handler = new Handler();
									RegisterSu.sendEmptyMessage(REGISTER_SU);

								}
							} else if (login_flag_hm) {

								b.putBoolean("Login", true);
								msg.setData(b);
								msg.what = LOG_SUCC;
								// The id is read before the message is sent, so the LOG_SUCC
								// handler sees it in User_Id.
								User_Id = jsb.getJSONObject("data").getString(
										"id");
								dhandler.sendMessage(msg);

							} else if (!register_flag && !login_flag_hm) {
								dhandler.sendEmptyMessage(LOG_SUCC_AUTO);// 自动登陆成功
							}
						} else {
							User_name = jsb.getJSONObject("data").getString(
									"userName");
							b.putString("Uname", User_name);
							msg.setData(b);
							msg.what = REG_SUCC;
							dhandler.sendMessage(msg);
						}
					}
				} else if (str.equals("602") && jsb != null) {
					// An already-registered reply asks for another account name by repeating
					// MSG_GETUSER.
					ToastPrompt(R.string.alreadyRegister);
					handler = new Handler();
					dhandler.sendEmptyMessage(MSG_GETUSER);
				} else if (str.equals("603") && jsb != null) {
					b.putBoolean("Login", false);// 密码错误
					msg.setData(b);
					msg.what = LOG_SUCC;
					dhandler.sendMessage(msg);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	public void handlerResonse_Logout(Runnable run, Object obj) {

	}

	/**
	 * instanceof is false for null, so this returns -1 only for a null argument.
	 */
	public static int getType(UserInfo type) {
		if (type instanceof UserInfo) {
			return USERINFO;
		} else {
			return -1;
		}
	}

	/**
	 * toast提示用户
	 * 
	 * @param register_login_prompt
	 *            提示内容的字符串资源
	 */
	private void ToastPrompt(int register_login_prompt) {

		LayoutInflater inflater = LayoutInflater.from(this);// 获取LayoutInflater

		// Inflates the custom toast layout so the message can use the app's own text view and
		// styling.
		View view = inflater.inflate(R.layout.toast_promptstore,
				(ViewGroup) findViewById(R.id.toast_prompt));

		TextView textView = (TextView) view.findViewById(R.id.toast_prompt_text);
		textView.setText(getString(register_login_prompt));

		Toast toast = new Toast(this);// 获取Toast的实例，构造参数为系统当前的情景Context
		toast.setGravity(Gravity.CENTER, 0, getResources()
				.getDimensionPixelSize(R.dimen.toast_register));// 设置Toast的位置，Y方向有偏移
		toast.setDuration(Toast.LENGTH_SHORT);// 设置Toast显示的时间
		toast.setView(view);// 设置View component.
		toast.show();

	}

	public boolean limit_mobile_number(String mobiles) {
		boolean isMobileNO = false;
		// Each pattern accepts exactly 11 digits starting with 1 followed by a specific prefix.
		// For example, "13912345678" is "1", "39" and 8 more digits, so it matches the first
		// pattern.
		String[] str_limit_phone = {
				"^1(3[4-9]|5[012789]|8[78])\\d{8}$",
				"^1(3[0-2]|5[56]|8[56])\\d{8}$",
				"^18[09]\\d{8}$",
				"^1[35]3\\d{8}$" };
		for (int i = 0; i < str_limit_phone.length; i++) {
			Pattern p = Pattern.compile(str_limit_phone[i]);
			Matcher m = p.matcher(mobiles);
			isMobileNO = m.matches();
			// Stops at the first matching pattern; if none match, the last result, false, is
			// returned.
			if (isMobileNO) {
				isMobileNO = m.matches();
				break;
			} else {
				isMobileNO = m.matches();
			}
		}

		return isMobileNO;
	}

	/**
	 * Created as a field while the activity is constructed, so it handles messages on the main
	 * thread and can touch views.
	 */
	private class DelayHandler extends Handler {
		public void handleMessage(Message msg) {
			Log.i("handleMessage", "handleMessage");
			if (msg.what == 100) {
				UserInfoTable user = (UserInfoTable) msg.obj;

				// A matched stored name fills the password box from User_login_pwd. A null instead
				// loads the GetUserInfo record into the fields without changing the text box.
				if (user != null) {
					sure_userpwd.setText(User_login_pwd);
					flag = true;
				} else if (user == null) {
					UserInfoTable us = GetUserInfo.getUserInf();
					if (us != null) {
						User_login_pwd = us.getPassword();
						login_number = us.getUsername();
						User_Id = us.getUserID();
						flag = true;
					}
				}
			}
			// After an automatic login the user is saved with both flags "1", limit() being called
			// first. A matching record is built, userinfo is dropped, and the result is broadcast.
			if (msg.what == LOG_SUCC_AUTO) {
				ToastPrompt(R.string.registerlogin_prompt);
				GetUserInfo usinfo = new GetUserInfo();
				usinfo.limit();
				usinfo.saveUserInfo(userinfo.getUsername(),
						userinfo.getPassword(), userinfo.getUserID(), "1",
						"1");
				userinfotable = new UserInfoTable();

				userinfotable.setUsername(userinfo.getUsername());
				userinfotable.setUserID(userinfo.getUserID());
				userinfotable.setPassword(userinfo.getPassword());
				userinfotable.setFlag("1");
				userinfotable.setFlag_go_login("1");
				userinfotable.setFlag_pwd("1");

				userinfo = null;

				start_Activity(userinfotable);

			}
			if (msg.what == MSG_WHAT) {
				Log.e("hand moment login", "hand moment login");
				// The request is posted from inside another posted runnable, so it runs two
				// main-loop passes later.
				handler.post(new Runnable() {
					public void run() {
						handler.post(new RegisterRequest(
								RegisterorLoginActivity.this,
								RegisterorLoginActivity.this, userinfo,
								USERINFO, ACTIVITY));
					}
				});
			} else if (msg.what == MSG_GETUSER) {
				handler.post(new Runnable() {
					public void run() {
						handler.post(new Runnable() {

							public void run() {
								handler.post(new RegisterRequest(
										RegisterorLoginActivity.this,
										RegisterorLoginActivity.this, userInfo,
										USERINFO));
							}
						});
					}
				});
			} else if (msg.what == LOG_SUCC) {
				Bundle b = msg.getData();
				// The "Login" boolean decides between saving and forwarding the user and the
				// wrong-password toast.
				flag = b.getBoolean("Login");

				if (flag) {
					ToastPrompt(R.string.login_prompt);
					succeed = true;
					if (succeed && !swiths) {
						userinfotable = new UserInfoTable();
						userinfotable.setUsername(login_number);
						userinfotable.setUserID(User_Id);
						userinfotable.setPassword(User_login_pwd);
						userinfotable.setFlag("1");
					}
					// Auto-login saves both flags as "1"; remember-password alone gives Flag_pwd
					// "1" and Flag_go_login "-1"; neither gives both "-1".
					if (choose_Login_flag) {
						userinfotable.setFlag_go_login("1");
						userinfotable.setFlag_pwd("1");
					} else if (!choose_Login_flag && choose_pwd_flag) {
						userinfotable.setFlag_pwd("1");
						userinfotable.setFlag_go_login("-1");
					} else if (!choose_Login_flag && !choose_pwd_flag) {
						userinfotable.setFlag_go_login("-1");
						userinfotable.setFlag_pwd("-1");
					}

					// The save call only distinguishes auto-login, with "1" calling limit() first
					// and otherwise "-1". The remember-password choice travels only in the record
					// passed to start_Activity.
					if (choose_Login_flag) {
						GetUserInfo usinfo = new GetUserInfo();
						usinfo.limit();
						usinfo.saveUserInfo(login_number, User_login_pwd,
								User_Id, "1", "1");
					} else {
						GetUserInfo.saveUserInfo(login_number, User_login_pwd,
								User_Id, "1", "-1");

					}

					start_Activity(userinfotable);

				} else {
					ToastPrompt(R.string.pwd_wrong);

				}

			} else if (msg.what == REG_SUCC) {

				Bundle b = msg.getData();
				// An empty or missing name leaves account_number unchanged.
				if (b.getString("Uname") != null
						&& b.getString("Uname").length() > 0) {
					String accoutname = b.getString("Uname");
					account_number.setText(accoutname);
				}

			}

		}

	}

	/**
	 * Hands the result over by broadcasting action "recommend_update_database" with the record's
	 * fields as extras, then finishes. A null record sends the broadcast with no extras.
	 */
	private void start_Activity(UserInfoTable userinfotable) {

		excute("/system/bin/xc_cmd 2 1");

		Intent intent_registerLogin = new Intent();
		Bundle bundle = new Bundle();

		if (userinfotable != null) {
			bundle.putString("username", userinfotable.getUsername());
			bundle.putString("useid", userinfotable.getUserID());
			bundle.putString("password", userinfotable.getPassword());
			bundle.putString("autoLogin", userinfotable.getFlag_go_login());
			bundle.putString("Flag_pwd", userinfotable.getFlag_pwd());
		}

		Log.e("Register Appstore", ".sendBroadcast");
		intent_registerLogin.putExtras(bundle);
		intent_registerLogin.setAction("recommend_update_database");
		sendBroadcast(intent_registerLogin);
		RegisterorLoginActivity.this.finish();
	}

	/**
	 * Once posted, it reposts itself on handler every DELAY_TIME milliseconds and only builds an
	 * empty UserInfo on each run.
	 */
	public Runnable cRun = new Runnable() {
		public void run() {
			UserInfo record = new UserInfo();
			record.setUsername("");
			record.setPassword("");
			handler.postDelayed(cRun, DELAY_TIME);
		}
	};

	public void OnBlankclick(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses registerlogin_btn's window token to hide the soft keyboard.
		imm.hideSoftInputFromWindow(registerlogin_btn.getWindowToken(), 0);
	}

	/**
	 * Turns a completed registration into a login request with the stored name, password and id.
	 */
	public class register_succ extends Handler {

		public void handleMessage(Message msg) {
			if (msg.what == REGISTER_SU) {
				// register_flag is cleared first so the next gameMoney reply takes the
				// LOG_SUCC_AUTO branch, unless login_flag_hm is set.
				register_flag = false;
				handler.post(new Runnable() {
					public void run() {
						Log.e("userinfo=",userinfo+"");
						handler.post(new RegisterRequest(
								RegisterorLoginActivity.this,
								RegisterorLoginActivity.this, userinfo,
								USERINFO, ACTIVITY));
					}
				});
			}

		}
	}
	public void excute(String cmd) {

		try {
			Log.e("RegisterorLoginActivity", "excute");
			// Starts the command without waiting for it or reading its output; any exception is
			// only printed.
			Runtime.getRuntime().exec(cmd);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
