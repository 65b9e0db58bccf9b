/*
 * Builds a result screen with three step circles, two arrows and two buttons: initComponents finds
 * the views in innerView, sizes and spaces them as fractions of the screen, sets shared bitmaps as
 * backgrounds, and fills the step texts according to the whichMobile intent extra. initEvents
 * routes clicks and focus changes of both buttons back to this fragment. Focus swaps a button
 * between two shared background bitmaps. A click either opens the account screen or just closes
 * the host activity, and onDestroy recycles the step bitmaps.
 */
package com.ixsario.center.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.fensadex.devlib.base.BaseFragment;
import com.fensadex.utils.UIUtils;
import com.ixsario.MyAccount.UntilTools;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.MyAccountSecondLevActivity;
import com.ixsario.center.utils.DirectoryUtils;
import com.ixsario.center.utils.GetBitmapUtils;
import com.ixsario.center.utils.ResourceUtils;

public class AllPhonechargSuccessFragment extends BaseFragment implements

View.OnFocusChangeListener, View.OnClickListener {

	private RelativeLayout success_CHARG;//背景

	private ImageView mid_tag1;//箭头1

	private Button checkbalance_Btn;//查询

	private Button gotorecharge_Btn;//继续充值

	private RelativeLayout layout1_account;//中间容器充值

	private RelativeLayout success_bottom;//按扭容器充值

	private LinearLayout titleTv_lay;//中间文字容器

	private TextView cirle_one;//充值信息1

	private TextView titleTv1;//充值信息2灰色

	private TextView titleTv2;//充值信息2

	private TextView cirle_two;//充值信息3

	private TextView cirle_three;//充值信息4

	/**
	 * One bitmap backs all three step circles through separate BitmapDrawables; onDestroy recycles
	 * it and detaches those backgrounds.
	 */
	private Bitmap cirle_oneBit = null;

	private Bitmap mid_tag1Bit = null;

	/**
	 * Background of the focused button; defaultbg is used when unfocused and is the starting
	 * background of both buttons.
	 */
	private Bitmap foucesBG = null;

	private Bitmap defaultbg = null;

	/**
	 * Read from the activity intent in initComponents with default 0; only 1000, 1001 and 1002
	 * choose texts for titleTv2 and cirle_two, any other value leaves them as the layout has them.
	 */
	private int whichMobile;//激活充值的类型

	private LinearLayout circle_layout; // 容器

	private ImageView mid_tag2;//箭头2

	private Bitmap bitmapsuccess_Bit = null;

	{

		// Instance initializer: runs on every construction, before any lifecycle method, so the
		// inherited tagText is set from the tag resource early.
		tagText = ResourceUtils.getString(R.tag.fragment_chargesuccess_tag);
	}

	/**
	 * No bar titles or custom title are supplied: these getters return 0 and null.
	 */
	@Override
	public int getBarTitle() {

		return 0;
	}

	@Override
	public int getBarTitleWithPath() {

		return 0;
	}

	@Override
	public String getCustomTitle() {

		return null;
	}

	/**
	 * Reads every view from innerView, so it needs the layout named by getFragmentLayoutResId
	 * already inflated.
	 */
	@Override
	public void initComponents() {

		foucesBG = UntilTools.readBitMap(getActivity(),

		R.drawable.btn_style04_default);

		defaultbg = UntilTools.readBitMap(getActivity(),

		R.drawable.btn_nextstep_default);

		// Screen size in pixels drives every size and margin set below.
		DisplayMetrics dm = new DisplayMetrics();

		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		int width = dm.widthPixels;

		int height = dm.heightPixels;

		int rightWidth = width - (int) (width * 0.333);// 右侧的宽
		success_CHARG = (RelativeLayout) innerView
				.findViewById(R.id.success_CHARG);
		mid_tag1 = (ImageView) innerView.findViewById(R.id.mid_tag1);
		mid_tag2 = (ImageView) innerView.findViewById(R.id.mid_tag2);
		checkbalance_Btn = (Button) innerView
				.findViewById(R.id.checkbalance_Btn);
		gotorecharge_Btn = (Button) innerView
				.findViewById(R.id.gotorecharge_Btn);
		layout1_account = (RelativeLayout) innerView
				.findViewById(R.id.layout1_account);
		success_bottom = (RelativeLayout) innerView
				.findViewById(R.id.success_bottom);

		titleTv_lay = (LinearLayout) innerView.findViewById(R.id.titleTv_lay);

		circle_layout = (LinearLayout) innerView.findViewById(R.id.circle_layout);
		titleTv1 = (TextView) innerView.findViewById(R.id.titleTv1);
		titleTv2 = (TextView) innerView.findViewById(R.id.titleTv2);
		cirle_one = (TextView) innerView.findViewById(R.id.cirle_one);//提交订单
		cirle_two = (TextView) innerView.findViewById(R.id.cirle_two);//充值结果
		cirle_three = (TextView) innerView.findViewById(R.id.cirle_three);//获取积分

		cirle_one.setText(this.getString(R.string.account_circletv1));
		titleTv1.setText(this.getString(R.string.account_titleTv));
		cirle_three.setText(this.getString(R.string.account_circletv3));

		titleTv1.setTextColor(Color.argb(0xff, 150, 150, 150));
		DirectoryUtils.setTextSize(titleTv1, 36);
		DirectoryUtils.setTextSize(titleTv2, 36);
		DirectoryUtils.setTextSize(cirle_one, 42);
		DirectoryUtils.setTextSize(cirle_two, 42);
		DirectoryUtils.setTextSize(cirle_three, 42);
		DirectoryUtils.setTextSize(checkbalance_Btn, 42);
		DirectoryUtils.setTextSize(gotorecharge_Btn, 42);

		// On a 1920x1080 screen this gives 639 px for layout1_account, 320 px circles and 426x89
		// px buttons, each product truncated by the int cast.
		UIUtils.setViewSizeX(layout1_account, (int) (width * 0.333));

		UIUtils.setViewSizeX(cirle_one, (int) (width * 0.167));

		UIUtils.setViewSizeX(cirle_two, (int) (width * 0.167));

		UIUtils.setViewSizeX(cirle_three, (int) (width * 0.167));

		// Circle heights also come from the width, so each circle stays square.
		UIUtils.setViewSizeY(cirle_one, (int) (width * 0.167));

		UIUtils.setViewSizeY(cirle_two, (int) (width * 0.167));

		UIUtils.setViewSizeY(cirle_three, (int) (width * 0.167));

		UIUtils.setViewSizeX(checkbalance_Btn, (int) (width * 0.222));

		UIUtils.setViewSizeX(gotorecharge_Btn, (int) (width * 0.222));

		UIUtils.setViewSizeY(checkbalance_Btn, (int) (height * 0.083));

		UIUtils.setViewSizeY(gotorecharge_Btn, (int) (height * 0.083));

		checkbalance_Btn
				.setText(this.getString(R.string.racharg_chaxun));
		
		gotorecharge_Btn.setText(this.getString(R.string.racharg_goon));
		

		cirle_oneBit = UntilTools.readBitMap(getActivity(),

		R.drawable.bg_stepinfo);

		mid_tag1Bit = UntilTools.readBitMap(getActivity(),

		R.drawable.icon_steparrow);

		// Each circle gets its own BitmapDrawable, but all wrap the same cirle_oneBit, and both
		// arrows show mid_tag1Bit.
		cirle_one.setBackgroundDrawable(new BitmapDrawable(cirle_oneBit));

		mid_tag1.setImageBitmap(mid_tag1Bit);

		mid_tag2.setImageBitmap(mid_tag1Bit);

		cirle_two.setBackgroundDrawable(new BitmapDrawable(cirle_oneBit));

		cirle_three.setBackgroundDrawable(new BitmapDrawable(cirle_oneBit));

		checkbalance_Btn.setBackgroundDrawable(new BitmapDrawable(defaultbg));

		// The check-balance button starts with focus, also when the device is in touch mode.
		checkbalance_Btn.requestFocus();

		checkbalance_Btn.requestFocusFromTouch();

		gotorecharge_Btn.setBackgroundDrawable(new BitmapDrawable(defaultbg));

		success_CHARG.setBackgroundDrawable(GetBitmapUtils.getDrawable(

		getActivity(), R.drawable.bg_ixsario01, 4));
		
		
		// Margin errors are only printed, so the intent-dependent texts below are still filled.
		try {
			// On 1920x1080: bottom margin 162, circle top margin 237, titleTv_lay margins 134
			// left, 89 top and 111 right.
			UIUtils.setViewMarginSize(success_bottom, 0,0,0,(int) (height * 0.15));
			
			//CIRCUL
			UIUtils.setViewMarginSize(circle_layout, 0,(int) (height * 0.22),0,0);
			
			//文本2
			UIUtils.setViewMarginSize(titleTv_lay,(int) (width * 0.07),(int) (height * 0.083),(int) (width * 0.058),0);
			UIUtils.setViewMarginSize(checkbalance_Btn,  (int) (width * 0.07), 0, (int) (width * 0.058),0);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		whichMobile = getActivity().getIntent().getIntExtra("whichMobile", 0);

		if (whichMobile == 1000) {

			titleTv2.setText(this.getString(R.string.account_chargText_CM));
			cirle_two.setText(this.getString(R.string.account_circletv2));

		} else if (whichMobile == 1001) {

			titleTv2.setText(this.getString(R.string.account_chargText_CU));

			// A missing channel extra is null and appears as the text null after the prefix.
			String ce = this.getString(R.string.msgtowhere)

			+ getActivity().getIntent().getStringExtra("channel");

			SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(
					ce);

			// Colors from index 7 to the end; ce needs at least 7 characters or setSpan throws.
			spannableBuilder.setSpan(new ForegroundColorSpan(getResources()
					.getColor(R.color.xc_level_num)), 7, ce.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			cirle_two.setText(spannableBuilder);

		} else if (whichMobile == 1002) {
			mid_tag1.setVisibility(ImageView.GONE);
			mid_tag1.setVisibility(ImageView.GONE);
			// Both extras must be present: toMsgNum.length() and postNum.length() below throw on
			// null.
			String toMsgNum = getActivity().getIntent().getStringExtra(

			"toMsgNum");

			String postNum = getActivity().getIntent().getStringExtra("postNum");

			// The first step circle is hidden in this case.
			cirle_one.setVisibility(TextView.GONE);

			titleTv2.setText(this.getString(R.string.account_chargText_CT));

			String Ctstring = this.getString(R.string.message_onect) + postNum

			+ this.getString(R.string.to)

			+ toMsgNum

			+ this.getString(R.string.message_fiv);

			// Offsets assume fixed part lengths: with message_onect of 5 chars, to of 1 and
			// message_fiv of 4, postNum 123 and toMsgNum 4567 give a 17-char text, so this span
			// covers 5 to 8, exactly postNum.
			int length = toMsgNum.length() + 5;

			SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(
					Ctstring);

			spannableBuilder.setSpan(new ForegroundColorSpan(getResources()
					.getColor(R.color.xc_level_num)), 5, Ctstring.length()

					- length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			// Same example: starts at 3+5+1 = 9 and ends at 17-4 = 13, covering exactly toMsgNum.
			spannableBuilder.setSpan(new ForegroundColorSpan(getResources()

			.getColor(R.color.xc_level_num)), postNum.length() + 5 + 1,

					Ctstring.length() - 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

			cirle_two.setText(spannableBuilder);

		}

	}

	/**
	 * The fragment handles clicks and focus for both buttons and tells them apart by reference
	 * comparison.
	 */
	@Override
	public void initEvents() {

		checkbalance_Btn.setOnClickListener(this);

		checkbalance_Btn.setOnFocusChangeListener(this);

		gotorecharge_Btn.setOnClickListener(this);

		gotorecharge_Btn.setOnFocusChangeListener(this);

	}

	@Override
	public void initLogic() {

	}

	@Override
	public int getFragmentLayoutResId() {

		return R.layout.fragment_phone_success_charge;
	}

	@Override
	public String getMainActivityName() {

		return "";
	}

	@Override
	public void initMenu(Menu menu) {

	}

	@Override
	public void onGetNewArguments(Bundle bn) {

	}

	@Override
	public Bundle getFragmentState() {

		return null;
	}

	@Override
	public void onResume() {

		super.onResume();
		GlobalConsts.installback(getActivity());
	}

	/**
	 * Recycles the bitmaps loaded in initComponents and clears the three circle backgrounds that
	 * wrap cirle_oneBit before the base class tears down.
	 */
	@Override
	public void onDestroy() {

		Log.e("AllPhoneChargeFragment", " onDestroy");

		if (bitmapsuccess_Bit != null)
			bitmapsuccess_Bit.recycle();

		if (cirle_oneBit != null)
			cirle_oneBit.recycle();

		if (mid_tag1Bit != null)
			mid_tag1Bit.recycle();

		cirle_one.setBackgroundDrawable(null);

		cirle_two.setBackgroundDrawable(null);

		cirle_three.setBackgroundDrawable(null);

		System.gc();

		System.runFinalization();

		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		// Opens MyAccountSecondLevActivity with accountIndex 1002, then finishes the host activity
		// so back does not return to this screen.
		if (v == checkbalance_Btn) {

			Intent intent = new Intent(getActivity(),MyAccountSecondLevActivity.class);

			intent.putExtra("accountIndex", 1002);

			startActivity(intent);

			getActivity().finish();

		} else if (v == gotorecharge_Btn) {

			// Continuing to recharge only closes the host activity.
			getActivity().finish();

		}

	}

	/**
	 * Every focus change wraps the shared bitmap in a new BitmapDrawable; both buttons switch the
	 * same way.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		if (v == checkbalance_Btn) {

			if (hasFocus) {

				v.setBackgroundDrawable(new BitmapDrawable(foucesBG));

			} else {

				v.setBackgroundDrawable(new BitmapDrawable(defaultbg));

			}

		} else if (v == gotorecharge_Btn) {

			if (hasFocus) {

				v.setBackgroundDrawable(new BitmapDrawable(foucesBG));

			} else {

				v.setBackgroundDrawable(new BitmapDrawable(defaultbg));

			}

		}

	}

}
