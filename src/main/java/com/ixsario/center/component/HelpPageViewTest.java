/*
 * A help page built from a HandleType loaded from files. When typeFlag is true, it shows the
 * type's background, then places a key image and a text label for each key that has non-empty text
 * in the map. Positions given in 1920×1080 units are scaled to the screen. When typeFlag is false,
 * it only shows the image at imagePath. Labels are tagged with their key code, and processKey sets
 * a label's color as its key goes down and resets it as the key comes up, using colors from the
 * stored HandleType.
 */
package com.ixsario.center.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.fensadex.utils.UIUtils;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.center.unzip.HandleType;
import com.ixsario.center.utils.DirectoryUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

public class HelpPageViewTest extends RelativeLayout {
	View innerView;
	ImageView ivBackground;
	ImageView ivOverlay;
	RelativeLayout layCanvas;
	HandleType handleType;
	int helpType;
	int pageIndex;
	/**
	 * Holds the key color last read by processKey; zero means no color, and then the label is left
	 * unchanged.
	 */
	int color = 0x00000000;

	public HelpPageViewTest(Context context) {
		super(context);
		init();
	}

	public HelpPageViewTest(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HelpPageViewTest(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		innerView = inflate(getContext(), R.layout.vp_help, null);
		innerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		addView(innerView);

		ivBackground = (ImageView) innerView.findViewById(R.id.ivBackground);
		ivOverlay = (ImageView) innerView.findViewById(R.id.ivOverlay);
		layCanvas = (RelativeLayout) innerView.findViewById(R.id.layCanvas);
	}

	public int getPageIndex() {
		return pageIndex;
	}

	/**
	 * Every exception is caught and logged, so a failure leaves a partly built page.
	 */
	public void buildPage(String imagePath, HandleType hanType, Boolean typeFlag, HashMap<Integer, String> hashMap) {
		try {
			buildUI(imagePath, hanType, typeFlag, hashMap);
		} catch (Exception e) {
			Log.e("HelpPageViewTest", "buildPage failed", e);
		}
	}

	private void buildUI(String imagePath, HandleType hanType, Boolean typeFlag, HashMap<Integer, String> hashMap) {

		// typeFlag is a Boolean, so a null value throws on unboxing here and buildPage catches it.
		if (typeFlag) {
			if (hanType != null) {
				handleType = hanType;
			} else {
				return;
			}
			layCanvas.removeAllViews();
			// The file name is appended straight to RelativePath, so that path needs its trailing
			// separator; a missing or relative file leaves the background null.
			File f = new File(hanType.RelativePath + hanType.backGround);
			Bitmap b = null;
			if (f.exists() && f.isAbsolute()) {
				b = readBitMap(f);
			}
			Log.e("新", "hanType.backGround----" + hanType.backGround);

			ivBackground.setImageBitmap(b);
			// Screen heights from 651 to 720 are treated as 720, so a 672-pixel height scales like
			// 720.
			int sw = UIUtils.getWidth();
			int sh = UIUtils.getHeight();
			if (sh > 650 && sh < 721) {
				sh = 720;
			}
			if (hanType.handleTypeKeysMap != null && hanType.handleTypeKeysMap.size() > 0) {// 图片
				if (hashMap != null && hashMap.size() > 0) {
					Iterator<Integer> iter = hanType.handleTypeKeysMap.keySet().iterator();
					// This pass walks the handle map's keys and draws an image only for keys whose
					// text in hashMap is non-empty.
					while (iter.hasNext()) {
						int key_s = iter.next();
						if (hashMap.get(key_s) != null && !hashMap.get(key_s).equals("")) {
							if (hanType.handleTypeKeysMap.get(key_s) != null) {
								if (hanType.handleTypeKeysMap.get(key_s).handleTypePos != null && hanType.handleTypeKeysMap.get(key_s).handleTypePos.pos_name != null
										&& !hanType.handleTypeKeysMap.get(key_s).handleTypePos.pos_name.equals("")) {
									// Matches ".png" or ".jpg" anywhere in the name, not just at
									// its end.
									if (hanType.handleTypeKeysMap.get(key_s).handleTypePos.pos_name.indexOf(".png") != -1 || hanType.handleTypeKeysMap.get(key_s).handleTypePos.pos_name.indexOf(".jpg") != -1) {
										ImageView imageView = new ImageView(getContext());
										File f_s = new File(hanType.RelativePath + hanType.handleTypeKeysMap.get(key_s).handleTypePos.pos_name);
										Bitmap b_s = null;
										if (f_s.exists() && f_s.isAbsolute()) {
											b_s = readBitMap(f_s);
										}
										imageView.setImageBitmap(b_s);
										int left = hanType.handleTypeKeysMap.get(key_s).handleTypePos.pos_x;
										int top = hanType.handleTypeKeysMap.get(key_s).handleTypePos.pos_y;
										RelativeLayout.LayoutParams rllp1 = null;
										if (b_s != null && b_s.getWidth() > 0 && b_s.getHeight() > 0) {
											// The multiplication comes before the integer
											// division: a 241×208 bitmap on 1280×720 becomes
											// 160×138.
											rllp1 = new RelativeLayout.LayoutParams(b_s.getWidth() * sw / 1920, b_s.getHeight() * sh / 1080);
										} else {
											// When no bitmap was decoded, this default size in
											// 1920×1080 units is used.
											rllp1 = new RelativeLayout.LayoutParams(241 * sw / 1920, 208 * sh / 1080);
										}
										if (GlobalConsts.isSkyFlag) {
											rllp1.topMargin = top * sh / 1080 + 36;
										} else {
											rllp1.topMargin = top * sh / 1080;
										}
										rllp1.leftMargin = left * sw / 1920;
										imageView.setLayoutParams(rllp1);
										layCanvas.addView(imageView);
									}
								}
							}
						}
					}
				}
			}
			if (hashMap != null && hashMap.size() > 0) {
				try {
					if (hanType != null && hanType.handleTypeKeysMap != null) {

						// the last character of each text is its alignment; it is kept when it can't be parsed
						int position = 0;
						Iterator<Integer> iter = hashMap.keySet().iterator();
						while (iter.hasNext()) {
							// This pass walks hashMap's keys instead; a key missing from the
							// handle map is skipped. A key with a null handleTypeText throws, and
							// the outer catch drops the labels not yet added.
							int key = iter.next();
							if (hanType.handleTypeKeysMap.get(key) != null) {
								int left = hanType.handleTypeKeysMap.get(key).handleTypeText.textview_x;
								int top = hanType.handleTypeKeysMap.get(key).handleTypeText.textview_y;
								String cont = hashMap.get(key);
								try {
									Log.e("位置", new StringBuilder(String.valueOf(cont.charAt(cont.length() - 1))).toString());
									// For "Jump2" the position is 2 (centered); a null text throws
									// here, is caught, and is then skipped by the check below.
									position = Integer.valueOf(new StringBuilder(String.valueOf(cont.charAt(cont.length() - 1))).toString());
								} catch (Exception e1) {
									e1.printStackTrace();
								}
								if (cont != null && !cont.equals("")) {
									TextView tv = new TextView(getContext());
									// The label box is 220×60 in 1920×1080 units, so 146×40 on a
									// 1280×720 screen.
									RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(220 * sw / 1920, 60 * sh / 1080);
									if (GlobalConsts.isSkyFlag) {
										rllp.leftMargin = left * sw / 1920 + 16;
										rllp.topMargin = top * sh / 1080 + 30;
									} else {
										rllp.leftMargin = left * sw / 1920;
										rllp.topMargin = top * sh / 1080 - 4;
									}
									tv.setLayoutParams(rllp);
									switch (position) {
									case 1:
										tv.setGravity(Gravity.LEFT);
										break;
									case 2:
										tv.setGravity(Gravity.CENTER);
										break;
									case 3:
										tv.setGravity(Gravity.RIGHT);
										break;
									default:
										tv.setGravity(Gravity.CENTER);
										break;
									}
									DirectoryUtils.setTextSize(tv, 40);
									try {
										// Drops the trailing alignment character, so "Jump2" shows
										// "Jump"; the text is non-empty here, so the substring is
										// never negative.
										tv.setText(cont.substring(0, cont.length() - 1));
									} catch (Exception e) {
									}
									// The Integer key is unboxed and compared with the key code in
									// processKey.
									tv.setTag(key);
									layCanvas.addView(tv);
								}
							}
						}
					}
				} catch (Exception e) {
				}
			}
		} else {
			// Without a handle type, only the image at imagePath is shown, and no labels are
			// cleared or added.
			Log.e("新", "不需要适配imagePath-------" + imagePath);
			File f = new File(imagePath);
			Bitmap b = null;
			if (f.exists() && f.isAbsolute()) {
				Log.e("新", "exit----------");
				b = readBitMap(f);
			}
			Log.e("新", "b----------" + b);
			ivBackground.setImageBitmap(b);
		}

	}

	/**
	 * RGB_565 keeps no alpha and uses two bytes per pixel; decodeFile returns null when the file
	 * can't be decoded.
	 */
	private Bitmap readBitMap(File f) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		Bitmap bit = BitmapFactory.decodeFile(f.getAbsolutePath(), opt);
		return bit;
	}

