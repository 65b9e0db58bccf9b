/*
 * Shows a dropdown list over an anchor view and lets the user pick one entry from a list of maps
 * keyed "leftinfo" and "rightinfo". The constructor inflates the layout and wires the list through
 * getPopview. show then sizes the popup in popShow and places it at the anchor's screen position.
 * Picking a row copies its left text into editPop, parses its right value as a bind id and passes
 * it to the fragment. Closing without a pick moves focus back to the keypad.
 */
package com.ixsario.center.utils;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.fensadex.utils.UIUtils;
import com.ixsario.MyAccount.MySimpleAdapter;
import com.ixsario.MyAccount.UntilTools;
import com.ixsario.center.component.XCKeyPad;
import com.ixsario.center.fragment.AllPhoneChargeFragment;

import java.nio.channels.IllegalSelectorException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyPopwindowcmbc extends PopupWindow {

	/**
	 * The popup that is actually displayed; show and popShow work on this inner window, not on
	 * this object's own PopupWindow state.
	 */
	private PopupWindow window;
	private Context context;
	private WindowManager windowManager;
	private LayoutInflater inflater;
	private View contView;
	private int width;
	private int height;
	private TextView pop_mobilenum;
	private ListView listView;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();;

	private View anchor;
	private TextView editPop;
	MySimpleAdapter adapter;
	private XCKeyPad keypad;
	AllPhoneChargeFragment haha;
	private int bindid;
	/**
	 * Set by a row click before dismiss, so the dismiss listener can tell a selection from a
	 * cancel.
	 */
	boolean clickItem;

	public MyPopwindowcmbc(AllPhoneChargeFragment aha, View anchor,
			TextView editPop, int width, int height,
			List<Map<String, Object>> list, int bindidtext, XCKeyPad keypad) {
		super(anchor);
		this.anchor = anchor;
		this.haha = aha;
		this.editPop = editPop;
		this.width = width;
		this.height = height;
		window = new PopupWindow(anchor.getContext());
		this.list = list;
		this.bindid = bindidtext;
		this.keypad = keypad;
		// Outside touches close the popup and are consumed; every other touch passes through to
		// the content.
		window.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					window.dismiss();

					return true;
				}
				return false;
			}
		});
		context = anchor.getContext();

		windowManager = (WindowManager) context.getSystemService("window");
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contView = inflater.inflate(R.layout.popwindow_cmbc, null);
		// 设置显示内容
		setContentView(contView);
		getPopview();
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Only a close without a row pick hands focus back to the keypad, in both normal
				// and touch mode.
				if (!clickItem) {
					keypad.requestFocus();
					keypad.requestFocusFromTouch();
				}
			}
		});

	}

	void getPopview() {
		pop_mobilenum = (TextView) contView.findViewById(R.id.pop_mobilenum);

		// The header row gets the anchor's height plus 2, so it covers the anchor once the popup
		// is placed at the anchor's top-left; the anchor must already be laid out here, or its
		// height reads 0.
		UIUtils.setViewSizeY(pop_mobilenum, anchor.getHeight() + 2);
		listView = (ListView) contView.findViewById(R.id.cmbc_listview);
		UntilTools.setBackBitMap(context, listView,
				R.drawable.background_forexchange);

		adapter = new MySimpleAdapter(context, list, R.layout.item_cmbclist,
				new String[] { "leftinfo", "rightinfo" }, new int[] {
						R.id.cmbc_numtv, R.id.cmbc_status },
				new MySimpleAdapter.AdapterListener() {

					@Override
					public void addListener(int position, View convertView,
							Object... objects) {
						TextView tv = (TextView) convertView
								.findViewById(R.id.cmbc_numtv);
						// Each row's number text is sized to the anchor's height minus 12, e.g. 60
						// for an anchor 72 high.
						UIUtils.setViewSizeY(tv, anchor.getHeight() - 12);
					}

				});

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				editPop.setText("" + list.get(arg2).get("leftinfo"));
				// rightinfo must convert to an integer string, otherwise parseInt throws
				// NumberFormatException inside the click handler.
				bindid = Integer.parseInt(list.get(arg2).get("rightinfo")
						.toString());
				haha.setBindid2(bindid);

				Log.e("bindidS", bindid + "");
				clickItem = true;
				window.dismiss();
			}

		});

		// Tapping the header, which sits over the anchor, closes the popup the same way as a
		// cancel.
		pop_mobilenum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();

			}
		});

	}

	public void show() {
		popShow();
		int xPos, yPos;
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		xPos = location[0];
		yPos = location[1];
		// With NO_GRAVITY the coordinates are absolute screen positions, so the popup's top-left
		// lands on the anchor's top-left.
		window.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);

	}

	public void popShow() {
		if (contView == null) {
			throw new IllegalSelectorException();
		}

		window.setWidth(width + 2);
		// Height covers the list height plus the anchor-high header and 7 more, e.g. height 300
		// with a 48-high anchor gives 355.
		window.setHeight(height + anchor.getHeight() + 7);
		window.setTouchable(true);
		// Focusable lets the list take key input; outside-touchable together with the touch
		// interceptor turns outside taps into dismissal.
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		// 加载透明背景
		window.setBackgroundDrawable(anchor.getResources().getDrawable(
				R.drawable.transparent));
		window.setContentView(contView);
	}

}
