/*
 * Title-bar widget that inflates its own layout, rotates a list of strings through a marquee text
 * view, loads a remote logo image and shows a device bitmap. The device and network image views
 * are held in static fields, so the static setDevices can reach a bar without a reference to it.
 * Those fields are re-pointed on attach and cleared on detach. The marquee advances only when a
 * message with what == 1 reaches hTask, so whoever sends those messages sets the pace.
 */
package com.ixsario.center.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.fensadex.devlib.component.VTextView;
import com.fensadex.utils.AllImageLoader;
import com.fensadex.utils.UIUtils;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.center.service.UninstallService;
import com.ixsario.center.utils.DirectoryUtils;
import com.ixsario.center.utils.SystemUtils;
import com.ixsario.center.utils.XCDirectoryUtils;

import java.util.List;

public class XCTitleBar extends RelativeLayout {

	public XCTitleBar(Context context) {
		super(context);
		init();
	}

	public XCTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public XCTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	View innerView = null;
	ImageView ivLogo;
	VTextView tvMarqueeAdv;
	TextView tvMyDevice;
	/**
	 * Shared by every instance; init, attach and detach decide which bar's views these point at.
	 */
	public static ImageView ivDevice;
	public static ImageView ivNetwork;

	private void init() {
		// Inflated with a null root, so the XML root's layout params are dropped and MATCH_PARENT
		// (-1) params are set before adding.
		innerView = inflate(getContext(), R.layout.comp_title_bar, null);
		innerView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
		this.addView(innerView);

		tvMarqueeAdv = (VTextView) innerView.findViewById(R.id.tvMarqueeAdv);
		tvMyDevice = (TextView) innerView.findViewById(R.id.tvMyDevice);
		ivDevice = (ImageView) innerView.findViewById(R.id.ivDevice);
		ivNetwork = (ImageView) innerView.findViewById(R.id.ivNetwork);

		DirectoryUtils.setTextSize(tvMyDevice, 32);

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Re-points the static views at this bar, so the most recently attached bar is the one
		// setDevices updates.
		ivDevice = (ImageView) innerView.findViewById(R.id.ivDevice);
		ivNetwork = (ImageView) innerView.findViewById(R.id.ivNetwork);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clears only when the static still refers to this bar's view, so detaching an older bar
		// does not drop a newer bar's reference.
		if (ivDevice == innerView.findViewById(R.id.ivDevice)) {
			ivDevice = null;
		}
		if (ivNetwork == innerView.findViewById(R.id.ivNetwork)) {
			ivNetwork = null;
		}
	}

	public void setVTextViewHeight(int x) {
		UIUtils.setViewSizeY(tvMarqueeAdv, x);
	}

	public void setivLogo(String url, Context context) {
		ivLogo = (ImageView) innerView.findViewById(R.id.ivLogo);
		// Each call makes a new loader and looks ivLogo up again; when the check below fails, the
		// logo keeps whatever it showed before.
		AllImageLoader imageLoader = new AllImageLoader(context);
		// only load the logo when enough storage is available
		if (SystemUtils.getDataAvailable() > 40) {
			imageLoader.DisplayImage("http://data.appcenter.example/tvstore/" + url, ivLogo,
					XCDirectoryUtils.PATH_LAUNCHER_ICON_s);
		}
	}

	public void setTextSize(int size) {
	}

	List<String> listText = null;
	int itemIndex = 0;

	/**
	 * Restarts the rotation at the first entry; the caller's list is held by reference.
	 */
	public void setTexts(List<String> texts) {
		listText = texts;
		itemIndex = 0;
	}

	/**
	 * Built with no Looper argument, so it runs on the thread that constructed the view. Each what
	 * == 1 message shows listText[itemIndex] and steps the index with wrap-around: with three
	 * texts it shows 0, 1, 2, 0.
	 */
	public Handler hTask = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				tvMarqueeAdv.next();
				if (listText != null && listText.size() > 0) {
					tvMarqueeAdv.setText(listText.get(itemIndex));
					itemIndex++;
					if (itemIndex > listText.size() - 1) {
						itemIndex = 0;
					}

				}
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Picks a device id: the flag forces DEVICESID; otherwise DEVICESID is used when positive,
	 * else DEVICESID_DEFAULT (flag false and DEVICESID 0 give the default). A null bitmap leaves
	 * the image unchanged, and any exception, such as a null ivDevice when no bar is attached, is
	 * caught and ignored.
	 */
	public static void setDevices() {
		try {
			if (UninstallService.getInstance() != null) {
				Bitmap bmpDevice = null;
				if (GlobalConsts.IsDeviceFlag) {
					Log.e("setDevices", "GlobalConsts.IsDeviceFlag");
					bmpDevice = UninstallService.getInstance().getDevicesBitmap(
							GlobalConsts.DEVICESID);
					if (bmpDevice != null) {
						ivDevice.setImageBitmap(bmpDevice);
					}
				} else {
					if (GlobalConsts.DEVICESID > 0) {
						Log.e("setDevices", "GlobalConsts.DEVICESID>0");
						bmpDevice = UninstallService.getInstance().getDevicesBitmap(
								GlobalConsts.DEVICESID);
						if (bmpDevice != null) {
							ivDevice.setImageBitmap(bmpDevice);
						}
					} else {
						Log.e("setDevices", "GlobalConsts.DEVICESID_DEFAULT");
						bmpDevice = UninstallService.getInstance().getDevicesBitmap(
								GlobalConsts.DEVICESID_DEFAULT);
						if (bmpDevice != null) {
							ivDevice.setImageBitmap(bmpDevice);
						}
					}
				}
			}

		} catch (Exception e) {
		}
	}

}