	public void processKey(int keyCode, boolean isDown) {
		Log.e("onGetNewArguments", "processKey");
		Log.e("onGetNewArguments", "keyCode" + keyCode);
		Log.e("onGetNewArgument", "isDown" + isDown);
		for (int i = 0; i < layCanvas.getChildCount(); i++) {
			if (layCanvas.getChildAt(i) instanceof TextView) {
				// Every TextView on the canvas comes from buildUI with an Integer key tag, so this
				// cast and unboxing hold for them.
				if ((Integer) layCanvas.getChildAt(i).getTag() == keyCode) {
					if (handleType != null && handleType.handleTypeKeysMap != null && handleType.handleTypeKeysMap.size() > 0) {
						// The key's text color is used when pressed and handleType.color when
						// released, and only when both are non-zero; without a key map, yellow and
						// white are used.
						color = handleType.handleTypeKeysMap.get(keyCode).handleTypeText.textview_color;
						if (color != 0x00000000 && handleType.color != 0x00000000) {
							((TextView) layCanvas.getChildAt(i)).setTextColor(isDown ? color : handleType.color);
						}
					} else {
						((TextView) layCanvas.getChildAt(i)).setTextColor(isDown ? 0xffffff00 : 0xffffffff);
					}
				}
			}
		}
	}

	/**
	 * Same slash rule as in HelpPageView: the text after the last "/", or the whole string when
	 * there is none.
	 */
	public static String extractFileNameFromURL(String url) {
		return url.substring(url.lastIndexOf("/") + 1);
	}
}
