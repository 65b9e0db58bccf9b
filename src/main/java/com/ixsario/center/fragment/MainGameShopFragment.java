/*
 * Builds the launcher's game shop tab as horizontally scrolling pages of 4-by-2 cell grids, one
 * page per category JSON string, and opens the shop or search activity when a cell is chosen.
 * initComponents picks the page source: the "nonetList" preference cache when
 * TvLauncherActivity.Isnotnet is false, the static TvLauncherActivity.categoryJsonList when it is
 * filled, or else the cache or a SelectAllCategoryLoader whose onLoadComplete builds the pages.
 * saveTypeForGame keeps a text file of "id;picture-url;" lines matching GlobalConsts.Relcategory,
 * and cached builds read their images from it. Focus, screen and arrow callbacks drive the arrows
 * owned by MainFragment, and a receiver registered from onStart to onStop maps key codes onto
 * cells.
 */
package com.ixsario.center.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;

import app.android.applicationxc.R;

import com.fensadex.devlib.base.BaseFragment;
import com.fensadex.devlib.component.BlockView;
import com.fensadex.devlib.component.HScrollLayout;
import com.fensadex.devlib.component.MergeView;
import com.fensadex.devlib.component.intf.OnScreenChangeListener;
import com.fensadex.devlib.component.tools.MergePage;
import com.fensadex.utils.FileUtils;
import com.fensadex.utils.TypeGameImageLoader;
import com.fensadex.utils.UIUtils;
import com.ixsario.MyAccount.UntilTools;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.SearchActivity;
import com.ixsario.android.recommend.ShopActivity;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.api.XCLocalAPI;
import com.ixsario.api.pojo.XCCategoryData;
import com.ixsario.center.classes.DownloadTypeImages;
import com.ixsario.center.loader.SelectAllCategoryLoader;
import com.ixsario.center.utils.GetBitmapUtils;
import com.ixsario.center.utils.ResourceUtils;
import com.ixsario.center.utils.XCDirectoryUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MainGameShopFragment extends BaseFragment implements BlockView.ItemClickListener,
		Loader.OnLoadCompleteListener<XCCategoryData>, BlockView.FocusCallback, BlockView.ArrowCallback,
		OnScreenChangeListener {

	/**
	 * Fixed cell backgrounds: index 0 for the first cell of the first page, and index 1 for the
	 * search cell that ends the last page.
	 */
	private int[] blockResources = new int[] { R.drawable.btn_store01_default,
			R.drawable.btn_store02_default

	};
	private RelativeLayout gameShopLayout;
	private MainGameShopFragment instace;
	private HScrollLayout hslCategory;
	/**
	 * hslHeight comes from the "hslHeight" fragment argument, and hslWidth is 88% of the screen
	 * width; every page MergeView gets exactly this size.
	 */
	private int hslHeight, hslWidth;
	/**
	 * One MergeView per page, replaced on every buildUI call.
	 */
	private MergeView[] mvs;
	/**
	 * Cells of the page being built by the cached path of buildUI; clear() drops the reference.
	 */
	private BlockView[] bv;
	/**
	 * Pages split out of the "nonetList" cache by initComponents.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Stops a second shop or search activity from opening until onActivityResult for request code
	 * 0 clears it.
	 */
	private boolean shopShowed = false;

	private int key;

	private SelectAllCategoryLoader loader = null;
	private Drawable drawable;
	private int[] focusDrawable = new int[] { R.drawable.shadow05, R.drawable.shadow05 };
	private TypeGameImageLoader allImageLoader;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Holds one "id;url;" line per category. saveTypeForGame writes it and buildUI with flag 2
	 * reads it.
	 */
	private String typegameFilePath = "data/data/app.android.applicationxc/xc/launcher/typeForgame.txt";
	private List<String> listfortype = new ArrayList<String>();
	/**
	 * Screen of hslCategory currently shown, 0 or 1, so onFocusChanged scrolls back to screen 0
	 * only when it is not already there.
	 */
	private int page = 0;
	/**
	 * Index of the cell that last lost focus, compared by onFocusChanged to choose which arrow to
	 * select.
	 */
	private int preIndex = -1;
	private boolean tag = false;
	/**
	 * extraData of each cell in build order, filled only by the flag-1 path of buildUI and read by
	 * the key receiver.
	 */
	private ArrayList<String> data = new ArrayList<String>();
	/**
	 * Id of the search cell. It stays -2 until buildUI marks a search cell, and onItemClick
	 * compares clicked indexes against it.
	 */
	private int indexSeacher = -2;
	boolean flag = false;
	String typeGame = null;
	StringBuffer buffer = new StringBuffer();

	public MainGameShopFragment() {
		this.tagText = ResourceUtils.getString(R.tag.fragment_main_gameshop_tag);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.instace = this;
	}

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
	public void initComponents() {
		allImageLoader = new TypeGameImageLoader(getActivity());
		// Shadow drawable loaded once per component setup and dropped in clear().
		drawable = GetBitmapUtils.readDrawable(getActivity(), R.drawable.shadow05, null, 1);

		// getArguments() must be non-null here; a missing "hslHeight" key yields 0 from
		// Bundle.getInt.
		hslHeight = getArguments().getInt("hslHeight");
		// For example, a 1920-pixel-wide screen gives (int)(1920 * 0.88) = 1689.
		hslWidth = (int) (UIUtils.getWidth() * 0.88);
		gameShopLayout = (RelativeLayout) innerView.findViewById(R.id.gameShopLayout);
		hslCategory = (HScrollLayout) innerView.findViewById(R.id.hslCategory);
		hslCategory.setOnScreenChangeListener(this);
		loader = new SelectAllCategoryLoader(getActivity());

		// Preference file mode 0 is Context.MODE_PRIVATE; the "nonetList" key inside it caches the
		// page JSON list.
		preferences = getActivity().getSharedPreferences("categoryJsonList", 0);
		editor = preferences.edit();

		try {

			// A failure to set the percentage margins is only logged, and the layout keeps its
			// default margins.
			UIUtils.setViewMarginPercent(this.hslCategory, 5.0F, 1.0F, 5.0F, 1.606F);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// With Isnotnet false, pages come only from the cache and are built with flag 2, so the
		// images come from the type file and the local store image directory.
		if (!TvLauncherActivity.getInstance().Isnotnet) {
			try {
				String listnonet = preferences.getString("nonetList", null);
				// A missing preference makes listnonet null, the call throws, and the catch leaves
				// the layout empty.
				list.addAll(cachedPages(listnonet));
				buildUI(list, 2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// 有网络的情况
			if (TvLauncherActivity.categoryJsonList != null && TvLauncherActivity.categoryJsonList.size() > 0) {
				// When a shared category list already exists, its images are refreshed, the list
				// is cached for later starts, and the pages are built with flag 1.
				new DownloadTypeImages().downloadImages(saveTypeForGame(), getActivity(),
						TvLauncherActivity.typeImages);
				editor.putString("nonetList", TvLauncherActivity.categoryJsonList.toString());
				editor.commit();
				buildUI(TvLauncherActivity.categoryJsonList, 1);

			} else {
				String listnonet = preferences.getString("nonetList", null);
				if (listnonet != null && listnonet.length() > 0) {
					list.addAll(cachedPages(listnonet));
				}

				// Three or fewer cached pages count as too few, so the loader is started and
				// onLoadComplete builds the UI. For example, a cache of 2 pages triggers a load,
				// while 4 pages are built from the cache with flag 2.
				if (list == null || list.size() <= 3) {
					loader.startLoading();

				} else {

					try {
						buildUI(list, 2);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

		}

	}

	/**
	 * Acts only while the "nonetList" cache is empty and the shared list is filled. After the
	 * first cache write it only logs.
	 */
	public void refreshGameshop() {
		Log.e("notnetWork", "refreshGameshop start");
		String listnonet = preferences.getString("nonetList", null);
		if (listnonet == null || (listnonet != null && listnonet.length() == 0)) {
			if (TvLauncherActivity.categoryJsonList != null && TvLauncherActivity.categoryJsonList.size() > 0) {
				Log.e("notnetWork", "refreshGameshop start 1");
				new DownloadTypeImages().downloadImages(saveTypeForGame(), getActivity(),
						TvLauncherActivity.typeImages);
				editor.putString("nonetList", TvLauncherActivity.categoryJsonList.toString());
				editor.commit();
				buildUI(TvLauncherActivity.categoryJsonList, 1);
			}
		}
		Log.e("notnetWork", "refreshGameshop end");

	}

	@Override
	public void initEvents() {
		// Listener id 0 routes the loader's result to onLoadComplete.
		this.loader.registerListener(0, this);

	}

	@Override
	public void initLogic() {
		if (TvLauncherActivity.categoryJsonList == null || TvLauncherActivity.categoryJsonList.size() < 0) {
			this.loader.startLoading();
		}
	}

	@Override
	public int getFragmentLayoutResId() {
		return R.layout.fragment_main_game_shop;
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
		// Stores the key passed in the "keyGameShop" argument.
		this.key = bn.getInt("keyGameShop");
	}

	@Override
	public Bundle getFragmentState() {
		return null;
	}

	/**
	 * Clicks are ignored while Isnotnet is false or an activity is already open. The search cell
	 * opens SearchActivity. Any other cell passes its index and data string to ShopActivity as the
	 * "index" and "data" extras.
	 */
	@Override
	public void onItemClick(int index, String data) {
		Log.e("onItemClick", data+"");
		if (!this.shopShowed) {
			if (TvLauncherActivity.getInstance().Isnotnet) {
				shopShowed = true;
				if (index == indexSeacher) {
					startActivityForResult(new Intent(getActivity(), SearchActivity.class), 0);
				} else {
					Intent intent = new Intent(getActivity(), ShopActivity.class);
					intent.putExtra("index", index);
					intent.putExtra("data", data);
					startActivityForResult(intent, 0);
				}
			}

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both activities are started with request code 0, so returning from either one re-enables
		// clicks.
		switch (requestCode) {
		case 0:
			this.shopShowed = false;
			break;
		}
	}

	/**
	 * Order matters here. category is stored before buildUI runs, because flag 1 reads
	 * TvLauncherActivity.category. The JSON list adds the "all category" and "search" labels, and
	 * it is cached under "nonetList" so offline starts can rebuild. Exceptions from buildUI are
	 * logged.
	 */
	@Override
	public void onLoadComplete(Loader<XCCategoryData> loader, XCCategoryData data) {
		Log.e("mainshopLoadComplete", data == null ? "NULLaccoun" : data.toString());
		// data.data.category must be non-null. An empty list leaves the current pages as they are.
		if (data != null && data.data.category.size() > 0) {
			Log.e("data", data + "//" + data.data + "//" + data.data.category + "///" + data.data.category.size());
			Log.e("data", "");
			TvLauncherActivity.category = data.data.category;
			// The download map comes from saveTypeForGame, which reads GlobalConsts.Relcategory
			// rather than the loaded list.
			new DownloadTypeImages().downloadImages(saveTypeForGame(), getActivity(), TvLauncherActivity.typeImages);

			TvLauncherActivity.categoryJsonList = XCLocalAPI.categoryListToJsonList(data.data.category,
					ResourceUtils.getString(R.string.gameshop_all_category),
					ResourceUtils.getString(R.string.shoping_search));
			editor.putString("nonetList", TvLauncherActivity.categoryJsonList.toString());
			editor.commit();
			try {
				buildUI(TvLauncherActivity.categoryJsonList, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			Log.e("onLoadComplete", "onLoadComplete=null");
		}
	}

	/**
	 * The pages of the "nonetList" cache, a List.toString() of the page JSONs such as
	 * "[{"count":..}, {"count":..}]": without its brackets, split before each page's {"count".
	 */
	private static List<String> cachedPages(String listnonet) {
		// For example, "[{"count":1,"a":[1, 2]}, {"count":2}]" gives "{"count":1,"a":[1, 2]}" and
		// "{"count":2}". The lookahead keeps each page's opening brace, and ", " inside a page is
		// not split.
		return Arrays.asList(listnonet.substring(1, listnonet.length() - 1).split(", (?=\\{\"count\")"));
	}

	/**
	 * Rebuilds every page from scratch. With flag 2, cell images come from the lines of the type
	 * file. With any other flag, they come from TvLauncherActivity.category, using a bitmap
	 * already in typeImages or downloading it by the category picture. Page 0 starts with a fixed
	 * cell, page 1 maps cell j to entry j+8, and later pages map it to entry page*8+j. The last
	 * page's final cell becomes the search cell.
	 */
	private void buildUI(List<String> list, int flag) {
		Log.e("buildUI", list.toString() + "");
		// More than one page sets gameShopSizeF, which onFocusChanged checks before touching the
		// arrows, and shows MainFragment's right arrow.
		if (list.size() > 1) {
			if (MainFragment.getinstance() != null) {
				GlobalConsts.gameShopSizeF = true;
				MainFragment.getinstance().rightArrow.setVisibility(View.VISIBLE);
			}
		}

		// Removing the old views and data first makes a rebuild replace the pages instead of
		// appending to them.
		hslCategory.removeAllViews();
		data.clear();
		mvs = new MergeView[list.size()];
		MergePage[] mps = new MergePage[list.size()];
		// num is incremented at the start of each page loop, so it always equals the page index i.
		int num = -1;
		if (flag == 2) {
			try {
				// The whole cached build shares one try. A short file or a bad line stops the
				// build at that page and is logged, and the pages already added stay.
				List<String> listtypeNoNet = FileUtils.readFile(this.typegameFilePath);
				Log.e("flag==2", listtypeNoNet.toString());
				for (int i = 0; i < list.size(); i++) {
					MainFragment.getinstance().gameShopData = false;
					num++;
					mvs[i] = new MergeView(getActivity(), 1);
					mvs[i].setLayoutParams(new RelativeLayout.LayoutParams(this.hslWidth, this.hslHeight));
					mvs[i].setSize(this.hslWidth, this.hslHeight);
					mvs[i].setGridSize(4, 2);
					mps[i] = new MergePage(getActivity(), list.get(i));
					if (GlobalConsts.isSkyFlag) {
						this.bv = mps[i].getViews(getActivity(), R.layout.item_main_gameshop_cell, null);
					} else {
						this.bv = mps[i].getViews(getActivity(), R.layout.sky_item_main_gameshop_cell, null);
					}
					String info[] = null;
					for (int j = 0; j < this.bv.length; j++) {
						if (i == num) {
							if (num == 0) {
								if (listtypeNoNet != null && listtypeNoNet.size() > 0) {
									if (j == 0) {
										bv[j].setBackground(R.id.background, blockResources[0]);

									} else if (j == 1) {
										// Each file line splits as "id;url;" into [id, url], so
										// info[1] is the URL. The image is fetched into the store
										// image directory under the URL's hashCode and then
										// displayed in the cell.
										info = listtypeNoNet.get(0).split(";");
										allImageLoader.getBitmapLocalityNet(info[1],
												XCDirectoryUtils.PATH_LAUNCHER__STORETYPE_IMAGES
														+ String.valueOf(info[1].hashCode()));
										allImageLoader.DisplayView(info[1], bv[j].findViewById(R.id.background),
												TvLauncherActivity.typeImagesSTR,
												XCDirectoryUtils.PATH_LAUNCHER__STORETYPE_IMAGES);
									} else if (j == this.bv.length - 1) {
										if (list.size() > 1) {
											if (listtypeNoNet.size() > 7 && listtypeNoNet.get(7) != null) {
												info = listtypeNoNet.get(7).split(";");
												allImageLoader
														.getBitmapLocalityNet(
																info[1],
																XCDirectoryUtils.PATH_LAUNCHER__STORETYPE_IMAGES
																		+ String.valueOf(info[1].hashCode()));
												allImageLoader.DisplayView(info[1], bv[j].findViewById(R.id.background),
														TvLauncherActivity.typeImagesSTR,
														XCDirectoryUtils.PATH_LAUNCHER__STORETYPE_IMAGES);
											}

										} else {
											bv[j].setBackground(R.id.background, blockResources[1]);
											indexSeacher = bv[j].id;
											indexSeacher = bv[j].id;
										}
									} else {
										if (listtypeNoNet.size() > j - 1 && listtypeNoNet.get(j - 1) != null) {

											info = listtypeNoNet.get(j - 1).split(";");
											allImageLoader.getBitmapLocalityNet(info[1],
													XCDirectoryUtils.PATH_LAUNCHER__STORETYPE_IMAGES
															+ String.valueOf(info[1].hashCode()));
											allImageLoader.DisplayView(info[1], bv[j].findViewById(R.id.background),
													TvLauncherActivity.typeImagesSTR,
													XCDirectoryUtils.PATH_LAUNCHER__STORETYPE_IMAGES);
										}
									}
								}
							} else {
								if (num == 1) {
									if (j == this.bv.length - 1) {
										if (list.size() > 2) {
											// Page 1 cells use line j+8, and the bitmap is looked
											// up in typeImages by the id part info[0].
											info = listtypeNoNet.get(j + 8).split(";");
											Bitmap bitmapNoNet = TvLauncherActivity.typeImages.get(info[0]);
											bv[j].setBackground(R.id.background, new BitmapDrawable(bitmapNoNet));

										} else {
											bv[j].setBackground(R.id.background, blockResources[1]);
											indexSeacher = bv[j].id;
										}
									} else {
										info = listtypeNoNet.get(j + 8).split(";");
										Bitmap bitmapNoNet = TvLauncherActivity.typeImages.get(info[0]);
										bv[j].setBackground(R.id.background, new BitmapDrawable(bitmapNoNet));
									}
								} else {
									if (j == bv.length - 1) {
										if (num == list.size()) {
											bv[j].setBackground(R.id.background, blockResources[1]);
											indexSeacher = bv[j].id;
										} else {
											info = listtypeNoNet.get(num * 8 + j).split(";");
											Bitmap bitmapNoNet = TvLauncherActivity.typeImages.get(info[0]);
											bv[j].setBackground(R.id.background, new BitmapDrawable(bitmapNoNet));
										}
									} else {
										info = listtypeNoNet.get(num * 8 + j).split(";");
										Bitmap bitmapNoNet = TvLauncherActivity.typeImages.get(info[0]);
										bv[j].setBackground(R.id.background, new BitmapDrawable(bitmapNoNet));
									}
								}
							}

						} else {
							bv[j].setBackground(R.id.background, blockResources[j]);
						}
					}

					// The fragment serves as the click, focus and arrow callback of every cell.
					mvs[i].setViews(this.bv, this, this, this, GlobalConsts.isSkyFlag, GlobalConsts.isHerFlag);

					Log.e("i", String.valueOf(i));
					hslCategory.addView(mvs[i]);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else {

			for (int i = 0; i < list.size(); i++) {
				MainFragment.getinstance().gameShopData = false;
				num++;
				mvs[i] = new MergeView(getActivity(), 1);
				mvs[i].setLayoutParams(new RelativeLayout.LayoutParams(this.hslWidth, this.hslHeight));
				mvs[i].setSize(this.hslWidth, this.hslHeight);
				mvs[i].setGridSize(4, 2);
				try {
					mps[i] = new MergePage(getActivity(), list.get(i));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				BlockView bv[];
				if (GlobalConsts.isSkyFlag) {
					bv = mps[i].getViews(getActivity(), R.layout.item_main_gameshop_cell, null);
				} else {
					bv = mps[i].getViews(getActivity(), R.layout.sky_item_main_gameshop_cell, null);
				}
				for (int j = 0; j < bv.length; j++) {
					Bitmap bitmap = null;
					if (i == num) {
						if (num == 0) {
							if (TvLauncherActivity.category != null && TvLauncherActivity.category.size() > 0) {
								if (j == 0) {
									bv[j].setBackground(R.id.background, blockResources[0]);
								} else if (j == 1) {
									// Cell 1 of page 0 uses category 1. A bitmap missing from
									// typeImages is downloaded from the picture URL into the icon
									// directory, and DisplayView sets the cell itself.
									bitmap = TvLauncherActivity.typeImages.get(TvLauncherActivity.category.get(j).id);
									if (bitmap == null) {
										String url = "http://data.store.example/tvstore/"
												+ TvLauncherActivity.category.get(j).picture;
										allImageLoader.DisplayView(url, bv[j].findViewById(R.id.background),
												TvLauncherActivity.typeImagesSTR,
												XCDirectoryUtils.PATH_LAUNCHER_ICON_s);

									}
								} else if (j == bv.length - 1) {
									if (list.size() > 1) {
										if (TvLauncherActivity.category.size() > 7
												&& TvLauncherActivity.category.get(7) != null) {
											bitmap = TvLauncherActivity.typeImages
													.get(TvLauncherActivity.category.get(7).id);
											if (bitmap == null) {
												String url = "http://data.store.example/tvstore/"
														+ TvLauncherActivity.category.get(7).picture;
												allImageLoader.DisplayView(url, bv[j].findViewById(R.id.background),
														TvLauncherActivity.typeImagesSTR,
														XCDirectoryUtils.PATH_LAUNCHER_ICON_s);
											}

										}
									} else {
										bv[j].setBackground(R.id.background, blockResources[1]);
										indexSeacher = bv[j].id;
										indexSeacher = bv[j].id;
									}
								} else {
									// Cells 2 and 3 use the category at the same index, cell 4
									// uses category 6, and cell 5 uses category 7.
									if (j < 4) {
										bitmap = TvLauncherActivity.typeImages.get(TvLauncherActivity.category
												.get(j + 0).id);
										if (bitmap == null) {
											String url = "http://data.store.example/tvstore/"
													+ TvLauncherActivity.category.get(j + 0).picture;
											allImageLoader.DisplayView(url, bv[j].findViewById(R.id.background),
													TvLauncherActivity.typeImagesSTR,
													XCDirectoryUtils.PATH_LAUNCHER_ICON_s);

										}
									} else if (j == 4) {

										if (TvLauncherActivity.category.size() > 6
												&& TvLauncherActivity.category.get(6) != null) {
											bitmap = TvLauncherActivity.typeImages
													.get(TvLauncherActivity.category.get(6).id);
											if (bitmap == null) {
												String url = "http://data.store.example/tvstore/"
														+ TvLauncherActivity.category.get(6).picture;
												allImageLoader.DisplayView(url, bv[j].findViewById(R.id.background),
														TvLauncherActivity.typeImagesSTR,
														XCDirectoryUtils.PATH_LAUNCHER_ICON_s);
											}
										}
									} else if (j == 5) {

										if (TvLauncherActivity.category.size() > 7
												&& TvLauncherActivity.category.get(7) != null) {
											bitmap = TvLauncherActivity.typeImages
													.get(TvLauncherActivity.category.get(7).id);
											if (bitmap == null) {
												String url = "http://data.store.example/tvstore/"
														+ TvLauncherActivity.category.get(7).picture;
												allImageLoader.DisplayView(url, bv[j].findViewById(R.id.background),
														TvLauncherActivity.typeImagesSTR,
														XCDirectoryUtils.PATH_LAUNCHER_ICON_s);
											}
										}
									}

								}
								// Only a bitmap already in typeImages is set here. Downloaded
								// images reach the cell through DisplayView.
								if (bitmap != null) {
									bv[j].setBackground(R.id.background, new BitmapDrawable(bitmap));
								}
							}
						} else {
							if (num == 1) {
								if (j == bv.length - 1) {
									if (list.size() > 2) {
										// Page 1 maps cell j to category j+8; for example, cell 0
										// shows category 8.
										bitmap = TvLauncherActivity.typeImages
												.get(TvLauncherActivity.category.get(j + 8).id);
										if (bitmap == null) {
											String url = "http://data.store.example/tvstore/"
													+ TvLauncherActivity.category.get(j + 8).picture;
											allImageLoader.DisplayView(url, bv[j].findViewById(R.id.background),
													TvLauncherActivity.typeImagesSTR,
													XCDirectoryUtils.PATH_LAUNCHER_ICON_s);
										} else {
											bv[j].setBackground(R.id.background, new BitmapDrawable(bitmap));
										}
									} else {
										bv[j].setBackground(R.id.background, blockResources[1]);
										indexSeacher = bv[j].id;
									}

								} else {
									bitmap = TvLauncherActivity.typeImages.get(TvLauncherActivity.category.get(j + 8).id);
									if (bitmap == null) {
										String url = "http://data.store.example/tvstore/"
												+ TvLauncherActivity.category.get(j + 8).picture;
										allImageLoader.DisplayView(url, bv[j].findViewById(R.id.background),
												TvLauncherActivity.typeImagesSTR,
												XCDirectoryUtils.PATH_LAUNCHER_ICON_s);
									} else {
										bv[j].setBackground(R.id.background, new BitmapDrawable(bitmap));
									}

								}
							} else {
								if (j == bv.length - 1) {
									// The final page ends with the search cell. With 3 pages, page
									// 2's last cell is search and the others use category
									// page*8+j.
									if (num == list.size() - 1) {
										bv[j].setBackground(R.id.background, blockResources[1]);
										indexSeacher = bv[j].id;
									} else {
										// For example, page 2 cell 5 uses category 2*8+5 = 21.
										bitmap = TvLauncherActivity.typeImages
												.get(TvLauncherActivity.category.get(num * 8 + j).id);
										if (bitmap == null) {
											String url = "http://data.store.example/tvstore/"
													+ TvLauncherActivity.category.get(num * 8
															+ j).picture;
											allImageLoader.DisplayView(url, bv[j].findViewById(R.id.background),
													TvLauncherActivity.typeImagesSTR,
													XCDirectoryUtils.PATH_LAUNCHER_ICON_s);
										} else {
											bv[j].setBackground(R.id.background, new BitmapDrawable(bitmap));
										}
									}
								} else {
									bitmap = TvLauncherActivity.typeImages
											.get(TvLauncherActivity.category.get(num * 8 + j).id);
									if (bitmap == null) {
										String url = "http://data.store.example/tvstore/"
												+ TvLauncherActivity.category.get(num * 8
														+ j).picture;
										allImageLoader.DisplayView(url, bv[j].findViewById(R.id.background),
												TvLauncherActivity.typeImagesSTR,
												XCDirectoryUtils.PATH_LAUNCHER_ICON_s);
									} else {
										bv[j].setBackground(R.id.background, new BitmapDrawable(bitmap));
									}

								}
							}
						}

					} else {
						bv[j].setBackground(R.id.background, blockResources[j]);
					}

					// Collects each cell's extraData in page order for the key broadcast receiver.
					// buildUI clears the list first, so a rebuild replaces the earlier entries.
					data.add(bv[j].extraData);

				}

				mvs[i].setViews(bv, this, this, this, GlobalConsts.isSkyFlag, GlobalConsts.isHerFlag);
				Log.e("i", String.valueOf(i));
				hslCategory.addView(mvs[i]);
			}

		}

		// Every build ends on the first screen.
		hslCategory.setToScreen(0);
	}

	@Override
	public void onResume() {
		Log.e(getActivity() + "", "MainGameShopFragment");
		super.onResume();
		Log.e("onResume", "GameShopFragment onResume");
		// installback runs only when TvLauncherActivity.Fragmentindex is 2.
		if (TvLauncherActivity.Fragmentindex == 2) {
			Log.e("onResume", "GameShopFragment onResume enter");
			GlobalConsts.installback(getActivity());
		}
	}

	public void ifly_event(int key) {

	}

	/**
	 * On gaining focus, the arrows are set from the new index and from preIndex. Landing on 2000
	 * from 1003 or 1007 selects the right arrow, landing on 1003 from 2000 selects the left arrow,
	 * and landing on 1007 hides the left arrow. All of these require gameShopSizeF. On losing
	 * focus, only preIndex is recorded. indexitem keeps the latest index for arrowChanged.
	 */
	@Override
	public void onFocusChanged(View v, boolean isFocus, int index) {

		Log.e("v top", String.valueOf(v.getTop()));
		Log.e("index", String.valueOf(index));
		indexitem = index;
		if (isFocus) {
			if (index == 2000) {

				if (GlobalConsts.gameShopSizeF && (preIndex == 1003 || preIndex == 1007)) {
					if (MainFragment.getinstance().rightArrow != null) {
						MainFragment.getinstance().rightArrow.setVisibility(View.VISIBLE);
						MainFragment.getinstance().rightArrow.setSelected(true);
					}

					if (MainFragment.getinstance().leftArrow != null) {
						MainFragment.getinstance().leftArrow.setVisibility(View.VISIBLE);
						MainFragment.getinstance().leftArrow.setSelected(false);
					}

				}
			} else if (index == 1003) {
				if (GlobalConsts.gameShopSizeF) {
					if (preIndex == 2000) {
						if (MainFragment.getinstance().leftArrow != null) {
							MainFragment.getinstance().leftArrow.setVisibility(View.VISIBLE);
							MainFragment.getinstance().leftArrow.setSelected(true);
						}

						if (MainFragment.getinstance().rightArrow != null) {
							MainFragment.getinstance().rightArrow.setVisibility(View.VISIBLE);
							MainFragment.getinstance().rightArrow.setSelected(false);
						}

					}

				}

			} else {
				if (GlobalConsts.gameShopSizeF) {
					if (index == 1007) {
						if (MainFragment.getinstance().leftArrow != null) {
							MainFragment.getinstance().leftArrow.setVisibility(View.INVISIBLE);
							MainFragment.getinstance().leftArrow.setSelected(false);
						}

						if (MainFragment.getinstance().rightArrow != null) {
							MainFragment.getinstance().rightArrow.setVisibility(View.VISIBLE);
							MainFragment.getinstance().rightArrow.setSelected(false);
						}

					}

				}

			}

			// Indexes above 1007 belong to the second screen. For example, 2000 scrolls to screen
			// 1, and 1005 scrolls back to screen 0 if page is 1.
			if (index > 1007) {
				hslCategory.setToScreen(1);
				page = 1;
			} else {
				if (page != 0) {
					hslCategory.setToScreen(0);
					page = 0;
				}
			}

		} else {
			preIndex = index;
		}

	}

	/**
	 * The receiver is normally already unregistered in onStop. Unregistering it again throws
	 * IllegalArgumentException, which is only logged here.
	 */
	@Override
	public void onDestroy() {
		Log.e("MainRecommendFragment onDestroy", "MainRecommendFragment onDestroy");
		clear();
		if (receiver != null) {
			try {
				TvLauncherActivity.getInstance().unregisterReceiver(receiver);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		super.onDestroy();
	}

	/**
	 * Recycles the bitmaps in both shared image maps through UntilTools, empties slot 2 of
	 * MainFragment.MAIN_SUB_FRAGMENTS, and asks the VM for a collection.
	 */
	private void clear() {
		bv = null;
		drawable = null;
		if (TvLauncherActivity.typeImages != null && TvLauncherActivity.typeImages.size() > 0) {
			UntilTools.reclecyBitmap(TvLauncherActivity.typeImages);
		}
		if (TvLauncherActivity.typeImagesSTR != null && TvLauncherActivity.typeImagesSTR.size() > 0) {

			UntilTools.reclecyBitmapStr(TvLauncherActivity.typeImagesSTR);
		}

		MainFragment.getinstance().MAIN_SUB_FRAGMENTS[2] = null;
		System.gc();
	}

	/**
	 * Keeps the type file matching GlobalConsts.Relcategory and returns the id-to-picture map used
	 * for image downloads. With an existing file, each line from index 2 on is compared with the
	 * category at the same index. A different URL deletes the cached image named by that URL's
	 * hashCode and forces a rewrite. Without a file, one line is written per category. Exceptions
	 * are logged, and whatever map has been built so far is returned.
	 */
	public HashMap<Integer, String> saveTypeForGame() {
		HashMap<Integer, String> hashMap = new HashMap<Integer, String>();
		buffer.setLength(0);
		try {
			List<Integer> listId = new ArrayList<Integer>();
			File files = new File(typegameFilePath);
			if (files.exists()) {
				boolean flag = false;
				List<String> listtype = FileUtils.readFile(typegameFilePath);
				for (int i = 0; i < listtype.size(); i++) {
					if (i > 1 && i < 4) {
						String[] info = listtype.get(i).split(";");
						if ((GlobalConsts.Relcategory != null) && (GlobalConsts.Relcategory.size() > i)) {

							if (!info[1].equals("http://data.store.example/tvstore/" + GlobalConsts.Relcategory.get(i).picture)) {
								FileUtils.deleteFile(XCDirectoryUtils.PATH_LAUNCHER__STORETYPE_IMAGES + String.valueOf(info[1].hashCode()));
								flag = true;
							}
						}

					} else if (i >= 4 && GlobalConsts.Relcategory.size() > i) {
						String[] info = listtype.get(i).split(";");
						if (!info[1].equals("http://data.store.example/tvstore/" + GlobalConsts.Relcategory.get(i).picture)) {
							FileUtils.deleteFile(XCDirectoryUtils.PATH_LAUNCHER__STORETYPE_IMAGES + String.valueOf(info[1].hashCode()));
							flag = true;
						}
					}
				}
				// A rewrite rebuilds TvLauncherActivity.hashMap at the first category. It keeps
				// only categories with a non-null entry, a nonzero id and a picture; for example,
				// id 12 with picture "a.png" becomes "12;" followed by the base URL, "a.png" and
				// ";".
				if (flag) {
					Log.e("category.size()", String.valueOf(GlobalConsts.Relcategory.size()) + "flag" + flag);
					for (int i = 0; i < GlobalConsts.Relcategory.size(); i++) {
						if (i == 0) {
							TvLauncherActivity.hashMap = new HashMap<Integer, String>();
						}
						if (GlobalConsts.Relcategory.get(i) != null && GlobalConsts.Relcategory.get(i).id != 0
								&& GlobalConsts.Relcategory.get(i).picture != null) {

							TvLauncherActivity.hashMap.put(GlobalConsts.Relcategory.get(i).id,
									GlobalConsts.Relcategory.get(i).picture);
							typeGame = String.valueOf(GlobalConsts.Relcategory.get(i).id) + ";"
									+ "http://data.store.example/tvstore/" + GlobalConsts.Relcategory.get(i).picture + ";";
							// buffer is a field, emptied at the start of each call, and its
							// lines are written to the file.
							buffer.append(typeGame + "\n");
						}

					}
					// The old file is deleted before the new one is created.
					FileUtils.deleteFile(typegameFilePath);
					FileUtils.createFile(typegameFilePath, buffer.toString());
					hashMap = TvLauncherActivity.hashMap;
				} else {
					// The returned map depends on the branch: TvLauncherActivity.hashMap when
					// nothing changed or after a rewrite, and a filled id-to-picture map when
					// the file did not exist.
					hashMap = TvLauncherActivity.hashMap;
				}

			} else {
				Log.e("category.size()", String.valueOf(GlobalConsts.Relcategory.size()));
				for (int i = 0; i < GlobalConsts.Relcategory.size(); i++) {
					hashMap.put(GlobalConsts.Relcategory.get(i).id, GlobalConsts.Relcategory.get(i).picture);
					typeGame = String.valueOf(GlobalConsts.Relcategory.get(i).id) + ";" + "http://data.store.example/tvstore/"
							+ GlobalConsts.Relcategory.get(i).picture + ";";
					buffer.append(typeGame + "\n");
				}

				// The launcher directory is created first so that createFile has a parent.
				FileUtils.mkdir("data/data/app.android.applicationxc/xc/launcher");
				FileUtils.createFile(typegameFilePath, buffer.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	@Override
	public void arrowChanged(boolean viewChange) {
		// Hides the right arrow when the last focused index was 2000, or the left arrow when it
		// was 1003.
		if (indexitem == 2000) {

			MainFragment.getinstance().rightArrow.setVisibility(View.INVISIBLE);
		} else if (indexitem == 1003) {

			MainFragment.getinstance().leftArrow.setVisibility(View.INVISIBLE);
		}

	}

	// Key codes 26-34 open the shop entries collected in data
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the action registered in onStart is handled.
			if ("app.android.applicationxc.3".equals(intent.getAction())) {

				// Keys 26 to 34 pick entries 0 to 8 of data. Key 26 clicks index 1000, and from
				// key 30 on the index skips 1004, so key 30 clicks 1005.
				if (intent.getIntExtra("key", -1) == 26) {
					if (data != null && data.size() > 0 && data.get(0) != null) {
						onItemClick(1000, data.get(0));
					}

				} else if (intent.getIntExtra("key", -1) == 27) {
					if (data != null && data.size() > 1 && data.get(1) != null) {
						onItemClick(1001, data.get(1));
					}

				} else if (intent.getIntExtra("key", -1) == 28) {
					if (data != null && data.size() > 2 && data.get(2) != null) {
						onItemClick(1002, data.get(2));
					}

				} else if (intent.getIntExtra("key", -1) == 29) {
					if (data != null && data.size() > 3 && data.get(3) != null) {
						onItemClick(1003, data.get(3));
					}

				} else if (intent.getIntExtra("key", -1) == 30) {
					if (data != null && data.size() > 4 && data.get(4) != null) {
						onItemClick(1005, data.get(4));
					}

				} else if (intent.getIntExtra("key", -1) == 31) {
					if (data != null && data.size() > 5 && data.get(5) != null) {
						onItemClick(1006, data.get(5));
					}

				} else if (intent.getIntExtra("key", -1) == 32) {
					if (data != null && data.size() > 6 && data.get(6) != null) {
						onItemClick(1007, data.get(6));
					}

				} else if (intent.getIntExtra("key", -1) == 33) {
					if (data != null && data.size() > 7 && data.get(7) != null) {
						onItemClick(1008, data.get(7));
					}

				} else if (intent.getIntExtra("key", -1) == 34) {
					if (data != null && data.size() > 8 && data.get(8) != null) {
						onItemClick(1009, data.get(8));
					}

				}

			}

		}
	};

	/**
	 * The receiver is registered on every start and unregistered in onStop. SCENE_ID is
	 * set after super.onStart.
	 */
	@Override
	public void onStart() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("app.android.applicationxc.3");
		getActivity().registerReceiver(receiver, filter);
		super.onStart();
		GlobalConsts.SCENE_ID = 3;
	}

	@Override
	public void onStop() {
		try {
			// Unregistering a receiver that is not registered throws; the exception is only
			// logged.
			getActivity().unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStop();
	}

	@Override
	public void onScreenChange(View v, int position) {
		// Screen 0 hides the left arrow and shows an unselected right arrow. Screen 1 does the
		// opposite.
		if (position == 0) {
			if (MainFragment.getinstance().leftArrow != null) {
				MainFragment.getinstance().leftArrow.setVisibility(View.INVISIBLE);
			}

			if (MainFragment.getinstance().rightArrow != null) {
				MainFragment.getinstance().rightArrow.setVisibility(View.VISIBLE);
				MainFragment.getinstance().rightArrow.setSelected(false);
			}

		} else if (position == 1) {
			if (MainFragment.getinstance().leftArrow != null) {
				MainFragment.getinstance().leftArrow.setVisibility(View.VISIBLE);
				MainFragment.getinstance().leftArrow.setSelected(false);
			}

			if (MainFragment.getinstance().rightArrow != null) {
				MainFragment.getinstance().rightArrow.setVisibility(View.INVISIBLE);
			}
		}

	}

	/**
	 * Last index passed to onFocusChanged, read by arrowChanged.
	 */
	private int indexitem;

	@Override
	public void onPause() {
		super.onPause();
	}

}
