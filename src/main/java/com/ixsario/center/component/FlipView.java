/*
 * Shows software items on a two-faced tile that flips in 3D to cycle through a list. setGames
 * fills the front face (game1) with the first item. Each later flip turns the container edge-on,
 * fills the hidden face with the next list entry, swaps which face is visible and turns it back
 * flat. currentPage, currentIndex, currentItem and the focus flags are shared between the setters,
 * focus handling and the animation callbacks. onFocusChanged starts a flip when the view loses
 * focus while mutaxCallback reports that not all focus is lost. Status bits decoded by typeTag
 * choose each face's corner badge, and status values 4 and 9 hide the star rating.
 */
package com.ixsario.center.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.fensadex.devlib.animation.Rotate3dAnimation;
import com.fensadex.utils.AllImageLoader;
import com.fensadex.utils.UIUtils;
import com.ixsario.MyAccount.UntilTools;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.api.local.XCSoftwareItemLocal;
import com.ixsario.api.pojo.inner.XCSoftwareItem;
import com.ixsario.center.utils.DirectoryUtils;
import com.ixsario.center.utils.GetBitmapUtils;
import com.ixsario.center.utils.XCDirectoryUtils;

import java.util.List;

/**
 * Built on BaseScaleLayout, which supplies innerView and mContext and calls the overridden
 * getViewLayout, getBackground, setSwitchScale and getBackgroundResId.
 */
public class FlipView extends BaseScaleLayout {

	private AllImageLoader allImageLoader;
	private RelativeLayout mContainer, game1, game2, text_layout1, text_layout2;
	private ImageView ivImage1, ivImage2, ivSideLogo1, ivSideLogo2, ivStartMark1,
			ivStartMark2, icon_intro, icon_intro2, icon_introremote,
			icon_introremote2, yelloyk1, yelloyk2;
	private TextView tvItem1, tvItem2;
	private RatingBar star_info, star_info2;
	private Drawable bg_app_default, bg_appbrief;
	private Bitmap icon_introremoteBt, icon_introBt, yelloykuang, icon_new,
			icon_hot, icon_poster, icon_ad;
	/**
	 * 0 while the game1 face is showing, 1 while game2 is; doRotation reads it to pick which face
	 * the next flip fills.
	 */
	private int currentPage = 0;
	/**
	 * Index in listItem of the item the next flip will show. Every setGames variant sets it to 1
	 * because entry 0 is already on the front face, and SwapViews wraps it back into 0..size-1.
	 */
	private int currentIndex = 0;
	private List<XCSoftwareItem> listItem = null;

	private XCSoftwareItem currentItem = null;

	/**
	 * True unless the displayed item has status 4 or 9; onFocusChanged shows star ratings only
	 * while it is true.
	 */
	private boolean flagisadv = true;
	/**
	 * True while game2 is the visible face; getBackgroundResId uses it to report which face id to
	 * the base class.
	 */
	private boolean isfoucesd = false;
	/**
	 * Set only by setGames_myGame and never cleared here; it hides star ratings on focus and
	 * changes what setSwitchScale returns.
	 */
	private boolean is_my_game=false;
	private boolean isMyGame=false;
	SoftwareItemListener softwareItemListener = null;
	SoftwareRoation softwareRoation = null;
	MutaxCallback mutaxCallback = null;
	/**
	 * Lets the inner listener classes reach the outer view.
	 */
	private FlipView flipView = this;

