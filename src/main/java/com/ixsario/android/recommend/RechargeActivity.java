/*
 * Runs a three-panel recharge screen. The first panel collects an amount, a phone number and a
 * four-character code, and the second shows the name and amount for confirmation. A confirm dialog
 * then sends a PayReq, and its reply comes back through handleResponseUser. When LaunchPlugin
 * reports its component present, a non-empty reply string is given to PluginPay as the payment
 * URL. The user record arrives as the intent extra "To_RechargeActivity", and the request carries
 * its ID rather than the typed name. Panels switch by toggling the visibility of recharge_step01
 * to recharge_step03, and leaving by an exit button or Back runs a shell command and starts
 * TvLauncherActivity.
 */
package com.ixsario.android.recommend;

import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.android.applicationxc.R;

import com.mrseven.payment.LaunchPlugin;
import com.mrseven.payment.PluginPay;
import com.ixsario.android.recommend.appstore.logic.Request_UserInfo;
import com.ixsario.android.recommend.entity.UserInfoTable;
import com.ixsario.android.recommend.logic.IResponseHandler;
import com.ixsario.android.recommend.logic.PayReq;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as the click listener for all six buttons wired in init and as the IResponseHandler that
 * PayReq replies reach.
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener, IResponseHandler, Handler.Callback {

    /**
     * Root view of the layout; OnBlankclick uses its window token to hide the keyboard.
     */
    private View recharge_all = null;
    private EditText ed_recharge_num;
    private TextView ed_recharge_name;
    private EditText ed_recharge_phone_num;
    private EditText ed_recharge_auth_code;
    private TextView tv_recharge_name;
    private TextView tv_recharge_num;
    private TextView tv_recharge_toast_msg;
    /**
     * Taken from the intent's UserInfoTable in onCreate and sent as the first argument of every
     * PayReq.
     */
    private String User_id = null;
    private UserInfoTable userInfoTable;
    /**
     * These three flags are set true when the matching field gains focus and are not cleared on
     * focus loss; dispatchKeyEvent clears the first set one, checked in the order amount, phone,
     * code.
     */
    private boolean ed_recharge_num_key;
    private boolean ed_recharge_phone_num_key;
    private boolean ed_recharge_auth_code_key;
    /**
     * Progress dialog shown while a payment request is pending; closeProgress dismisses it and
     * resets it to null.
     */
    ProgressDialog mProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.recharge);
        // Runs the shell command with arguments 2 0 on entry; every exit path runs the same
        // command with 2 1.
        excute("/system/bin/xc_cmd 2 0");
        recharge_all = findViewById(R.id.recharge_all);

        Intent intent = new Intent();
        // The extra must be present, because userInfoTable is dereferenced below and a missing
        // extra ends onCreate with a NullPointerException.
        userInfoTable = (UserInfoTable) getIntent().getExtra("To_RechargeActivity");

        // init must run before the name is filled in, since it is what assigns ed_recharge_name.
        init();
        String username = userInfoTable.getUsername();
        User_id = userInfoTable.getUserID();
        ed_recharge_name.setText(username);
    }

    public void init() {

        ed_recharge_name = (TextView) findViewById(R.id.ed_recharge_name);
        ed_recharge_num = (EditText) findViewById(R.id.ed_recharge_num);
        ed_recharge_phone_num = (EditText) findViewById(R.id.ed_recharge_phone_num);
        ed_recharge_auth_code = (EditText) findViewById(R.id.ed_recharge_auth_code);

        tv_recharge_name = (TextView) findViewById(R.id.tv_recharge_name);
        tv_recharge_num = (TextView) findViewById(R.id.tv_recharge_num);
        tv_recharge_toast_msg = (TextView) findViewById(R.id.tv_recharge_toast_msg);
        // 步骤一
        findViewById(R.id.btn_recharge_immediately).setOnClickListener(this);
        // 步骤二
        findViewById(R.id.btn_recharge_true).setOnClickListener(this);
        // 成功
        findViewById(R.id.btn_recharge_go_on).setOnClickListener(this);
        // 返回
        findViewById(R.id.btn_reset_step01).setOnClickListener(this);
        findViewById(R.id.btn_reset_step02).setOnClickListener(this);
        findViewById(R.id.btn_reset_step03).setOnClickListener(this);
        // 用户名EditText充值金额位数限制监听事件
        limituernum();
        // 用户手机号码位数限制监听事件
        limitphone();
        // 验证码位数限制监听事件
        limitauthcode();

    }

    /**
     * 用户名EditText充值金额位数限制监听事件
     */
    public void limituernum() {
        // Records that the amount field has taken focus, so Enter and D-pad handling in
        // dispatchKeyEvent can react to it.
        ed_recharge_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ed_recharge_num_key = true;
                }
            }
        });

        // Caps the amount at 12 characters: when temp, the text seen in beforeTextChanged, is
        // longer than 12, the final character is deleted and the text is written back. isEdit is
        // false at that point, so the change callbacks this write-back fires show the BeyondLimit
        // toast, and the next edit of 12 or fewer characters sets isEdit true again.
        ed_recharge_num.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            // 限制输入字符数量
            private boolean isEdit = true;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!isEdit) {
                    ToastPrompt_recharge(R.string.BeyondLimit);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (temp.length() > 12) {
                    isEdit = false;
                    // Removes the last character of the text, which is not necessarily the one
                    // just typed if the cursor was mid-text.
                    s.delete(temp.length() - 1, temp.length());
                    ed_recharge_num.setText(s);
                } else {
                    isEdit = true;
                }
            }

        });
    }

    /**
     * 用户手机号码位数限制监听事件
     */
    public void limitphone() {
        ed_recharge_phone_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ed_recharge_phone_num_key = true;
                }
            }
        });
        // Same 12-character trim-and-write-back cap as the amount field; limit_mobile_number
        // separately requires exactly 11 digits.
        ed_recharge_phone_num.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            // 限制输入字符数量
            private boolean isEdit = true;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!isEdit) {
                    ToastPrompt_recharge(R.string.BeyondLimit);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (temp.length() > 12) {
                    isEdit = false;
                    s.delete(temp.length() - 1, temp.length());
                    ed_recharge_phone_num.setText(s);
                } else {
                    isEdit = true;
                }
            }

        });
    }

    /**
     * 验证码限制监听事件
     */
    public void limitauthcode() {
        ed_recharge_auth_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ed_recharge_auth_code_key = true;
                }
            }
        });
        // Caps the code at 4 characters by the same scheme; since onClick rejects fewer than 4
        // after trimming, a code passes only at exactly 4.
        ed_recharge_auth_code.addTextChangedListener(new TextWatcher() {


            private CharSequence temp;
            // 限制输入字符数量
            private boolean isEdit = true;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!isEdit) {
                    ToastPrompt_recharge(R.string.BeyondLimit);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (temp.length() > 4) {
                    isEdit = false;
                    s.delete(temp.length() - 1, temp.length());
                    ed_recharge_auth_code.setText(s);
                } else {
                    isEdit = true;
                }
            }

        });
    }

    /**
     * The step-one checks run in the order amount, phone pattern, code length, then the non-empty
     * and non-zero test; the first failure shows its toast and leaves the panels unchanged.
     */
    @Override
    public void onClick(View v) {
        // Built on every click but only started by the two exit buttons.
        Intent intent = new Intent(this, TvLauncherActivity.class);
        switch (v.getId()) {
        // 下一步
            case R.id.btn_recharge_immediately:
                String limit_m = ed_recharge_num.getText().toString().trim();
                if(limit_m.length()<0){
                    ToastPrompt_recharge(R.string.str_please_input_money);
                    break;
                }
                String phone_number = ed_recharge_phone_num.getText().toString().trim();
                // Example: 13412345678 passes, while 14712345678 matches no pattern and shows
                // str_please_input_phone_num.
                if(!limit_mobile_number(phone_number)){
                    ToastPrompt_recharge(R.string.str_please_input_phone_num);
                    break;
                }
                String autoCode = ed_recharge_auth_code.getText().toString().trim();
                if(autoCode.length()<4){
                    ToastPrompt_recharge(R.string.str_please_input_auth_code);
                    break;
                }
                // The amount must be non-empty and must parse to a number other than zero (one
                // that doesn't parse counts as zero). Name, phone and code must also be non-empty
                // before the confirmation panel is shown.
                if(!limit_m.equals("")){
                    float limit_money;
                    try {
                        limit_money = Float.parseFloat(limit_m);
                    } catch (NumberFormatException e) {
                        limit_money = 0;
                    }
                    if((ed_recharge_name.getText().toString().trim()).length()>0
                            && (ed_recharge_phone_num.getText().toString().trim()).length()>0
                            && (ed_recharge_auth_code.getText().toString().trim()).length()>0
                            && limit_money != 0){
                        // Copies name and amount onto the confirmation panel before it is made
                        // visible.
                        getinputmsg();
                        findViewById(R.id.recharge_step01).setVisibility(View.INVISIBLE);
                        findViewById(R.id.recharge_step02).setVisibility(View.VISIBLE);
                        findViewById(R.id.recharge_step03).setVisibility(View.INVISIBLE);
                        break;
                    }else {
                        ToastPrompt_recharge(R.string.str_please_input_true_msg);
                        break;
                    }
                }else {
                    ToastPrompt_recharge(R.string.str_please_input_money);
                    break;
                }

                // 充值
            case R.id.btn_recharge_true:
                // Reads the fields again at confirm time, and the request goes out only when
                // amount and phone are non-empty.
                String m = ed_recharge_num.getText().toString().trim();
                String name = ed_recharge_name.getText().toString().trim();
                String phone_num = ed_recharge_phone_num.getText().toString().trim();
                String auth_code = ed_recharge_auth_code.getText().toString().trim();
                if (m != null && m.length() != 0) {
                    if (phone_num != null && phone_num.length() != 0) {
                        float money = Float.parseFloat(m);
                        // User_id, not the displayed name, is passed as the username argument.
                        sendRechargeMsg(User_id, money, phone_num, auth_code);
                    }
                }
                break;
            // 返回第一步
            case R.id.btn_reset_step02:
                // Returns to the entry panel; the typed values stay in their fields, since only
                // visibility changes.
                findViewById(R.id.recharge_step01).setVisibility(View.VISIBLE);
                findViewById(R.id.recharge_step02).setVisibility(View.INVISIBLE);
                findViewById(R.id.recharge_step03).setVisibility(View.INVISIBLE);
                break;
            // 充值成功
            case R.id.btn_recharge_go_on:
                // Also goes back to the entry panel with the fields left as they were.
                findViewById(R.id.recharge_step01).setVisibility(View.VISIBLE);
                findViewById(R.id.recharge_step02).setVisibility(View.INVISIBLE);
                findViewById(R.id.recharge_step03).setVisibility(View.INVISIBLE);
                break;
            // 退出充值
            case R.id.btn_reset_step03:
            case R.id.btn_reset_step01:
                // Both exit buttons run the command with 2 1, close this screen and open
                // TvLauncherActivity; the Back key does the same in dispatchKeyEvent.
                excute("/system/bin/xc_cmd 2 1");
                finish();
                RechargeActivity.this.startActivity(intent);
                break;
        }
    }

    public void sendRechargeMsg(String username, float money, String phone_num, String auth_code) {
        // Only opens the confirm dialog; the request itself is sent from that dialog's confirm
        // button.
        showInputDialog(username, money, phone_num, auth_code);
    }

    private void showInputDialog(final String username, final float money_num, final String phone_num, final String auth_code) {

        EditText editText = new EditText(RechargeActivity.this);
        LayoutInflater inflater = LayoutInflater.from(RechargeActivity.this);
        final View layout = inflater.inflate(R.layout.recharge_sure, null);

        // 确定button
        final Button btn_sure = (Button) layout.findViewById(R.id.button_sure);
        // 取消button
        Button btn_cancel = (Button) layout.findViewById(R.id.button_cancel);
        // 设置自定义背景
        final Dialog dialog = new Dialog(RechargeActivity.this, R.style.MyDialog_recharge);
        dialog.setContentView(layout);
        // Non-cancelable, so only its two buttons close it.
        dialog.setCancelable(false);
        dialog.show();

        // 点击确定
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses any earlier progress dialog first, so mProgress tracks at most one
                // before the new one is assigned.
                closeProgress();
                dialog.dismiss();
                mProgress = showProgress(RechargeActivity.this, null, "正在支付", false, true);
                // The activity is passed as both leading arguments; the reply arrives in
                // handleResponseUser, which closes this progress dialog.
                sendRequest(new PayReq(RechargeActivity.this, RechargeActivity.this, username, money_num,
                        phone_num, auth_code));

            }
        });

        // 点击取消
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; nothing is sent and the confirmation panel stays
                // shown.
                dialog.dismiss();
            }
        });

    }

    /**
     * Creates, shows and returns a ProgressDialog that ends up non-cancelable; the caller keeps
     * the reference so it can dismiss it later.
     */
    public static ProgressDialog showProgress(Context context, String title, String message, boolean indeterminate,
            boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setCancelable(true);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * A second call does nothing because mProgress is null after a dismiss; an exception from
     * dismiss is printed and not rethrown.
     */
    public void closeProgress() {
        try {
            if (mProgress != null) {
                mProgress.dismiss();
                mProgress = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 给充值信息赋值
     */
    public void getinputmsg() {
        // Example: an amount field holding 50 is shown as 50元; the name comes from the field
        // filled in onCreate.
        tv_recharge_name.setText(ed_recharge_name.getText() != null ? ed_recharge_name.getText() : "");
        tv_recharge_num.setText((ed_recharge_num.getText() != null ? ed_recharge_num.getText() : "") + "元");
    }

    /**
     * 限定手机号码运营商
     */
    public boolean limit_mobile_number(String mobiles) {
        // Returns true when the whole string matches any one of the four patterns, each requiring
        // 11 digits that start with 1. Example: 13012345678 matches the second pattern, and
        // 15312345678 the fourth.
        boolean result = false;
        String[] str_limit_phone = { "^1(3[4-9]|5[012789]|8[78])\\d{8}$", // 中国移动
                "^1(3[0-2]|5[56]|8[56])\\d{8}$", // 中国联通
                "^18[09]\\d{8}$", // 加入电信(年份还需要再做分析)
                "^1[35]3\\d{8}$" // 加入所有移动联通电信数字识别准则
        };

        for (int i = 0; i < str_limit_phone.length; i++) {
            Pattern p = Pattern.compile(str_limit_phone[i]);
            Matcher m = p.matcher(mobiles);
            // Stops at the first match; result stays false if none matches, which includes an
            // empty string.
            if (m.matches()) {
                result = m.matches();
                break;
            }
        }
        return result;
    }

    /*
     * 请求返回处理
     */
    @Override
    public void handleResponseUser(Request_UserInfo req, Object obj) {
        // For a PayReq reply, obj is read as the payment URL.
        if (req instanceof PayReq) {// 传入充值请求 去判断结果
            closeProgress();
            try {
                // A null obj throws here and is reported with the str_create_dingdan_msg toast.
                String payUrl = obj.toString();
                if (payUrl != null && payUrl.length() > 0) {
                    LaunchPlugin mspHelper = new LaunchPlugin(this);
                    boolean isMobile_spExist = mspHelper.detectMobile_sp();

                    // If this check fails or the URL is empty, the progress dialog is already
                    // closed and nothing else is shown.
                    if (isMobile_spExist) {
                        startPay(payUrl);
                    }
                }
            } catch (java.lang.NullPointerException e) {
                ToastPrompt_recharge(R.string.str_create_dingdan_msg);
                e.printStackTrace();
            }
        } else {
            // Replies to other requests are forwarded through sendMsg as message what 1; a null
            // obj is dropped.
            if (obj != null) {
                Message msg = Message.obtain();
                msg.obj = obj;
                msg.what = 1;
                sendMsg(msg);
            }
        }
    }

    /*
     * 调用移动支付控件
     */
    private void startPay(String payUrl) {
        try {
            PluginPay msp = new PluginPay();
            // Hands the URL to PluginPay together with a new Handler, 0 and this activity; any
            // exception there is shown as the rechargeFail toast.
            msp.pay(payUrl, new Handler(), 0, this);
        } catch (Exception ex) {
            ToastPrompt_recharge(R.string.rechargeFail);
        }
    }

    /**
     * Shows a short, centered custom toast with the given string resource, shifted vertically by
     * R.dimen.toast_register.
     */
    private void ToastPrompt_recharge(int register_login_prompt) {

        LayoutInflater inflater = LayoutInflater.from(RechargeActivity.this);
        View view = inflater.inflate(R.layout.toast_prompt, (ViewGroup) findViewById(R.id.toast_prompt));
        TextView textView = (TextView) view.findViewById(R.id.toast_prompt_text);
        textView.setText(getString(register_login_prompt));
        Toast toast = new Toast(RechargeActivity.this);
        toast.setGravity(Gravity.CENTER, 0, getResources().getDimensionPixelSize(R.dimen.toast_register));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyBoard() {
        InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's token, so it works whichever field holds focus.
        input.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * On Enter release with a focus flag set, the first set flag is cleared, the keyboard is
     * hidden and the event is not passed on. Example: if only the phone field has taken focus, the
     * first Enter hides the keyboard and a second Enter reaches super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

            if (ed_recharge_num_key) {
                ed_recharge_num_key = false;
                hideKeyBoard();
            } else if (ed_recharge_phone_num_key) {
                ed_recharge_phone_num_key = false;
                hideKeyBoard();
            } else if (ed_recharge_auth_code_key) {
                ed_recharge_auth_code_key = false;
                hideKeyBoard();
            } else {
                result = super.dispatchKeyEvent(event);
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            // D-pad up and down presses clear the first set flag but always reach super, so focus
            // still moves.
            if (ed_recharge_num_key) {
                ed_recharge_num_key = false;
            } else if (ed_recharge_phone_num_key) {
                ed_recharge_phone_num_key = false;
            } else if (ed_recharge_auth_code_key) {
                ed_recharge_auth_code_key = false;
            }
            result = super.dispatchKeyEvent(event);
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            if (ed_recharge_num_key) {
                ed_recharge_num_key = false;
            } else if (ed_recharge_phone_num_key) {
                ed_recharge_phone_num_key = false;
            } else if (ed_recharge_auth_code_key) {
                ed_recharge_auth_code_key = false;
            }
            result = super.dispatchKeyEvent(event);
        }

        else if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back runs once a press, on its release.
            excute("/system/bin/xc_cmd 2 1");
            // Same exit as the exit buttons: finish, start TvLauncherActivity, then let super see
            // the release too.
            finish();
            Intent intent = new Intent(this, TvLauncherActivity.class);
            startActivity(intent);
            result = super.dispatchKeyEvent(event);
        } else {
            result = super.dispatchKeyEvent(event);
        }

        return result;
    }

    /**
     * 空白区域处理点击事件 就是让他焦点消失
     */
    public void OnBlankclick(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard through recharge_all's window token, which is set in onCreate.
        imm.hideSoftInputFromWindow(recharge_all.getWindowToken(), 0);
    }

    /**
     * Logs the command under the BaseActivity tag and starts it with Runtime.exec, without waiting
     * for it or reading its output; any exception is printed and swallowed.
     */
    public void excute(String cmd) {
        try {
            Log.i("BaseActivity", " cmd = " + cmd);
            Runtime.getRuntime().exec(cmd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
