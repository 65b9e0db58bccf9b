/*
 * Shows one gift's details in a dialog-styled fragment, with the gift and the card-collection
 * state both read from the hosting activity's intent extras. initComponents finds the views, sizes
 * and spaces them as fractions of the screen, picks an image for the gift and for each of ten card
 * slots, and creates the retrieval loader. initEvents relies on that loader already existing: it
 * registers this fragment as the loader's listener and makes the bottom button start a load. The
 * result reaches onLoadComplete, which opens a small secondary Dialog through showComplete, and
 * onDestroyView detaches the listener.
 */
package com.ixsario.center.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Loader;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.android.applicationxc.R;

import com.fensadex.devlib.base.BaseDialogFragment;
import com.fensadex.utils.AllImageLoader;
import com.fensadex.utils.TypeGameImageLoader;
import com.fensadex.utils.UIUtils;
import com.ixsario.MyAccount.UntilTools;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.api.pojo.XCActivity;
import com.ixsario.api.pojo.XCCommonData;
import com.ixsario.api.pojo.XCGifts;
import com.ixsario.center.loader.RetrievalGiftLoader;
import com.ixsario.center.utils.DirectoryUtils;
import com.ixsario.center.utils.ResourceUtils;
import com.ixsario.center.utils.XCDirectoryUtils;

/**
 * Implements the loader callback so that the retrieval result for the gift is delivered straight
 * to onLoadComplete.
 */