	/**
	 * Each constructor calls init only after the superclass constructor, because init looks up
	 * children in innerView.
	 */
	public FlipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

	}

	public FlipView(Context context, AttributeSet attrs, int i) {
		super(context, attrs, i);
		init();
	}

	public FlipView(Context context) {
		super(context);
		init();
	}

	public void setOnSoftwareRoation(SoftwareRoation softwareRoation) {
		this.softwareRoation = softwareRoation;
	}

	public void setOnSoftwareItemListener(SoftwareItemListener softwareItemListener) {
		this.softwareItemListener = softwareItemListener;
	}

	public void setMutaxCallback(MutaxCallback mutaxCallback) {
		this.mutaxCallback = mutaxCallback;
	}

	/**
	 * Keeps a reference to list and shows its first entry on the front face. A null or empty list
	 * is stored, but the displayed item, the flags and the indices stay as they were.
	 */
	public void setGames(List<XCSoftwareItem> list) {
		Log.e("FlipView", "setGames");
		this.listItem = list;
		if (list != null && list.size() > 0) {
			currentItem = list.get(0);
			// Posters (4) and ads (9) show no star rating; see onFocusChanged.
			flagisadv = currentItem.status != 4 && currentItem.status != 9;
			isfoucesd = false;
			tvItem1.setText(currentItem.name);
			String  statusIn=  String.valueOf(currentItem.status) ;
			// Bit 0 of status gates the tag badges. Bit 1 gives the recommend icon, otherwise bit
			// 2 gives the hot icon, and bit 3 then overrides either with the free-time icon. For
			// example, status 7 (binary 111) shows recommend and status 13 (1101) ends with
			// free-time.
			if(typeTag(1, Integer.parseInt(statusIn))){
				 if(typeTag(2, Integer.parseInt(statusIn))){
				ivSideLogo1.setBackgroundDrawable(new BitmapDrawable(UntilTools.readBitMap(getContext(), R.drawable.icon_recommend)));
				}
				  else if(typeTag(3, Integer.parseInt(statusIn))){
					  ivSideLogo1.setBackgroundDrawable(new BitmapDrawable(UntilTools.readBitMap(getContext(), R.drawable.icon_hot)));
				  }

				 if(typeTag(4, Integer.parseInt(String.valueOf(statusIn)))){
					  ivSideLogo1.setBackgroundDrawable(new BitmapDrawable(UntilTools.readBitMap(getContext(), R.drawable.icon_freetime)));

				 }
			}

			// Checked after the bit tests, so it wins over them. Status 9 (binary 1001) first gets
			// the free-time icon through bits 0 and 3, then has it replaced by the ad icon.
			if (currentItem.status == 4) {
				ivSideLogo1.setBackgroundDrawable(new BitmapDrawable(UntilTools.readBitMap(getContext(), R.drawable.icon_poster)));
			}
			else if (currentItem.status == 9) {
				ivSideLogo1.setBackgroundDrawable(new BitmapDrawable(UntilTools.readBitMap(getContext(), R.drawable.icon_ad)));
			}
			star_info.setRating(currentItem.score);
			// The item's icon path is appended to a fixed base URL, and the loader fills ivImage1
			// using the launcher icon directory passed as its third argument.
			allImageLoader.DisplayImage("http://data.tvshop.example/tvstore/"
					+ currentItem.icon, ivImage1,
					XCDirectoryUtils.PATH_LAUNCHER_ICON_s);
			// Hides the back face and moves focus to the front one, so the next flip starts from
			// page 0.
			game2.setVisibility(View.GONE);
			game1.setVisibility(View.VISIBLE);
			game1.requestFocus();
			currentPage = 0;
			// Entry 0 is already shown, so the first flip shows entry 1. With a single-entry list,
			// SwapViews wraps this back to 0.
			currentIndex = 1;
		}
	}
	  /**
	   * Shows one local item on the front face with the same badge rules as the list version. It
	   * leaves listItem, currentItem, flagisadv and isfoucesd as they were, so getCurrentItem and
	   * later flips still use the earlier list.
	   */
	  public void setGames(XCSoftwareItemLocal currentItems) {
  			String statusIn=  String.valueOf(currentItems.status) ;
     			if(typeTag(1, Integer.parseInt(statusIn))){
				 if(typeTag(2, Integer.parseInt(statusIn))){
				ivSideLogo1.setBackgroundDrawable(new BitmapDrawable(UntilTools.readBitMap(getContext(), R.drawable.icon_recommend)));
				}
				  else if(typeTag(3, Integer.parseInt(statusIn))){
					  ivSideLogo1.setBackgroundDrawable(new BitmapDrawable(UntilTools.readBitMap(getContext(), R.drawable.icon_hot)));
				  }

				 if(typeTag(4, Integer.parseInt(statusIn))){
					  ivSideLogo1.setBackgroundDrawable(new BitmapDrawable(UntilTools.readBitMap(getContext(), R.drawable.icon_freetime)));

				 }
			}
            if (currentItems.status == 4) {
    				ivSideLogo1.setBackgroundDrawable(new BitmapDrawable(UntilTools.readBitMap(getContext(), R.drawable.icon_poster)));
    				}
            else if (currentItems.status == 9) {
    				ivSideLogo1.setBackgroundDrawable(new BitmapDrawable(UntilTools.readBitMap(getContext(), R.drawable.icon_ad)));
    			}
        	Log.e("FlipView", "setGames");
			tvItem1.setText(currentItems.name);
			star_info.setRating(currentItems.score);
			allImageLoader.DisplayImage("http://data.tvshop.example/tvstore/"
					+ currentItems.icon, ivImage1,
					XCDirectoryUtils.PATH_LAUNCHER_ICON_s);
			game2.setVisibility(View.GONE);
			game1.setVisibility(View.VISIBLE);
			game1.requestFocus();
			currentPage = 0;
			currentIndex = 1;
	}

	//我的游戏中
	public void setGames_myGame(XCSoftwareItemLocal currentItems,int type) {
		// Switches the view into my-game mode for good and picks the badge from type: 1 new, 2
		// hot, 3 often. Any other type keeps the current badge, and no rating or list is set here.
		Log.e("FlipView", "setGames");
		is_my_game = true;
		tvItem1.setText(currentItems.name);
		switch (type) {
		case 1:
			ivSideLogo1.setBackgroundDrawable(new BitmapDrawable(UntilTools.readBitMap(getContext(), R.drawable.icon_new)));
			break;
		case 2:
			ivSideLogo1.setBackgroundDrawable(new BitmapDrawable(UntilTools.readBitMap(getContext(), R.drawable.icon_hot)));
			break;
		case 3:
			ivSideLogo1.setBackgroundDrawable(new BitmapDrawable(UntilTools.readBitMap(getContext(), R.drawable.icon_often)));
			break;
		default:
			break;
		}
		allImageLoader.DisplayImage("http://data.tvshop.example/tvstore/"
				+ currentItems.icon, ivImage1,
				XCDirectoryUtils.PATH_LAUNCHER_ICON_s);
		game2.setVisibility(View.GONE);
		game1.setVisibility(View.VISIBLE);
		game1.requestFocus();
		currentPage = 0;
		currentIndex = 1;
	}

	@Override
	protected int getViewLayout() {
		// Chooses between two layout resources on GlobalConsts.isSkyFlag; whichever is picked must
		// contain every id that init looks up.
		return GlobalConsts.isSkyFlag ? R.layout.ygitem_main_recommand_cell_smallhaier
				: R.layout.ygitem_main_recommand_cell_small;
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		// Negative values (MATCH_PARENT, WRAP_CONTENT) give no pixel size to scale from, so child
		// sizes are derived only from explicit sizes.
		if (params.width >= 0 && params.height >= 0) {
			resize(params);
		}
	}

	public XCSoftwareItem getCurrentItem() {
		return currentItem;
	}

	/**
	 * For lists of two or more, this is always entry 1, not the item after currentIndex. For
	 * shorter lists it is currentItem. listItem must be non-null.
	 */
	public XCSoftwareItem getnext() {
		return listItem.size() > 1 ? (listItem.size() == 1 ? listItem.get(0)
				: listItem.get(1)) : currentItem;
	}

	/**
	 * Always the first list entry, whichever item is on screen; throws if the list is empty or was
	 * never set.
	 */
	public XCSoftwareItem getnow() {
		return listItem.get(0);
	}

	private void init() {
		// Screen width drives the margin factors and the star bar height below.
		int screenwidth = UIUtils.getWidth();
		bg_app_default = GetBitmapUtils.getDrawable(mContext,
				R.drawable.bg_app_default, 2);
		bg_appbrief = GetBitmapUtils.getDrawable(mContext,
				R.drawable.bg_appbrief, 6);
		// Each bitmap is decoded once here and shared by the views set from it; clearFlipView
		// recycles them.
		icon_introremoteBt = GetBitmapUtils.readBitMap(getContext(),
				R.drawable.icon_introremote, null, 1);
		icon_introBt = GetBitmapUtils.readBitMap(getContext(),
				R.drawable.icon_intro, null, 1);
		yelloykuang = GetBitmapUtils.readBitMap(getContext(),
				R.drawable.yelloykuang, null, 1);
		icon_new = GetBitmapUtils.readBitMap(getContext(),
				R.drawable.icon_new, null, 1);
		icon_hot = GetBitmapUtils.readBitMap(getContext(),
				R.drawable.icon_hot, null, 1);
		icon_poster = GetBitmapUtils.readBitMap(getContext(),
				R.drawable.icon_poster, null, 1);
		icon_ad = GetBitmapUtils.readBitMap(getContext(),
				R.drawable.icon_ad, null, 1);
		allImageLoader = new AllImageLoader(getContext());
		currentPage = 0;
		// innerView comes from the superclass and must already hold the getViewLayout layout when
		// this runs.
		icon_intro = (ImageView) innerView.findViewById(R.id.icon_intro);
		icon_intro.setImageBitmap(icon_introBt);

		icon_intro2 = (ImageView) innerView.findViewById(R.id.icon_intro2);
		icon_intro2.setImageBitmap(icon_introBt);

		icon_introremote = (ImageView) innerView
				.findViewById(R.id.icon_introremote);
		icon_introremote.setImageBitmap(icon_introremoteBt);

		icon_introremote2 = (ImageView) innerView
				.findViewById(R.id.icon_introremote2);
		icon_introremote2.setImageBitmap(icon_introremoteBt);

		mContainer = (RelativeLayout) innerView.findViewById(R.id.container);
		game1 = (RelativeLayout) innerView.findViewById(R.id.game1);

		game1.setBackgroundDrawable(bg_app_default);
		game2 = (RelativeLayout) innerView.findViewById(R.id.game2);
		game2.setBackgroundDrawable(bg_app_default);

		tvItem1 = (TextView) innerView.findViewById(R.id.tvItem1);

		ivImage1 = (ImageView) innerView.findViewById(R.id.ivImage1);
		ivSideLogo1 = (ImageView) innerView.findViewById(R.id.ivSideLogo1);
		tvItem2 = (TextView) innerView.findViewById(R.id.tvItem2);

		ivImage2 = (ImageView) innerView.findViewById(R.id.ivImage2);
		ivSideLogo2 = (ImageView) innerView.findViewById(R.id.ivSideLogo2);
		ivStartMark1 = (ImageView) innerView.findViewById(R.id.ivStartMark1);

		ivStartMark2 = (ImageView) innerView.findViewById(R.id.ivStartMark2);
		star_info = (RatingBar) innerView.findViewById(R.id.star_info);
		star_info2 = (RatingBar) innerView.findViewById(R.id.star_info2);

		yelloyk1 = (ImageView) innerView.findViewById(R.id.yelloyk1);
		yelloyk1.setBackgroundDrawable(new BitmapDrawable(yelloykuang));
		yelloyk2 = (ImageView) innerView.findViewById(R.id.yelloyk2);
		yelloyk2.setBackgroundDrawable(new BitmapDrawable(yelloykuang));

		text_layout1 = (RelativeLayout) innerView
				.findViewById(R.id.text_layout);
		text_layout1.setBackgroundDrawable(bg_appbrief);
		text_layout2 = (RelativeLayout) innerView
				.findViewById(R.id.text_layout2);
		text_layout2.setBackgroundDrawable(bg_appbrief);
		// Margin factors scale with screen width. At width 1920, this branch passes 0.288, 0,
		// 0.288, 0.48; the isHerFlag branch passes 0.3456, 0, 0.3456, 0.576; the default passes
		// 0.4416, 0, 0.4416, 0.96. An exception only logs, leaving the layout's own margins.
		if (GlobalConsts.isSkyFlag) {
			try {
				UIUtils.setViewMarginPercent(text_layout1, 0.00015F * screenwidth,
						0, 0.00015F * screenwidth, 0.00025F * screenwidth);

				UIUtils.setViewMarginPercent(text_layout2, 0.00015F * screenwidth,
						0, 0.00015F * screenwidth, 0.00025F * screenwidth);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (GlobalConsts.isHerFlag) {
			try {
				UIUtils.setViewMarginPercent(text_layout1, 0.00018F * screenwidth,
						0, 0.00018F * screenwidth, 0.0003F * screenwidth);

				UIUtils.setViewMarginPercent(text_layout2, 0.00018F * screenwidth,
						0, 0.00018F * screenwidth, 0.0003F * screenwidth);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				UIUtils.setViewMarginPercent(text_layout1, 0.00023F * screenwidth,
						0, 0.00023F * screenwidth, 0.0005F * screenwidth);
				UIUtils.setViewMarginPercent(text_layout2, 0.00023F * screenwidth,
						0, 0.00023F * screenwidth, 0.0005F * screenwidth);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Rating bars are 1.8 percent of screen width tall, for example 34 px at width 1920 after
		// truncation.
		UIUtils.setViewSizeY(star_info, (int) (screenwidth * 0.018));
		UIUtils.setViewSizeY(star_info2, (int) (screenwidth * 0.018));
		DirectoryUtils.setTextSize(tvItem1, 32);
		DirectoryUtils.setTextSize(tvItem2, 32);

		int frameMargin = UIUtils.dipToPx(2);

	}

	/**
	 * Shows or hides the highlight frame on both faces together, so it matches whichever side is
	 * up.
	 */
	public void setKuang(boolean doroation) {
		if (doroation) {
			yelloyk1.setVisibility(View.VISIBLE);
			yelloyk2.setVisibility(View.VISIBLE);
		} else {
			yelloyk1.setVisibility(View.INVISIBLE);
			yelloyk2.setVisibility(View.INVISIBLE);
		}
	}

	private void resize(ViewGroup.LayoutParams params) {

		// The badge is 23.1 percent (77 × 0.003) of each tile dimension, truncated: a 400 × 300
		// tile gives a 92 × 69 badge.
		int w = (int) (params.width * 77 * 0.003);
		int h = (int) (params.height * 77 * 0.003);

		setComponentSize(ivSideLogo1, tvItem1, params, w, h);

		setComponentSize(ivSideLogo2, tvItem2, params, w, h);

		// Icons are square at 65 percent of the tile height on both axes, for example 195 px for
		// height 300.
		UIUtils.setViewSizeX(ivImage1, (int) (params.height * 0.65));
		UIUtils.setViewSizeY(ivImage1, (int) (params.height * 0.65));

		UIUtils.setViewSizeX(ivImage2, (int) (params.height * 0.65));
		UIUtils.setViewSizeY(ivImage2, (int) (params.height * 0.65));

		try {
			// The top margin is 11.1 percent of the height less 6 dp, for example 33 px minus
			// dipToPx(6) for height 300; a failure only logs.
			UIUtils.setViewMarginSize(ivImage2, 0, (int) (params.height * 0.111)
					- UIUtils.dipToPx(6), 0, 0);
			UIUtils.setViewMarginSize(ivImage1, 0, (int) (params.height * 0.111)
					- UIUtils.dipToPx(6), 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Both views must sit in a RelativeLayout, or the casts throw. The title strip gets 18 percent
	 * of the tile height, for example 54 px for 300, and its width is left alone.
	 */
	private void setComponentSize(ImageView vLogo, TextView vItem,
			ViewGroup.LayoutParams params, int w, int h) {

		RelativeLayout.LayoutParams rlpSide = (RelativeLayout.LayoutParams) vLogo
				.getLayoutParams();
		rlpSide.width = w;
		rlpSide.height = h;
		vLogo.setLayoutParams(rlpSide);

		int tvHeight = (int) (params.height * 0.18);
		RelativeLayout.LayoutParams rlpTv = (RelativeLayout.LayoutParams) vItem
				.getLayoutParams();
		rlpTv.height = tvHeight;
		vItem.setLayoutParams(rlpTv);
	}

	/**
	 * Both branches rotate 0 to 90 degrees; only the position passed on differs. SwapViews uses it
	 * to fill game2 when leaving page 0 and game1 when leaving page 1.
	 */
	public void doRotation() {
		if (currentPage == 0) {
			applyRotation(0, 0, 90);
		} else {
			applyRotation(-1, 0, 90);
		}
	}

	/**
	 * Runs the first half of a flip, turning the container about its centre until edge-on over 250
	 * ms while speeding up. setFillAfter holds it edge-on until SwapViews starts the second half,
	 * and the listener carries position into that half. The centre comes from the current size, so
	 * it is 0 before layout.
	 */
	private void applyRotation(int position, float start, float end) {
		final float centerX = mContainer.getWidth() * 0.5f;
		final float centerY = mContainer.getHeight() * 0.5f;

		Rotate3dAnimation rotation = null;
		if (rotation == null) {
			rotation = new Rotate3dAnimation(start, end, centerX, centerY,
					50.0f, true);
		}
		rotation.setDuration(250);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(position));
		mContainer.startAnimation(rotation);
	}

	/**
	 * Links the two halves of a flip. While the first half runs, the view cannot take focus. When
	 * it ends, focusability returns and the swap is posted to the container's queue instead of
	 * running inside the animation callback.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		private final int mPosition;

		private DisplayNextView(int position) {
			mPosition = position;
		}

		@Override
		public void onAnimationStart(Animation animation) {
			flipView.setFocusable(false);

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			flipView.setFocusable(true);
			mContainer.post(new SwapViews(mPosition));

		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}

	private final class SwapViews implements Runnable {
		private final int mPosition;

		public SwapViews(int position) {
			mPosition = position;
		}

		public void run() {
			final float centerX = mContainer.getWidth() * 0.5f;
			final float centerY = mContainer.getHeight() * 0.5f;

			Rotate3dAnimation rotation = null;
			// With items, it takes the entry at currentIndex, fills the hidden face, shows it and
			// advances the index. With a null or empty list it only plays the return half, so the
			// container ends flat with unchanged content.
			if (listItem != null && listItem.size() > 0) {

				// setGames leaves currentIndex at 1 even for a one-entry list, and this resets it
				// to 0 before the lookup.
				if (currentIndex > listItem.size() - 1) {
					currentIndex = 0;
				}
				currentItem = listItem.get(currentIndex);
				// -1 comes from a flip leaving page 1; any other value fills and shows game2.
				if (mPosition != -1) {
					isfoucesd = true;
					flagisadv = true;
					tvItem2.setText(currentItem.name);
					text_layout2.setVisibility(View.VISIBLE);
					star_info2.setRating(currentItem.score);
					// Clears the old badge first, so an item with no tag bits shows none.
					ivSideLogo2.setBackgroundDrawable(null);

					// Same bit tests as setGames, except bit 3 is reached here only when bits 1
					// and 2 are clear, so status 13 keeps the hot icon on this path.
					if (typeTag(
							  1,
							  Integer.parseInt(String
									  .valueOf(currentItem.status)))) {
						   if (typeTag(
									  2,
									  Integer.parseInt(String
											  .valueOf(currentItem.status)))) {
							ivSideLogo2.setBackgroundDrawable(new BitmapDrawable(UntilTools.readBitMap(getContext(), R.drawable.icon_recommend)));

                            }
						   else if (typeTag(
								  3,
								  Integer.parseInt(String
										  .valueOf(currentItem.status)))) {
							   ivSideLogo2.setBackgroundDrawable(new BitmapDrawable(UntilTools.readBitMap(getContext(), R.drawable.icon_hot)));
						   }

						   else if (typeTag(
									  4,
									  Integer.parseInt(String
											  .valueOf(currentItem.status)))) {
							   ivSideLogo2.setBackgroundDrawable(new BitmapDrawable(UntilTools.readBitMap(getContext(), R.drawable.icon_freetime)));

							  }
					}

					  if (currentItem.status == 4) {
			 				flagisadv = false;
							ivSideLogo2.setBackgroundDrawable(new BitmapDrawable(UntilTools.readBitMap(getContext(), R.drawable.icon_poster)));

						}
						  else if (currentItem.status == 9) {
							  flagisadv = false;
							   ivSideLogo2.setBackgroundDrawable(new BitmapDrawable(UntilTools.readBitMap(getContext(), R.drawable.icon_ad)));

						}

					allImageLoader.DisplayImage("http://data.tvshop.example/tvstore/"
							+ currentItem.icon, ivImage2,
							XCDirectoryUtils.PATH_LAUNCHER_ICON_s);
					game1.setVisibility(View.GONE);
					game2.setVisibility(View.VISIBLE);
					game2.requestFocus();
					if (rotation == null) {
						// The second half runs 270 to 360 degrees, so the new face turns in from
						// edge-on to flat.
						rotation = new Rotate3dAnimation(270, 360, centerX,
								centerY, 310.0f, false);
					}
					currentPage = 1;
				} else {
					isfoucesd = false;
					flagisadv = true;
					tvItem1.setText(currentItem.name);
					text_layout1.setVisibility(View.VISIBLE);
					star_info.setRating(currentItem.score);
					ivSideLogo1.setBackgroundDrawable(null);

					if (typeTag(
							  1,
							  Integer.parseInt(String
									  .valueOf(currentItem.status)))) {
						   if (typeTag(
									  2,
									  Integer.parseInt(String
											  .valueOf(currentItem.status)))) {
							ivSideLogo1.setBackgroundDrawable(new BitmapDrawable(UntilTools.readBitMap(getContext(), R.drawable.icon_recommend)));

						   }
						   else if (typeTag(
								  3,
								  Integer.parseInt(String
										  .valueOf(currentItem.status)
										  	))) {
							   ivSideLogo1.setBackgroundDrawable(new BitmapDrawable(UntilTools.readBitMap(getContext(), R.drawable.icon_hot)));
						      }

						   else if (typeTag(
									  4,
									  Integer.parseInt(String
											  .valueOf(currentItem.status)))) {
							   ivSideLogo1.setBackgroundDrawable(new BitmapDrawable(UntilTools.readBitMap(getContext(), R.drawable.icon_freetime)));

							  }
					}
					  if (currentItem.status == 4) {
		                	flagisadv = false;
							ivSideLogo1.setBackgroundDrawable(new BitmapDrawable(UntilTools.readBitMap(getContext(), R.drawable.icon_poster)));

						}
						  else if (currentItem.status == 9) {
				 		   flagisadv = false;
							   ivSideLogo1.setBackgroundDrawable(new BitmapDrawable(UntilTools.readBitMap(getContext(), R.drawable.icon_ad)));

						}

					allImageLoader.DisplayImage("http://data.tvshop.example/tvstore/"
							+ currentItem.icon, ivImage1,
							XCDirectoryUtils.PATH_LAUNCHER_ICON_s);
					game2.setVisibility(View.GONE);
					game1.setVisibility(View.VISIBLE);
					game1.requestFocus();
					if (rotation == null) {
						rotation = new Rotate3dAnimation(270, 360, centerX,
								centerY, 310.0f, false);
					}
					currentPage = 0;
				}

				// Advances cyclically. With three entries the index after setGames goes 1, 2, 0,
				// so successive flips show entries 1, 2, 0, 1 and so on, alternating faces each
				// time.
				currentIndex = currentIndex + 1;
				if (currentIndex > listItem.size() - 1) {
					currentIndex = 0;
				}
				rotation.setDuration(250);
				rotation.setFillAfter(true);
				rotation.setInterpolator(new DecelerateInterpolator());
				mContainer.startAnimation(rotation);

				// The listener hears about the new item after its return animation has started.
				if (softwareRoation != null) {
					softwareRoation.onSoftwareItemRoation(currentItem);
				}
			} else {
				if (rotation == null) {
					rotation = new Rotate3dAnimation(270, 360, centerX,
							centerY, 310.0f, false);
				}
				rotation.setDuration(250);
				rotation.setFillAfter(true);
				rotation.setInterpolator(new DecelerateInterpolator());
				mContainer.startAnimation(rotation);

			}
		}
	}

	@Override
	protected int getBackground(boolean isFocused) {
		// Gives the base class the drawable for the focused or unfocused state.
		return isFocused ? R.drawable.bg_app_default2test : R.drawable.bg_app_default;
	}

	@Override
	protected int setSwitchScale() {
		// Reports 1 to the base class in my-game mode, else 0.
		return is_my_game ? 1 : 0;
	}

	@Override
	protected int getBackgroundResId() {
		// Tells the base class which face's id matches the visible face.
		return isfoucesd ? R.id.game2 : R.id.game1;
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

		Log.e("direction=", new StringBuilder(String.valueOf(direction)).toString());

		// On gaining focus, the callback clears star marks first, then this view shows its own.
		// Ratings show only for items that are not posters or ads, and only outside my-game mode.
		if (gainFocus) {
			if (mutaxCallback != null) {
				mutaxCallback.cleanAllStarMark();
			}
			ivStartMark1.setVisibility(View.VISIBLE);
			ivStartMark2.setVisibility(View.VISIBLE);
			if (flagisadv) {
				if (!is_my_game) {
			 	star_info.setVisibility(View.VISIBLE);
			    star_info2.setVisibility(View.VISIBLE);
				} else {
					star_info.setVisibility(View.GONE);
					star_info2.setVisibility(View.GONE);

				}
			}else {
				star_info.setVisibility(View.GONE);
				star_info2.setVisibility(View.GONE);
			}

		}else{
			// Losing focus flips the tile to its next item only when a callback exists, reports
			// that not all focus is lost, and the list has more than one entry. Marks are hidden
			// first so they are not shown during the turn.
			if (mutaxCallback != null && !mutaxCallback.isAllFocusLost()) {
				if (listItem !=null && listItem.size() > 1) {
					//list只有一个时，不执行下面这段
					hideStarMark();
					doRotation();
				}
			}

			// Ratings are hidden after any focus loss, whether or not a flip started.
			star_info.setVisibility(View.GONE);
			star_info2.setVisibility(View.GONE);
		}


		// The listener gets currentItem, which after a flip is the item now visible.
		if (gainFocus) {
			if (softwareItemListener != null) {
				softwareItemListener.onSoftwareItemFocused(currentItem);
			}
		}
	}

	/**
	 * Hides marks and ratings on both faces; onFocusChanged calls it before a flip.
	 */
	public void hideStarMark() {
		ivStartMark1.setVisibility(View.GONE);
		ivStartMark2.setVisibility(View.GONE);
		star_info.setVisibility(View.GONE);
		star_info2.setVisibility(View.GONE);
	}

	/**
	 * Told which item is showing whenever the view gains focus.
	 */
	public interface SoftwareItemListener {
		public void onSoftwareItemFocused(XCSoftwareItem item);
	}

	/**
	 * Told the new item each time a flip with a non-empty list swaps faces.
	 */
	public interface SoftwareRoation {
		public void onSoftwareItemRoation(XCSoftwareItem item);
	}

	/**
	 * isAllFocusLost gates flipping on focus loss; cleanAllStarMark runs before this view shows
	 * its marks.
	 */
	public interface MutaxCallback {
		public boolean isAllFocusLost();

		public void cleanAllStarMark();
	}

	/**
	 * Drops the two drawables and recycles the bitmaps decoded in init. Views set in init still
	 * refer to some of these bitmaps, and a recycled Bitmap cannot be drawn, so this belongs after
	 * the view is no longer displayed. System.gc only requests a collection.
	 */
	public void clearFlipView() {
		bg_app_default = null;

		bg_appbrief = null;
		icon_introremoteBt.recycle();
		icon_introBt.recycle();
		yelloykuang.recycle();
		icon_new.recycle();
		icon_hot.recycle();
		icon_poster.recycle();
		icon_ad.recycle();

		System.gc();

	}

	/**
	 * Tests bit typeStart − 1 of type, counting from 1. typeTag(3, 5) masks 5 (binary 101) with 4
	 * and returns true; typeTag(2, 5) masks with 2 and returns false. A null type throws on
	 * unboxing.
	 */
	private boolean typeTag(int typeStart, Integer type) {
		int typeval = 1 << (typeStart - 1);

		return (typeval == (type & typeval)) ? true : false;
	}

}
