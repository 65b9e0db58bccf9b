package tv.ixsario.appstore;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.android.applicationxc.R;

public class DisclaimerActivity extends Activity implements View.OnClickListener {
    /** 声明文字的显示语言 */
    private final static String KEY_LICENSE_LANGUAGE= "key_lic_lang"; 

    Button btnClose, btnChinese, btnEnglish;
    TextView tvTitle, tvLicense;
    /**
     * Index into title and text: 0 picks the first entries, 1 the English ones.
     */
    int language = 0;
    /**
     * D-pad cursor over the three buttons, kept in 0..2 by onKeyDown.
     */
    int currentButton = 0;
    
    private final static String[] title = new String[]{"版权声明", "Copyright statement disclaimer"};
    
    private final static String[] text = new String[]{
		"    示例网络充分尊重游戏版权所有者的权利，高度重视知识产权保护并遵守所在国家或地区的知识产权法律和法规。\n\n" +
		"    由于本商店内游戏数量大，且游戏来源国家和地区众多，示例网络无法百分之百保证本商店所有游戏具有所在国家或地区的完整版权。\n\n" +
		"    如任何游戏版权方发现游戏版权方面的问题包括版权过期或者当前运营区域不在授权地区内，即请书面通知示例网络（通知请盖版权方公章、法人代表签字并附联系方式），我们会在第一时间进行后续处理。\n\n" +
		"    法务咨询热线Legal affair Hotline： +86-00-0000-0000",
		
		"Example Network highly respects for the copyrights of application owners. We attach great importance to the protection of intellectual property rights and abide by intellectual property laws and regulations of where country or region it belongs.\n\n" +
		"As the number of applications and countries or regions where the application sources come from in Example store are so huge and complex,   Example network cannot fully guarantee on that we have the complete copyrights of all these applications where the country or region they belong.\n\n" +
		"If any of the game copyright owners find any game copyright problem which including copyright expired or the current operation area is not in the territory of authorization, please notify us in the form of a written notice (please cover the official seal and contact of the signature of the legal representative), we will in subsequent processing at the first time."};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.disclaimer);

	btnClose = (Button) findViewById(R.id.btnClose);
	tvTitle = (TextView) findViewById(R.id.tvTitle);
	tvLicense = (TextView) findViewById(R.id.tvLicense);
	btnChinese = (Button) findViewById(R.id.btnChinese);
	btnEnglish = (Button) findViewById(R.id.btnEnglish);

	btnClose.setOnClickListener(this);
	btnChinese.setOnClickListener(this);
	btnEnglish.setOnClickListener(this);

	// Falls back to 0 when nothing has been stored yet.
	language = PreferenceManager.getDefaultSharedPreferences(this).getInt(KEY_LICENSE_LANGUAGE, 0);
	
	tvTitle.setText(title[language]);
	tvLicense.setText(text[language]);
	btnClose.setBackgroundResource(language == 0 ? R.drawable.d_close_selector : 
		R.drawable.d_close_selector_en);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.btnClose:
	    // Returns before the preference write, so closing never changes the stored language.
	    finish();
	    return;
	case R.id.btnChinese:
	    language = 0;
	    break;
	case R.id.btnEnglish:
	    language = 1;
	    break;
	}
	// commit writes synchronously, so the choice is saved before the views are updated.
	PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(KEY_LICENSE_LANGUAGE, language).commit();
	tvTitle.setText(title[language]);
	tvLicense.setText(text[language]);
	btnClose.setBackgroundResource(language == 0 ? R.drawable.d_close_selector : 
		R.drawable.d_close_selector_en);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	switch (keyCode) {
	case KeyEvent.KEYCODE_BACK:
	    return super.onKeyDown(keyCode, event);
	    
	case KeyEvent.KEYCODE_DPAD_UP:
	    // Up always jumps to close; down moves only from close to Chinese, so from English (2) it
	    // stays at 2.
	    currentButton = 0;
	    break;
	    
	case KeyEvent.KEYCODE_DPAD_DOWN:
	    if (currentButton == 0) currentButton = 1;
	    break;
	    
	case KeyEvent.KEYCODE_DPAD_LEFT:
	    // Left and right step the cursor but keep it within 0..2.
	    if (currentButton > 0) currentButton--;
	    break;
	    
	case KeyEvent.KEYCODE_DPAD_RIGHT:
	    if (currentButton < 2) currentButton++;
	    break;
	    
	case KeyEvent.KEYCODE_DPAD_CENTER:
	    // The click runs first; close then finishes, and a language button redraws the text in
	    // place.
	    switch (currentButton) {
	    case 0:
		onClick(btnClose);
		return super.onKeyDown(keyCode, event);
	    case 1:
		onClick(btnChinese);
		return super.onKeyDown(keyCode, event);
	    case 2:
		onClick(btnEnglish);
		return super.onKeyDown(keyCode, event);
	    }
	    return super.onKeyDown(keyCode, event);
	default:
	    return super.onKeyDown(keyCode, event);
	}
	// Reached only after a navigation key; focuses the button the cursor names and consumes the
	// event.
	switch (currentButton) {
	case 0:
	    btnClose.requestFocus();
	    break;
	case 1:
	    btnChinese.requestFocus();
	    break;
	case 2:
	    btnEnglish.requestFocus();
	    break;
	}
	return true;
    }
}