public class GiftsInfoDialogfragment extends BaseDialogFragment implements
		Loader.OnLoadCompleteListener<XCCommonData> {

	private TextView right_tv, gifts_titlename, bottom_text;
	private Button dialog_bottom_btn;
	private ScrollView gifts_infodialog_tv;
	private LinearLayout pic_forgifts_layout;
	private RelativeLayout context_layout;
	/**
	 * Ten card slots in a grid; slot k is paired with the field cardscountk of Cards and with
	 * image file index k-1.
	 */
	private ImageView giftsinfo_pic, small_card1, small_card2, small_card3,
			small_card4, small_card5, small_card6, small_card7, small_card8,
			small_card9, small_card10;
	private GridLayout small_grid;
	/**
	 * Read from the "GIFTS" extra and null when that extra is absent; then the title, the detail
	 * and the picture keep their layout content and the bottom button does nothing.
	 */
	private XCGifts gifts;
	private RetrievalGiftLoader giftLoader;
	/**
	 * Read from the "Cards" extra; its cardnum and cardscount1 to cardscount10 decide whether each
	 * slot shows a collected card or a black one.
	 */
	private XCActivity Cards;

	/**
	 * Loads the main gift picture and is passed TvLauncherActivity.hashMapBt; the second loader
	 * fills only the card slots.
	 */
	private TypeGameImageLoader allImageLoader;
	private AllImageLoader allImageLoader2;

	public GiftsInfoDialogfragment() {
		super();
		// The tag text comes from a resource tag and is fixed for every instance.
		tagText = ResourceUtils.getString(R.tag.fragment_showgiftsinfo_tag);
	}

	/**
	 * These overrides return 0, null or an empty string; of the configuration methods in this
	 * class, only getFragmentLayoutResId returns a real value.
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

	@Override
	public int getFragmentLayoutResId() {
		return R.layout.fragment_giftsinfomation_dialog;
	}

	@Override
	public Bundle getFragmentState() {
		return null;
	}

	@Override
	public String getMainActivityName() {
		return "";
	}

	@Override
	public void initComponents() {
		allImageLoader = new TypeGameImageLoader(getActivity());
		allImageLoader2 = new AllImageLoader(getActivity());
		// Extras come from the activity's intent, not from fragment arguments, so this fragment
		// only has data when the launching intent carries them.
		gifts = (XCGifts) getActivity().getIntent().getSerializableExtra(
				"GIFTS");
		Cards = (XCActivity) getActivity().getIntent().getSerializableExtra(
				"Cards");
		// Every size and margin below is a fraction of these two screen dimensions, with
		// truncation to int at each step.
		int wight = UIUtils.getWidth();
		int height = UIUtils.getHeight();
		dialog_bottom_btn = (Button) innerView
				.findViewById(R.id.dialog_bottom_btn);
		bottom_text = (TextView) innerView.findViewById(R.id.bottom_text);
		DirectoryUtils.setTextSize(bottom_text, 32);
		context_layout = (RelativeLayout) innerView
				.findViewById(R.id.context_layout);
		UntilTools.setBackBitMap(getActivity(), context_layout,
				R.drawable.gifts_info1320);

		gifts_titlename = (TextView) innerView
				.findViewById(R.id.gifts_titlename);
		pic_forgifts_layout = (LinearLayout) innerView
				.findViewById(R.id.pic_forgifts_layout);
		giftsinfo_pic = (ImageView) innerView.findViewById(R.id.giftsinfo_pic);
		small_grid = (GridLayout) innerView.findViewById(R.id.small_grid);
		small_card1 = (ImageView) innerView.findViewById(R.id.small_card1);
		small_card2 = (ImageView) innerView.findViewById(R.id.small_card2);
		small_card3 = (ImageView) innerView.findViewById(R.id.small_card3);
		small_card4 = (ImageView) innerView.findViewById(R.id.small_card4);
		small_card5 = (ImageView) innerView.findViewById(R.id.small_card5);
		small_card6 = (ImageView) innerView.findViewById(R.id.small_card6);
		small_card7 = (ImageView) innerView.findViewById(R.id.small_card7);
		small_card8 = (ImageView) innerView.findViewById(R.id.small_card8);
		small_card9 = (ImageView) innerView.findViewById(R.id.small_card9);
		small_card10 = (ImageView) innerView.findViewById(R.id.small_card10);
		right_tv = (TextView) innerView.findViewById(R.id.right_tv);
		gifts_infodialog_tv = (ScrollView) innerView
				.findViewById(R.id.gifts_infodialog_tv);

		DirectoryUtils.setTextSize(gifts_titlename, 40);
		DirectoryUtils.setTextSize(right_tv, 32);
		DirectoryUtils.setTextSize(dialog_bottom_btn, 38);

		// The grid gets the width left in the 0.68-wide content area after the 0.4-wide picture
		// and a 0.06 share; for a width of 1920 that is 1305 - 115 - 768 = 422 pixels.
		int smallwight = ((int) ((double) wight * 0.68))
				- ((int) ((double) wight * 0.06))
				- ((int) ((double) wight * 0.4));

		// The 0.4 here must stay equal to the 0.4 subtracted in smallwight, or the picture and the
		// grid would no longer share the content width as computed.
		UIUtils.setViewSizeX(giftsinfo_pic, (int) ((double) wight * 0.4));
		UIUtils.setViewSizeX(small_grid, smallwight);
		UIUtils.setViewSizeY(small_grid, (int) ((double) height * 0.18));
		UIUtils.setViewSizeY(pic_forgifts_layout,
				(int) ((double) height * 0.22));
		UIUtils.setViewSizeX(context_layout, (int) ((double) wight * 0.68));
		UIUtils.setViewSizeY(context_layout, (int) ((double) height * 0.77));
		UIUtils.setViewSizeX(dialog_bottom_btn, (int) ((double) wight * 0.65));
		UIUtils.setViewSizeY(dialog_bottom_btn, (int) ((double) height * 0.09));

		// Each card is 15% of the grid width and 8% of screen height; with a 422-pixel grid and a
		// height of 1080, that gives 63 by 86 pixels.
		UIUtils.setViewSizeX(small_card1, (int) ((double) smallwight * 0.15));
		UIUtils.setViewSizeY(small_card1, (int) ((double) height * 0.08));
		UIUtils.setViewSizeX(small_card2, (int) ((double) smallwight * 0.15));
		UIUtils.setViewSizeY(small_card2, (int) ((double) height * 0.08));
		UIUtils.setViewSizeX(small_card3, (int) ((double) smallwight * 0.15));
		UIUtils.setViewSizeY(small_card3, (int) ((double) height * 0.08));
		UIUtils.setViewSizeX(small_card4, (int) ((double) smallwight * 0.15));
		UIUtils.setViewSizeY(small_card4, (int) ((double) height * 0.08));
		UIUtils.setViewSizeX(small_card5, (int) ((double) smallwight * 0.15));
		UIUtils.setViewSizeY(small_card5, (int) ((double) height * 0.08));
		UIUtils.setViewSizeX(small_card6, (int) ((double) smallwight * 0.15));
		UIUtils.setViewSizeY(small_card6, (int) ((double) height * 0.08));
		UIUtils.setViewSizeX(small_card7, (int) ((double) smallwight * 0.15));
		UIUtils.setViewSizeY(small_card7, (int) ((double) height * 0.08));
		UIUtils.setViewSizeX(small_card8, (int) ((double) smallwight * 0.15));
		UIUtils.setViewSizeY(small_card8, (int) ((double) height * 0.08));
		UIUtils.setViewSizeX(small_card9, (int) ((double) smallwight * 0.15));
		UIUtils.setViewSizeY(small_card9, (int) ((double) height * 0.08));
		UIUtils.setViewSizeX(small_card10, (int) ((double) smallwight * 0.15));
		UIUtils.setViewSizeY(small_card10, (int) ((double) height * 0.08));

		// All margins share one try block, so an exception from any call is printed and every
		// margin call after it is skipped, leaving those views with their layout margins.
		try {
			// Cards 1 to 4 get both a width-based and a height-based margin, card 5 only a
			// height-based one, cards 6 to 9 only a width-based one, and card 10 none.
			UIUtils.setViewMarginSize(small_card1, 0, 0,
					(int) ((double) wight * 0.01),
					(int) ((double) height * 0.02));
			UIUtils.setViewMarginSize(small_card2, 0, 0,
					(int) ((double) wight * 0.01),
					(int) ((double) height * 0.02));
			UIUtils.setViewMarginSize(small_card3, 0, 0,
					(int) ((double) wight * 0.01),
					(int) ((double) height * 0.02));
			UIUtils.setViewMarginSize(small_card4, 0, 0,
					(int) ((double) wight * 0.01),
					(int) ((double) height * 0.02));
			UIUtils.setViewMarginSize(small_card5, 0, 0, 0,
					(int) ((double) height * 0.01));
			UIUtils.setViewMarginSize(small_card6, 0, 0,
					(int) ((double) wight * 0.01), 0);
			UIUtils.setViewMarginSize(small_card7, 0, 0,
					(int) ((double) wight * 0.01), 0);
			UIUtils.setViewMarginSize(small_card8, 0, 0,
					(int) ((double) wight * 0.01), 0);
			UIUtils.setViewMarginSize(small_card9, 0, 0,
					(int) ((double) wight * 0.01), 0);
			UIUtils.setViewMarginSize(gifts_infodialog_tv, 0,
					(int) ((double) height * 0.04),
					(int) ((double) wight * 0.02),
					(int) ((double) height * 0.02));
			UIUtils.setViewMarginSize(right_tv,
					(int) ((double) wight * 0.02), 0,
					(int) ((double) wight * 0.02), 0);
			UIUtils.setViewMarginSize(small_grid,
					(int) ((double) wight * 0.02), 0,
					(int) ((double) wight * 0.02), 0);
			UIUtils.setViewMarginSize(gifts_titlename,
					(int) ((double) wight * 0.02),
					(int) ((double) wight * 0.02), 0,
					(int) ((double) height * 0.04));
			UIUtils.setViewMarginSize(dialog_bottom_btn, 0,
					(int) ((double) height * 0.04), 0,
					(int) ((double) height * 0.03));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Title and detail text are replaced only when a gift was passed.
		if (gifts != null) {
			gifts_titlename.setText(gifts.name);
			bottom_text.setText(gifts.detail);
		}
		// Each slot chooses card_N.png when Cards is present, cardnum is nonzero and that slot's
		// count is nonzero, and black_card_Ns.png otherwise. Both URLs need
		// GlobalConsts.ImageIconsurl; when it is null, the slot keeps its layout image. Example:
		// with cardscount3 equal to 0, small_card3 gets black_card_2s.png.
		if (Cards != null && Cards.cardnum != 0 && Cards.cardscount1 != 0
				&& GlobalConsts.ImageIconsurl != null) {
			allImageLoader2
					.DisplayImage(
							"http://data.tvstore.example/tvstore/" + GlobalConsts.ImageIconsurl + "card_0.png",
							small_card1,
							XCDirectoryUtils.PATH_LAUNCHER_CARDSAMLL);
		} else if (GlobalConsts.ImageIconsurl != null) {
			allImageLoader2.DisplayImage("http://data.tvstore.example/tvstore/" + GlobalConsts.ImageIconsurl
					+ "black_card_0s.png", small_card1,
					XCDirectoryUtils.PATH_LAUNCHER_CARDSAMLL);
		}
		// From here on, the same rule is written with a nested null check on the URL prefix.
		if (Cards != null && Cards.cardnum != 0 && Cards.cardscount2 != 0) {
			if (GlobalConsts.ImageIconsurl != null) {
				allImageLoader2
						.DisplayImage(
								"http://data.tvstore.example/tvstore/" + GlobalConsts.ImageIconsurl + "card_1.png",
								small_card2,
								XCDirectoryUtils.PATH_LAUNCHER_CARDSAMLL);
			}
		} else if (GlobalConsts.ImageIconsurl != null) {
			allImageLoader2.DisplayImage("http://data.tvstore.example/tvstore/" + GlobalConsts.ImageIconsurl
					+ "black_card_1s.png", small_card2,
					XCDirectoryUtils.PATH_LAUNCHER_CARDSAMLL);
		}
		if (Cards != null && Cards.cardnum != 0 && Cards.cardscount3 != 0) {
			if (GlobalConsts.ImageIconsurl != null) {
				allImageLoader2
						.DisplayImage(
								"http://data.tvstore.example/tvstore/" + GlobalConsts.ImageIconsurl + "card_2.png",
								small_card3,
								XCDirectoryUtils.PATH_LAUNCHER_CARDSAMLL);
			}
		} else if (GlobalConsts.ImageIconsurl != null) {
			allImageLoader2.DisplayImage("http://data.tvstore.example/tvstore/" + GlobalConsts.ImageIconsurl
					+ "black_card_2s.png", small_card3,
					XCDirectoryUtils.PATH_LAUNCHER_CARDSAMLL);
		}
		if (Cards != null && Cards.cardnum != 0 && Cards.cardscount4 != 0) {
			if (GlobalConsts.ImageIconsurl != null) {
				allImageLoader2
						.DisplayImage(
								"http://data.tvstore.example/tvstore/" + GlobalConsts.ImageIconsurl + "card_3.png",
								small_card4,
								XCDirectoryUtils.PATH_LAUNCHER_CARDSAMLL);
			}
		} else if (GlobalConsts.ImageIconsurl != null) {
			allImageLoader2.DisplayImage("http://data.tvstore.example/tvstore/" + GlobalConsts.ImageIconsurl
					+ "black_card_3s.png", small_card4,
					XCDirectoryUtils.PATH_LAUNCHER_CARDSAMLL);
		}
		if (Cards != null && Cards.cardnum != 0 && Cards.cardscount5 != 0) {
			if (GlobalConsts.ImageIconsurl != null) {
				allImageLoader2
						.DisplayImage(
								"http://data.tvstore.example/tvstore/" + GlobalConsts.ImageIconsurl + "card_4.png",
								small_card5,
								XCDirectoryUtils.PATH_LAUNCHER_CARDSAMLL);
			}
		} else if (GlobalConsts.ImageIconsurl != null) {
			allImageLoader2.DisplayImage("http://data.tvstore.example/tvstore/" + GlobalConsts.ImageIconsurl
					+ "black_card_4s.png", small_card5,
					XCDirectoryUtils.PATH_LAUNCHER_CARDSAMLL);
		}
		if (Cards != null && Cards.cardnum != 0 && Cards.cardscount6 != 0) {
			if (GlobalConsts.ImageIconsurl != null) {
				allImageLoader2
						.DisplayImage(
								"http://data.tvstore.example/tvstore/" + GlobalConsts.ImageIconsurl + "card_5.png",
								small_card6,
								XCDirectoryUtils.PATH_LAUNCHER_CARDSAMLL);
			}
		} else if (GlobalConsts.ImageIconsurl != null) {
			allImageLoader2.DisplayImage("http://data.tvstore.example/tvstore/" + GlobalConsts.ImageIconsurl
					+ "black_card_5s.png", small_card6,
					XCDirectoryUtils.PATH_LAUNCHER_CARDSAMLL);
		}
		if (Cards != null && Cards.cardnum != 0 && Cards.cardscount7 != 0) {
			if (GlobalConsts.ImageIconsurl != null) {
				allImageLoader2
						.DisplayImage(
								"http://data.tvstore.example/tvstore/" + GlobalConsts.ImageIconsurl + "card_6.png",
								small_card7,
								XCDirectoryUtils.PATH_LAUNCHER_CARDSAMLL);
			}
		} else if (GlobalConsts.ImageIconsurl != null) {
			allImageLoader2.DisplayImage("http://data.tvstore.example/tvstore/" + GlobalConsts.ImageIconsurl
					+ "black_card_6s.png", small_card7,
					XCDirectoryUtils.PATH_LAUNCHER_CARDSAMLL);
		}
		if (Cards != null && Cards.cardnum != 0 && Cards.cardscount8 != 0) {
			if (GlobalConsts.ImageIconsurl != null) {
				allImageLoader2
						.DisplayImage(
								"http://data.tvstore.example/tvstore/" + GlobalConsts.ImageIconsurl + "card_7.png",
								small_card8,
								XCDirectoryUtils.PATH_LAUNCHER_CARDSAMLL);
			}
		} else if (GlobalConsts.ImageIconsurl != null) {
			allImageLoader2.DisplayImage("http://data.tvstore.example/tvstore/" + GlobalConsts.ImageIconsurl
					+ "black_card_7s.png", small_card8,
					XCDirectoryUtils.PATH_LAUNCHER_CARDSAMLL);
		}
		if (Cards != null && Cards.cardnum != 0 && Cards.cardscount9 != 0) {
			if (GlobalConsts.ImageIconsurl != null) {
				allImageLoader2
						.DisplayImage(
								"http://data.tvstore.example/tvstore/" + GlobalConsts.ImageIconsurl + "card_8.png",
								small_card9,
								XCDirectoryUtils.PATH_LAUNCHER_CARDSAMLL);
			}
		} else if (GlobalConsts.ImageIconsurl != null) {
			allImageLoader2.DisplayImage("http://data.tvstore.example/tvstore/" + GlobalConsts.ImageIconsurl
					+ "black_card_8s.png", small_card9,
					XCDirectoryUtils.PATH_LAUNCHER_CARDSAMLL);
		}
		if (Cards != null && Cards.cardnum != 0 && Cards.cardscount10 != 0) {
			if (GlobalConsts.ImageIconsurl != null) {
				allImageLoader2
						.DisplayImage(
								"http://data.tvstore.example/tvstore/" + GlobalConsts.ImageIconsurl + "card_9.png",
								small_card10,
								XCDirectoryUtils.PATH_LAUNCHER_CARDSAMLL);
			}
		} else if (GlobalConsts.ImageIconsurl != null) {
			allImageLoader2.DisplayImage("http://data.tvstore.example/tvstore/" + GlobalConsts.ImageIconsurl
					+ "black_card_9s.png", small_card10,
					XCDirectoryUtils.PATH_LAUNCHER_CARDSAMLL);
		}
		// A non-empty gifts.pic is always loaded from the server prefix into the gift images path.
		// Only the fallback drawable for an empty or null pic depends on the id: 1, 2 and every
		// other id each use a different bundled image.
		if (gifts == null) {
			// Without a GIFTS extra, the picture keeps the image from the layout.
		} else if (gifts.id == 1) {
			if (gifts.pic != null && gifts.pic.length() > 0) {
				allImageLoader.DisplayImage("http://data.tvstore.example/tvstore/" + gifts.pic,
						giftsinfo_pic, TvLauncherActivity.hashMapBt,
						XCDirectoryUtils.PATH_LAUNCHER_GIFTES_IMAGES);
			} else {
				UntilTools.setImageViewBitMap(getActivity(), giftsinfo_pic,
						R.drawable.prize_pic_dialog);
			}
		} else if (gifts.id == 2) {
			if (gifts.pic != null && gifts.pic.length() > 0) {
				allImageLoader.DisplayImage("http://data.tvstore.example/tvstore/" + gifts.pic,
						giftsinfo_pic, TvLauncherActivity.hashMapBt,
						XCDirectoryUtils.PATH_LAUNCHER_GIFTES_IMAGES);
			} else {
				UntilTools.setImageViewBitMap(getActivity(), giftsinfo_pic,
						R.drawable.handler_giftes);
			}
		} else {
			if (gifts.pic != null && gifts.pic.length() > 0) {
				allImageLoader.DisplayImage("http://data.tvstore.example/tvstore/" + gifts.pic,
						giftsinfo_pic, TvLauncherActivity.hashMapBt,
						XCDirectoryUtils.PATH_LAUNCHER_GIFTES_IMAGES);
			} else {
				UntilTools.setImageViewBitMap(getActivity(), giftsinfo_pic,
						R.drawable.weel_gifts);
			}
		}
		// Created last and only here, so initEvents and onDestroyView depend on this method having
		// run to find a non-null loader.
		giftLoader = new RetrievalGiftLoader(getActivity());
	}

	@Override
	public void initEvents() {
		// Registered with id 0; this fragment receives every completion the loader reports until
		// onDestroyView unregisters it.
		giftLoader.registerListener(0, this);
		dialog_bottom_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each press starts a new load, passing 1 and the current gift's id; a null gift
				// makes the button inert.
				if (gifts != null) {
					giftLoader.setParams(1, gifts.id);
					giftLoader.startLoading();
				}
			}
		});
	}

	@Override
	public void onDestroyView() {
		// The null check covers a view destroyed before initComponents created the loader;
		// unregistering before super stops later results from reaching this fragment.
		if (giftLoader != null) {
			giftLoader.unregisterListener(this);
		}
		super.onDestroyView();
	}

	@Override
	public void initLogic() {

	}

	@Override
	public void initMenu(Menu menu) {
	}

	@Override
	public void onGetNewArguments(Bundle arg0) {
	}

	/**
	 * Runs on every load completion, including a null result, and always ends by opening a notice
	 * dialog.
	 */
	@Override
	public void onLoadComplete(Loader<XCCommonData> loader, XCCommonData data) {
		// Logs at error level for every result, writing "NULL" when no data came back.
		Log.e("onLoadComplete", data == null ? "NULL" : data.toString());

		// Only status 200 counts as success. The server's message is then shown with a hotline
		// line built from the telNo string, followed by a long toast. A null result or any other
		// status shows a fixed notice that the card set is not yet complete, plus a reminder that
		// claiming the prize needs a bound phone number.
		if (data != null && data.status == 200) {
			showComplete(getActivity(), data.message, "请尽快联系客服热线-"
					+ getActivity().getString(R.string.telNo));
			Toast.makeText(getActivity(), getString(R.string.please_connect),
					Toast.LENGTH_LONG).show();
		} else {
			showComplete(getActivity(), "您的牌尚未收集完整，继续努力吧", "友情提示：奖品你领取需绑定手机号，若您未绑定请尽快绑定。");

		}
	}

	/**
	 * Builds and shows a new Dialog on each call, writing center into the content text and noctie
	 * into the notice text; a null context shows nothing. The context must be an Activity, because
	 * it is cast to one later to read the display metrics.
	 */
	public void showComplete(Context context, CharSequence center,
			CharSequence noctie) {
		if (context != null) {
			final Dialog adialog = new Dialog(context, R.style.dialogtct);
			adialog.setContentView(R.layout.exinfocomplete_layout);
			RelativeLayout layout = (RelativeLayout) adialog
					.findViewById(R.id.RelativeLayout1);
			UntilTools.setBackBitMap(context, layout,
					R.drawable.bg_notice_small);
			Button ok = (Button) adialog.findViewById(R.id.sumit_forcolse);
			TextView notices_tv = (TextView) adialog
					.findViewById(R.id.notices_tv);
			TextView content_text = (TextView) adialog
					.findViewById(R.id.content_text);
			DirectoryUtils.setTextSize(ok, 36);
			DirectoryUtils.setTextSize(content_text, 36);
			DirectoryUtils.setTextSize(notices_tv, 28);
			// An empty string keeps that view's layout text in place of clearing it.
			if (!center.equals("")) {
				content_text.setText(center);
			}
			if (!noctie.equals("")) {
				notices_tv.setText(noctie);
			}
			// The only close control added here is this button, which dismisses the dialog.
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					adialog.dismiss();
				}
			});
			// 获取Dialog布局属性对象
			Window dialogWindow = adialog.getWindow();
			// The window is sized after show to 40% of the display in each direction; on a 1920 by
			// 1080 display, that gives 768 by 432 pixels.
			adialog.show();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			lp.width = (int) (dm.widthPixels * 0.4);
			lp.height = (int) (dm.heightPixels * 0.4);
			adialog.getWindow().setAttributes(lp);
		}
	}

}
