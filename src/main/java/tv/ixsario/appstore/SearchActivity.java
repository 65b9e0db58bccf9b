/*
 * Runs the app-store search screen on a TV. It requests pages of app listings filtered by keyword,
 * category, upload date, score and price, shows them in a grid with a page label, and starts a
 * download when a grid item is clicked. Results arrive either as a parsed array through
 * handleResponse or as raw JSON through handlerResonse. Both paths store app_infos and the page
 * numbers, then post message 1, which handleMessage turns into a new adapter and an icon load;
 * messages 112 and 113 toggle the progress spinner and the empty-result image. D-pad focus is
 * moved by hand through focus_index, and typed keywords come back from TheKeyActivity through the
 * static searchStr and SEARCHAR.
 */
package tv.ixsario.appstore;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.android.applicationxc.R;

import com.ixsario.android.launcher.entity.AppCatgoryItem;
import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.android.recommend.pay.BuyGameActivity;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.ixsario.appstore.adapter.AppsGridAdapter;
import tv.ixsario.appstore.logic.Request;
import tv.ixsario.appstore.model.AppInfoItem;
import tv.ixsario.appstore.user.GetUserInfo;
import tv.ixsario.appstore.user.UserInfoTable;

public class SearchActivity extends BaseActivity implements View.OnClickListener{
	private TextView input;
	/**
	 * Starts as 2, the value of CAPTION_SEARCH. The text and caption buttons only switch this
	 * value, and the next request that is sent picks it up.
	 */
	private int searchType = 2;
	private AppInfoItem[] app_infos;
	private AppCatgoryItem[] catgorys;
	/**
	 * Page numbers are 1-based. Responses overwrite pageIndex and pageCount, and an empty result
	 * sets both to 0, so the page buttons are then inert.
	 */
	private int pageIndex = 1;
	private int pageSize = 12;
	private int orderType = 0;
	private int pageCount = 1;
	/**
	 * -1 matches the "all" entry that the category popup puts first in its id list.
	 */
	private int catgoryId = -1;
	/**
	 * For date, score and price, 1 is the id of the leading "all" option in each filter popup, so
	 * these defaults mean no filtering.
	 */
	private int date = 1;
	private int score = 1;
	private int price = 1;
	private static final int TEXT_SEARCH = 1;
	private static final int CAPTION_SEARCH = 2;
	private Button text_search;
	private Button caption_search;
	private GridView gv;
	private PopupWindow mPopupWindow;
	private Button return_btn;
	private Button catgory_btn;
	private Button date_btn;
	private Button price_btn;
	private Button score_btn;
	private Button clean_btn;
	private Button prepage_btn;
	private Button nextpage_btn;
	private final int DATE_DIALOG_FROM = 1;
	private final int DATE_DIALOG_TO = 2;
	/**
	 * Minimum gap in milliseconds between handled non-back key presses; closer repeats are
	 * swallowed in onKeyDown.
	 */
	public static final long SPLIT = 200;
	/**
	 * Virtual focus position: 1 to 9 are the fixed controls in the order handled by focusshow, and
	 * 10 or more is grid child (focus_index - 10).
	 */
	private int focus_index = 1;
	private long lastTime =-1;
	private long download_lastTime =-1;
	private GetUserInfo getUserInfo=null;
	private UserInfoTable usertable_login;
	/**
	 * Set in onCreate, so getInstance returns the most recently created search screen, or null
	 * before the first one.
	 */
	private static SearchActivity instance;
	private long time=0; 
	/**
	 * Handoff with the keyword screen: the input click sets SEARCHAR to 1 and clears searchStr,
	 * and settheedittext runs a search on resume only when both are set, then resets them.
	 */
	public  static String searchStr;   
	public  static int SEARCHAR=0;
	private View searcha_activity_btn;
	public static SearchActivity getInstance(){
		return instance;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The progress message is posted before initialData sends the first request, so the
		// spinner covers the grid until a response calls sendmsg(false).
		this.setContentView(R.layout.search_layout);
		sendmsg(true);
		instance = SearchActivity.this;
		this.searcha_activity_btn=this.findViewById(R.id.searcha_activity_btn);
		// The first request passes an empty keyword literally, so it can run before initViews has
		// looked up the input view.
		initialData();
		initViews();
	}
	private HashMap<Integer, Button> btn_hashmap = new HashMap<Integer, Button>();
	/**
	 * Stamps download_lastTime with the current time on each grid-item click; the elapsed-time
	 * test does not change the outcome.
	 */
	public void more_click_limit()
	{	
		if(download_lastTime>0  && System.currentTimeMillis() - download_lastTime < SPLIT){
			download_lastTime = System.currentTimeMillis();
		}else{
			download_lastTime = System.currentTimeMillis();
		}		
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is checked before the SPLIT debounce, so it is never swallowed. An open filter
		// popup is closed first, and only a back press with no popup falls through to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			searcher_btn_flag = false;
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			} else {
				return super.onKeyDown(keyCode, event);
			}
			
		} else {
			// Key repeats within SPLIT ms are swallowed
			if(lastTime > 0  && System.currentTimeMillis() - lastTime < SPLIT){
				return true;
			}else{
				lastTime = System.currentTimeMillis();
			}		
			// While a filter popup is showing, arrow keys are consumed without moving focus_index,
			// so the grid focus stays where it was when the popup opened.
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				searcher_btn_flag = false;
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
				} else
					upevent();
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				searcher_btn_flag = false;
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
				} else
					downevent();
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				searcher_btn_flag = false;
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
				} else
					leftevent();
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				searcher_btn_flag = false;
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
				} else
					rightevent();
			} else
				return super.onKeyDown(keyCode, event);
		}
		return true;

	}

	/**
	 * Must run before any path that reads input or the filter buttons, since updateData, onClick
	 * and showFilterPopupWindow use these fields and their tags.
	 */
	private void initViews() {
		return_btn = (Button) findViewById(R.id.return_btn);
		return_btn.setOnClickListener(this);
		catgory_btn = (Button) findViewById(R.id.catgory);
		// Each filter button's tag holds its current option id. showFilterPopupWindow compares it
		// with each option to mark the selected entry, so the tags start at the "all" ids that
		// match the fields.
		catgory_btn.setTag(-1);
		catgory_btn.setOnClickListener(this);
		date_btn = (Button) findViewById(R.id.date);
		date_btn.setTag(1);
		date_btn.setOnClickListener(this);
		price_btn = (Button) findViewById(R.id.price);
		price_btn.setTag(1);
		price_btn.setOnClickListener(this);
		score_btn = (Button) findViewById(R.id.score);
		score_btn.setTag(1);
		score_btn.setOnClickListener(this);
		clean_btn = (Button) findViewById(R.id.clean);
		clean_btn.setTag(1);
		clean_btn.setOnClickListener(this);
		prepage_btn = (Button) findViewById(R.id.prepage_btn);
		prepage_btn.setOnClickListener(this);
		nextpage_btn = (Button) findViewById(R.id.netxpage_btn);
		nextpage_btn.setOnClickListener(this);
		input = (TextView) findViewById(R.id.keyword);
		input.setHint(R.string.str_please_input_english);
		input.setHintTextColor(getResources().getColor(R.color.color_hint));
		
		findViewById(R.id.searcha_activity_btn);
		// Clicking the keyword box clears it, resets searchType to 2, and raises SEARCHAR before
		// opening TheKeyActivity. onResume can then tell that a fresh keyword may be waiting in
		// searchStr.
		input.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SearchActivity.this.input.setText("");
				SearchActivity.this.input.requestFocus();
				SearchActivity.this.input.requestFocusFromTouch();
				SearchActivity.this.searchType = 2;
				SearchActivity.searchStr = null;
				SearchActivity.SEARCHAR=1;
				Log.e("setOnClickListener", "setOnClickListenertrue");
				Intent intent = new Intent(SearchActivity.this,
						TheKeyActivity.class);
				SearchActivity.this.startActivity(intent);

			}
		});

		caption_search = (Button) findViewById(R.id.caption_search);
		caption_search.setOnClickListener(this);
		text_search = (Button) findViewById(R.id.text_search);
		text_search.setOnClickListener(this);
		gv = (GridView) findViewById(R.id.app_items);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Calendar c = Calendar.getInstance();
		Dialog dpd = null;
		// Both date ids share one picker dialog that opens on today's year, month and day from
		// Calendar.
		switch (id) {
		case DATE_DIALOG_FROM:
		case DATE_DIALOG_TO: {
			DatePickerDialog.OnDateSetListener callBack = new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {

				}

			};
			dpd = new DatePickerDialog(this, callBack, c.get(Calendar.YEAR),
					c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		}
			break;
		}
		return dpd;
	}

	private void initialData() {
		// First page with no keyword and every filter at its default.
		sendserachappreq(searchType, pageIndex, pageSize, orderType, "",
				catgoryId, date, score, price);
	}

	@Override
	public void handleResponse(Request req, Object item) {
		// Hides the spinner before inspecting the result. A category array is only stored, while
		// an app array also refreshes the grid through message 1.
		sendmsg(false);
		if (item instanceof AppCatgoryItem[]) {
			catgorys = (AppCatgoryItem[]) item;
		} else if (item instanceof AppInfoItem[]) {
			app_infos = (AppInfoItem[]) item;
			for (AppInfoItem it : app_infos) {
				it.icon_img = this.getImage(it.icon_url);
			}
			// Here the page numbers come from the Request itself (pageNumber is the total count),
			// not from a JSON "page" object.
			pageIndex = req.pageIndex;
			pageCount = req.pageNumber;
			Message msg = Message.obtain();
			msg.what = 1;
			sendMsg(msg);
		}
	}

	@Override
	public void handlerResonse(Runnable run, Object obj) {
		sendmsg(false);
		super.handlerResonse(run, obj);
		try {
			String resultJson = obj.toString();
			AppInfoItem[] list;

			JSONObject resp = new JSONObject(resultJson);
			if (resp.has("data")) {
				JSONArray array = resp.getJSONArray("data");
				if (array.length() > 0 && array.getJSONObject(0).has("appPacketInstallUrl")) {
					list = new AppInfoItem[array.length()];
					parse(array, list);
					app_infos = list;
				} else {
					list = new AppInfoItem[0];
					app_infos = list;
					// Zeroing both page numbers makes the label read page 0 of 0. It also blocks
					// both page buttons, since prepage needs pageIndex above 1 and nextpage needs
					// pageIndex + 1 <= pageCount.
					pageIndex = 0;
					pageCount = 0;
					Message msg = Message.obtain();
					msg.what = 1;
					sendMsg(msg);
					return;
				}
				for (AppInfoItem it : app_infos) {
					it.icon_img = this.getImage(it.icon_url);
				}
				// The page object is optional; without it, pageIndex and pageCount keep their
				// previous values.
				if (resp.has("page")) {
					JSONObject resp_page = resp.getJSONObject("page");
					pageIndex = resp_page.getInt("pageIndex");
					pageCount = resp_page.getInt("pageCount");
				}
				Message msg = Message.obtain();
				msg.what = 1;
				sendMsg(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			// The grid itself never takes focus; focus on grid items is driven by focusshow
			// through focus_index.
			gv.setFocusable(false);
			Log.e("BaseActivity", "app_infos.length: " + app_infos.length);
			if (app_infos.length <= 0) {
				show_no_app_toast(true);
			} else {
				show_no_app_toast(false);
			}
			// A new adapter is built on every refresh from the current app_infos array, replacing
			// the previous one.
			AppsGridAdapter adapter = new AppsGridAdapter(this.app_infos, this,
					listener);
			String[] path = new String[app_infos.length];
			for (int i = 0; i < path.length; i++) {
				path[i] = app_infos[i].icon_url;
			}
			gv.setAdapter(adapter);
			JinpinActivity.setbitmap2(path);
			NewImageLoaderTask new_imagLoader = new NewImageLoaderTask(this,
					adapter, R.id.app_icon, 0);
			// Icons are loaded by NewImageLoaderTask from the same URL array handed to
			// JinpinActivity.setbitmap2.
			new_imagLoader.execute(path);
			Request obj = (Request) msg.obj;
			String str;
			TextView tv1 = (TextView) findViewById(R.id.page);
			try {
				// For pageIndex 2 and pageCount 5 this yields "[", str_di, "2", str_ye, "/5",
				// str_ye, "]", so the label shows the current page over the total page count.
				str = "[" + getString(R.string.str_di) + pageIndex
						+ getString(R.string.str_ye) + "/" + pageCount
						+ getString(R.string.str_ye) + "]";
				tv1.setText(str);
			} catch (Exception e) {
			}

			return true;
		} else if (msg.what == 112) {
			// 112 swaps the progress bar and the grid: showing one hides the other. If gv was not
			// yet looked up, it is fetched here first.
			boolean is_show = (Boolean) msg.obj;
			if (is_show) {
				findViewById(R.id.homeprogress).setVisibility(View.VISIBLE);
				if (gv != null) {
					try {
						gv.setVisibility(View.INVISIBLE);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				} else {
					gv = (GridView) findViewById(R.id.app_items);
					gv.setVisibility(View.INVISIBLE);
				}
			} else {
				findViewById(R.id.homeprogress).setVisibility(View.INVISIBLE);
				if (gv != null) {
					try {
						gv.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					gv = (GridView) findViewById(R.id.app_items);
					gv.setVisibility(View.VISIBLE);
				}
			}
		}else if (msg.what == 113) {
			// 113 toggles only the empty-result image.
			boolean is_no_app = (Boolean) msg.obj;
			if (is_no_app) {
				findViewById(R.id.img_no_app).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.img_no_app).setVisibility(View.INVISIBLE);
			}
		}
		return super.handleMessage(msg);
	}

	/**
	 * Routes the empty-image toggle through the message queue so that handleMessage applies it.
	 */
	public void show_no_app_toast(boolean is_no_app) {
		Message msg_113 = Message.obtain();
		msg_113.what = 113;
		msg_113.obj = is_no_app;
		sendMsg(msg_113);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			this.finish();
			break;
		case R.id.prepage_btn:
			// Going back is allowed only above page 1. The request is sent before the spinner is
			// shown, which is the reverse of the next-page order.
			if (pageIndex > 1) {
				pageIndex--;
				sendserachappreq(searchType, pageIndex, pageSize, orderType,
						input.getText().toString(), catgoryId, date, score,
						price);
				sendmsg(true);
			}
			break;
		case R.id.netxpage_btn:
			// For example, with pageIndex 3 and pageCount 3, 4 <= 3 fails and no request is sent.
			if (pageIndex + 1 <= pageCount) {
				pageIndex++;
				sendmsg(true);
				sendserachappreq(searchType, pageIndex, pageSize, orderType,
						input.getText().toString(), catgoryId, date, score,
						price);
			}
			break;
		case R.id.score:
			// A second click on a filter button while its popup is open closes the popup instead
			// of opening another one.
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
				break;
			}
			int[] locations = new int[2];
			score_btn.getLocationOnScreen(locations);
			// The popup is placed 60 px left of the button and 10 px above its bottom edge, 200 px
			// wide. Score ids are 1 to 5, with 1 meaning all.
			showFilterPopupWindow(locations[0] - 60, locations[1]
					+ score_btn.getHeight() - 10, 200,
					ViewGroup.LayoutParams.WRAP_CONTENT, new String[] {
							getString(R.string.search_all),
							getString(R.string.filter_score_2),
							getString(R.string.filter_score_3),
							getString(R.string.filter_score_4),
							getString(R.string.filter_score_5) }, new int[] { 1,
							2, 3, 4, 5 }, score_btn);
			break;
		case R.id.text_search:
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			// Only switches the search mode; nothing is re-queried until the next search or page
			// change.
			searchType = TEXT_SEARCH;
			break;
		case R.id.caption_search:
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				break;
			}
			searchType = CAPTION_SEARCH;
			break;
		case R.id.catgory:
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
				break;
			}
			int[] locations_catgory = new int[2];
			catgory_btn.getLocationOnScreen(locations_catgory);
			// Categories come from the application-wide list; when it is null, no popup opens.
			AppCatgoryItem[] catgorys = LauncherApplication.getInstance()
					.getAllCatgory();
			if (catgorys != null) {

				// Slot 0 is the "all" entry with id -1, and category i goes to slot i + 1.
				// Captions and ids stay index-aligned, so 3 categories give arrays of length 4.
				String[] cnames = new String[catgorys.length + 1];
				cnames[0] = getString(R.string.search_all);
				int[] ids = new int[catgorys.length + 1];
				ids[0] = -1;
				for (int i = 0; i < catgorys.length; i++) {
					cnames[i + 1] = catgorys[i].name;
					ids[i + 1] = catgorys[i].id;
				}
				showFilterPopupWindow(locations_catgory[0] - 60,
						locations_catgory[1] + catgory_btn.getHeight() - 10,
						200, ViewGroup.LayoutParams.WRAP_CONTENT, cnames, ids,
						catgory_btn);
			}
			break;
		case R.id.date:
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
				break;
			}
			int[] date_locations = new int[2];
			date_btn.getLocationOnScreen(date_locations);
			showFilterPopupWindow(date_locations[0] - 60,
					date_locations[1] + date_btn.getHeight() - 10, 200,
					ViewGroup.LayoutParams.WRAP_CONTENT, new String[] {
							getString(R.string.search_all),
							getString(R.string.filter_date_7),
							getString(R.string.filter_date_14),
							getString(R.string.filter_date_31) }, new int[] {
							1, 2, 3, 4 }, date_btn);
			break;
		case R.id.price:
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
				break;
			}
			int[] price_locations = new int[2];
			price_btn.getLocationOnScreen(price_locations);
			showFilterPopupWindow(price_locations[0] - 60,
					price_locations[1] + date_btn.getHeight() - 10, 200,
					ViewGroup.LayoutParams.WRAP_CONTENT, new String[] {
							getString(R.string.search_all),
							getString(R.string.filter_free),
							getString(R.string.filter_cost) }, new int[] { 1, 2,
							3 }, price_btn);
			break;
		// Resets every filter's tag, caption and field to "all", returns to page 1, and re-queries
		// with the current keyword.
		case R.id.clean:
			catgory_btn.setTag(-1);
			date_btn.setTag(1);
			score_btn.setTag(1);
			price_btn.setTag(1);
			catgory_btn.setText(getString(R.string.search_all));
			date_btn.setText(getString(R.string.search_all));
			score_btn.setText(getString(R.string.search_all));
			price_btn.setText(getString(R.string.search_all));
			pageIndex = 1;
			pageCount = 1;
			catgoryId = -1;
			date = 1;
			score = 1;
			price = 1;
			this.updateData();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a vertical list of option buttons, one per caption, each tagged with the id at the
	 * same index. The destView's tag decides which option is drawn as selected. The caller must
	 * pass equal-length captions and ids arrays, and destView must carry an Integer tag.
	 */
	public void showFilterPopupWindow(int x, int y, int w, int h,
			String[] captions, int[] ids, Button destView) {
		
		View music_popunwindwow = getLayoutInflater().inflate(R.layout.pop_list_layout, null);
		mPopupWindow = new PopupWindow(music_popunwindwow, w,
				h);		
		// The background drawable lets the popup close on outside touches, and making it focusable
		// sends D-pad keys to its buttons.
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		LinearLayout layout = (LinearLayout) music_popunwindwow
				.findViewById(R.id.parent);
		PopItemOnClickListener listener = new PopItemOnClickListener(destView);
		int val = (Integer) destView.getTag();
		mPopupWindow.setFocusable(true);
		for (int i = 0; i < captions.length; i++) {
			final Button btn = new Button(this);
			btn.setText(captions[i]);
			btn.setTextSize(20);
			btn.setGravity(Gravity.LEFT);
			btn.setTag(ids[i]);
			// btn_hashmap is one map shared by all popups and keyed by option index, so each new
			// popup overwrites the entries at the same indexes.
			btn_hashmap.put(i, btn);
			final int j = i;
			btn.setOnClickListener(listener);
			// When an option gains focus, every other button in btn_hashmap goes back to the plain
			// background, including the one drawn as selected, and this one gets the focus
			// background.
			btn.setOnFocusChangeListener(new View.OnFocusChangeListener() {			
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						for (int i = 0; i < btn_hashmap.size(); i++) {
							if (i != j) {
								if (btn_hashmap.get(i) != null)
									btn_hashmap.get(i).setBackgroundResource(
											R.drawable.pop_item_bg);
							}
						}
						btn.setBackgroundResource(R.drawable.pop_item_bg_focus);
					}

				}
			});
			// Marks the option whose id equals the filter's current tag, for example id 3 on the
			// date button when the third date option is active.
			if (val == ids[i]) {
				btn.setBackgroundResource(R.drawable.pop_item_bg_sel);
			} else {
				btn.setBackgroundResource(R.drawable.pop_item_bg);
			}
			layout.addView(btn);
		}	
		mPopupWindow.showAtLocation(destView, Gravity.NO_GRAVITY,
				x, y);
	}

	public void clearViews() {
		clearOldData();
	}

	/**
	 * Nulls the entries of the current array in place, while the array reference stays until the
	 * next response replaces app_infos.
	 */
	private void clearOldData() {
		try {
			if (app_infos != null) {
				for (int i = 0; i < app_infos.length; i++) {
					app_infos[i] = null;
				}
			} 
		} catch (Exception e) {
			Log.e("SearchActivity", "clearOldData: " + e);
		}
	}

	/**
	 * Shows the spinner and re-queries with the current keyword, filters and pageIndex. pageIndex
	 * is not reset, so the request asks for the page that is already current.
	 */
	public void updateData() {
		sendmsg(true);
		this.clearViews();
		sendserachappreq(searchType, pageIndex, pageSize, orderType, input
				.getText().toString(), catgoryId, date, score, price);
	}

	// json解析，写入appinfoItem
	private void parse(JSONArray array, AppInfoItem[] list) {
		
		// Replaces the shared pkgName-to-handle map with one built from this response only. An
		// element missing either key throws inside the try and is left out.
		LauncherApplication.handler_control=null;
	 	LauncherApplication.handler_control = new HashMap<String,String>();
		for(int i=0;i<array.length();i++){
			try{
				if(array.getJSONObject(i).getString("pkgName")!=null&&array.getJSONObject(i).getString("handle")!=null){
					LauncherApplication.handler_control.put(array.getJSONObject(i).getString("pkgName"), array.getJSONObject(i).getString("handle"));
				}
			}catch (Exception e)
			{
				e.printStackTrace();
			}
			
		}
		// Each item is stored in list before its fields are read. If a field is missing, the
		// JSONException stops filling that item, so it keeps the fields set so far rather than
		// leaving a null slot.
		for (int i = 0; i < array.length(); i++) {
			try {
				AppInfoItem item = new AppInfoItem();
				JSONObject cat = array.getJSONObject(i);
				list[i] = item;
				item.app_id = cat.getInt("id");
				item.app_cost = cat.getInt("price");
				item.download_url = cat.getString("application");
				item.status = cat.getInt("status");
				item.keyword = cat.getString("keyWord");
				item.filesize = cat.getString("fileSize");
				item.downNum = cat.getInt("downNum");
				item.app_name = cat.getString("name");
				item.clickNum = cat.getInt("clickNum");
				item.developer = cat.getString("deve");
				item.language = cat.getString("language");
				item.require = cat.getString("requires");
				// A nonzero upload time in milliseconds is formatted as yyyy-MM-dd; zero falls
				// back to a fixed date string.
				if (cat.getLong("uploadTimeLong") != 0L) {
					Date date = new Date(cat.getLong("uploadTimeLong"));
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd");
					String data_time = formatter.format(date);
					item.app_publish = data_time;
				} else {
					item.app_publish = "2012-12-12";
				}
				item.desc = cat.getString("softwareDetails");
				item.app_kind = cat.getInt("categoryId");
				item.note = cat.getString("note");
				item.version = cat.getString("versionNum");
				item.app_kind = cat.getInt("categoryId");
				item.commentNum = cat.getInt("commentNum");
				item.pictures = cat.getString("picture");
				item.icon_url = cat.getString("icon");
				item.avgScore = cat.getInt("score");
				item.developer_home = cat.getString("home");
				if (!cat.isNull("configuractionFile")) {
					item.configuractionFile = cat
							.getString("configuractionFile");
				}
				// appPacketInstallUrl is read only when appPacketUrl is present. If it is missing,
				// the exception skips the rest of that item's fields.
				if(!cat.isNull("appPacketUrl"))
				{
					item.appPacket=cat.getString("appPacketUrl");
					item.appPacketPath=cat.getString("appPacketInstallUrl");
				}
				item.app_cost=cat.getInt("price");
				if(!cat.isNull("configuractionFile")){
					item.configuractionFile=cat.getString("configuractionFile");
				}
				if (!cat.isNull("helperPacketUrl")) {
					item.helperPacket = cat.getString("helperPacketUrl");
				}
				if (!cat.isNull("pkgName")){
					item.pkgName=cat.getString("pkgName");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Applies a chosen popup option to the filter button it was opened from. The button takes the
	 * option's caption and id tag, and the field matching the button id takes the id, before a
	 * reload.
	 */
	class PopItemOnClickListener implements View.OnClickListener {
		private Button destView;

		public PopItemOnClickListener(Button destView) {
			this.destView = destView;
		}

		@Override
		public void onClick(View v) {
			Button catgory = (Button) v;
			if (destView != null) {
				destView.setText(catgory.getText());
				destView.setTag(v.getTag());
				switch (destView.getId()) {
				case R.id.score:
					score = (Integer) v.getTag();
					break;
				case R.id.catgory:
					catgoryId = (Integer) v.getTag();
					break;
				case R.id.date:
					date = (Integer) v.getTag();
					break;
				case R.id.price:
					price = (Integer) v.getTag();
					break;
				default:
					break;
				}
				// Reloads immediately with the new filter value.
				updateData();
			}
			if (mPopupWindow != null) {
				mPopupWindow.dismiss();
			}
		}
	};
	/**
	 * Turns focus_index into real focus. Grid highlights are cleared first, then 1 to 9 focus the
	 * fixed controls and 10 or more focus a grid child.
	 */
	private void focusshow() {
		ClearGridviewFoucs();

		if (focus_index < 10) {
			switch (focus_index) {
			case 1:	
				findViewById(R.id.return_btn).requestFocus();
				findViewById(R.id.return_btn).requestFocusFromTouch();
				break;
			case 2:
				input.requestFocus();
				input.requestFocusFromTouch();
				break;
			case 3:
				findViewById(R.id.prepage_btn).requestFocus();
				findViewById(R.id.prepage_btn).requestFocusFromTouch();
				break;
			case 4:
				findViewById(R.id.netxpage_btn).requestFocus();
				findViewById(R.id.netxpage_btn).requestFocusFromTouch();
				break;
			case 5:
				findViewById(R.id.catgory).requestFocus();
				findViewById(R.id.catgory).requestFocusFromTouch();
				break;
			case 6:
				findViewById(R.id.date).requestFocus();
				findViewById(R.id.date).requestFocusFromTouch();
				break;
			case 7:
				findViewById(R.id.score).requestFocus();
				findViewById(R.id.score).requestFocusFromTouch();
				break;
			case 8:
				findViewById(R.id.price).requestFocus();
				findViewById(R.id.price).requestFocusFromTouch();
				break;
			case 9:
				findViewById(R.id.clean).requestFocus();
				findViewById(R.id.clean).requestFocusFromTouch();
				break;

			default:
				break;
			}
		} else {
			try {
				// (focus_index - 9) <= childCount keeps the child index focus_index - 10 within
				// the grid's children; for example, with 12 children the largest allowed index is
				// 21, which is child 11.
				if (gv != null && (focus_index - 9) <= gv.getChildCount()) {
					gv.getChildAt(focus_index - 10).requestFocus();
					gv.getChildAt(focus_index - 10).requestFocusFromTouch();
					gv.getChildAt(focus_index - 10).setBackgroundResource(R.drawable.app_item_bg_focus);
				}
			} catch (Exception e) {
				Log.i("focusshow", "search focusshow exception! " + e);
			}
		}
	}
	/**
	 * Restores every grid child to its normal selector background so that only one item looks
	 * focused.
	 */
	private void ClearGridviewFoucs() {
		if (gv != null) {
			for (int i = 0; i < gv.getChildCount(); i++) {
				gv.getChildAt(i).clearFocus();
				gv.getChildAt(i).setBackgroundResource(R.drawable.app_item_selector);
			}
		}

	}

	/**
	 * Moves focus up as if the grid had 3 columns. From 2 to 4 it steps back one, from 5 to 9 it
	 * jumps to the input box, and it stays at 1. In the grid, 13 or more moves up a row (14
	 * becomes 11), while the first row (10 to 12) goes to the clear button at 9.
	 */
	private void upevent() {
		try {
			if (focus_index <= 4 && focus_index > 1) {
				focus_index--;
			} else if (focus_index >= 5 && focus_index <= 9) {
				focus_index = 2;
			} else if (focus_index == 1) {
				focus_index = 1;
			} else if (focus_index >= 10) {
				if (focus_index - 9 - 3 > 0) {
					focus_index = focus_index - 3;
				} else {
					focus_index = 9;
				}
			}
			focusshow();
		} catch (Exception e) {
		}
	}

	/**
	 * Moves focus down. Any top-row control goes to the first filter (5). A filter goes to the
	 * first grid item when the grid has children, otherwise it just steps forward by one. Inside
	 * the grid, it moves 3 positions when a row below exists.
	 */
	private void downevent() {
		try {
			if (focus_index <= 4) {
				focus_index = 5;
			} else if (focus_index >= 5 && focus_index <= 9) {
				if (gv != null && gv.getChildCount() > 0) {
					focus_index = 10;
				} else {
					focus_index++;
				}

			} else if (focus_index >= 10) {
				// With 12 children, focus 20 (child 10) has no full row below, since 20 - 9 + 3 =
				// 14 > 12, and moves to 21. Focus 21 is the last child (21 - 9 == 12) and stays.
				// Focus 15 moves to 18.
				if ((focus_index - 9 + 3) > (gv.getChildCount())) {
					if (focus_index - 9 == (gv.getChildCount())) {
						focus_index = (gv.getChildCount() + 9);
					} else {
						focus_index++;
					}

				} else {
					focus_index = focus_index + 3;
				}
			}
			focusshow();
		} catch (Exception e) {
		}
	}

	/**
	 * Left steps back through the linear order of controls and grid items, stopping at 1.
	 */
	private void leftevent() {
		try {
			if (focus_index > 1) {
				focus_index--;
			} else {
				focus_index = 1;
			}
			focusshow();
		} catch (Exception e) {
		}
	}

	/**
	 * Right steps forward up to the last grid item at childCount + 9; with an empty grid the clear
	 * button at 9 is the limit.
	 */
	private void rightevent() {
		try {
			if (focus_index < gv.getChildCount() + 9) {
				focus_index++;
			} else {
				focus_index = (gv.getChildCount() + 9);
			}
			focusshow();
		} catch (Exception e) {
		}
	}

	/**
	 * Click handler for grid items. It ignores clicks while downloadBtFlag is set, refuses when
	 * the package is already installing or when disc_flag is false, and otherwise calls download.
	 * The "already" toast does not stop the download.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			if (!LauncherApplication.downloadBtFlag) {
				more_click_limit();
				JinpinActivity.getInstance().init_flag();
				String pkgname = null;
				Object obj = v.getTag();
				if(obj instanceof AppInfoItem){
					AppInfoItem item =(AppInfoItem)v.getTag();
					 pkgname = item.pkgName;
				}
				// pkgname stays null when the view's tag is not an AppInfoItem, which skips the
				// installing check.
				if( pkgname!=null&&LauncherApplication.getInstance().getinstallingInfo(pkgname)){
					TvLauncherActivity.getInstance().ToastPromptAll(R.string.downloading);
					return;
				}
				if(LauncherApplication.getInstance().is_allow_to_download(pkgname)&&TvLauncherActivity.getInstance()!=null){
					TvLauncherActivity.getInstance().ToastPromptAll(R.string.comeToAlreadyActivity);
				}
				if (!LauncherApplication.disc_flag){
					ToastPrompt_Appdetail(R.string.available_less);
					return;
				}
				download(v);
			}
		}
	};

	/**
	 * Returns the stored user info only when its flag equals "1"; a missing record, a null flag or
	 * any other flag value yields null.
	 */
	private UserInfoTable readFile() {
		UserInfoTable userinfotable = GetUserInfo.getUserInf();
		if (userinfotable == null
				|| userinfotable.getFlag() == null
				|| !userinfotable.getFlag().equals("1")) {
			userinfotable = null;
		} 
		return userinfotable;
	}
	/**
	 * Shows the given string resource in the custom store toast layout, centred vertically, for
	 * the short duration.
	 */
	private void ToastPrompt_Appdetail(int register_login_prompt) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.toast_promptstore,
				(ViewGroup) findViewById(R.id.toast_prompt));
		TextView textView = (TextView) view.findViewById(R.id.toast_prompt_text);
		textView.setText(getString(register_login_prompt));
		Toast toast = new Toast(this);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}
	public void OnBlankclick(View view){}
	 public void hideKeyBoard1(){}
	
	/**
	 * Reads uninstalling_app.properties under the launcher path and returns one of its values. It
	 * returns null when the file is missing or loading fails, and also when the file has no
	 * entries.
	 */
	public String read_fileUninstalling() {
		 Log.e("readuninstall", "readiuninstall");
		 String uninstallname_flag = null;
	       Properties p = new Properties();
	       File file = new File(LauncherApplication.PATH_LAUNCHER+ "/uninstalling_app.properties");
	       boolean exists = file.exists();
	    try {
		   if(exists){
		      FileInputStream in = new FileInputStream(file);
		      try {
		         p.load(in);
		      } finally {
		         in.close();
		      }
		   Enumeration<Object> enuKey = p.keys();
		   // Each key overwrites uninstallname_flag, so with several entries the value returned is
		   // the one for the last key that Properties enumerates, which follows no fixed order.
		   while (enuKey.hasMoreElements()){
			   Object obj = enuKey.nextElement();
			    if(obj!=null){
		    	  uninstallname_flag = p.getProperty(obj.toString());
			     }
		   }
		   return uninstallname_flag;
		   } 
	       }catch(Exception ex){
		      ex.printStackTrace();
	
                  }
	     	return null;
	    
	 }
	 /**
	  * Any show or hide of the spinner also hides the empty-result image, so a stale "no apps"
	  * picture never shows during loading.
	  */
	 public void sendmsg(boolean isshow) {
			show_no_app_toast(false);
			Message msg_112 = Message.obtain();
			msg_112.what = 112;
			msg_112.obj = isshow;
			sendMsg(msg_112);
		}
	 /**
	  * Applies a keyword handed back from TheKeyActivity: it searches page 1, shows the spinner
	  * and fills the box, then clears both statics so that the same keyword is not searched again
	  * on the next resume.
	  */
	 void settheedittext(){
		 if(searchStr!=null&&SEARCHAR==1){
			
				String str  = searchStr;	
				pageIndex = 1;
				sendserachappreq(searchType, pageIndex, pageSize, orderType, str,
						catgoryId, date, score, price);
				sendmsg(true);
				input.setText(str);
				searchStr = null;
				SEARCHAR=0;
				
		 }
	 }
	 private boolean searcher_btn_flag = false;
		@Override
		protected void onResume() {
			// After a purchase (buyType 2), finds the grid button whose app name matches the
			// bought game and runs the same checks as the item click handler before downloading.
			// Any failed check ends the loop, and the purchase markers are cleared either way.
			if(BuyGameActivity.buyType==2){
				Log.e("onResume", "refreshViews()"+AppsGridAdapter.appName.size());
				for(int i=0;i<AppsGridAdapter.appName.size();i++) {
					if(AppsGridAdapter.appName.get(i).equals(BuyGameActivity.gameNamebuy)){
						View v=  AppsGridAdapter.appButton.get(i);
						// This reads downloadBtFlag before it is reset to false further down in
						// onResume.
						if (LauncherApplication.downloadBtFlag) {
							break;
						}
						JinpinActivity.getInstance().init_flag();					
						String pkgname = null;
						Object obj = v.getTag();
						if(obj instanceof AppInfoItem){
							AppInfoItem item =(AppInfoItem)v.getTag();
							 pkgname = item.pkgName;
						}
						if( pkgname!=null&&LauncherApplication.getInstance().getinstallingInfo(pkgname)){
							TvLauncherActivity.getInstance().ToastPromptAll(R.string.downloading);
							break;
						}
						if(LauncherApplication.getInstance().is_allow_to_download(pkgname)){
							TvLauncherActivity.getInstance().ToastPromptAll(R.string.comeToAlreadyActivity);
						}
						if (!LauncherApplication.disc_flag){
							ToastPrompt_Appdetail(R.string.available_less);
							break;
						}
						download(v);
					}
				}
				BuyGameActivity.buyType=0;
				BuyGameActivity.gameNamebuy="";
			}
			// Re-enables grid clicks on every resume, after the purchase handling above has used
			// the old value.
			LauncherApplication.downloadBtFlag=false;
			LauncherApplication.install_back_from_system();
			// A pending game launch takes priority over the pending keyword search. The package
			// name is cleared before launching, so a later resume does not start it again.
			if(LauncherApplication.enterGame_PkgName!=null){
				String pkgName = LauncherApplication.enterGame_PkgName;
				LauncherApplication.enterGame_PkgName = null;
				try {
					LauncherApplication.START_GAME_BY_XC(this,pkgName);//启动游戏
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				settheedittext();
			}
			
			super.onResume();
		}


	/**
	 * Schedules a one-shot Timer task 2000 ms ahead that sends a search for str_search only if at
	 * least 1500 ms have passed since time. The request is sent from the Timer's own thread.
	 */
	class init_run implements Runnable {
		public void run() {
			Log.i("input string", "input string: " + str_search);
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					try {
						if (System.currentTimeMillis() - time >= 1500) {
							sendserachappreq(searchType, pageIndex,
										pageSize, orderType, str_search,
										catgoryId, date, score, price);
						}
					} catch (Exception e) {
					}
				}
			}, 2000);

		}
	}
	private String str_search = "";
	private Thread thread = new Thread(new init_run());

}
