/*
 * Backs a grid of recommended apps whose cells are each built once per position and kept in a
 * position-keyed cache, so later getView calls return the same view. A non-null entry shows its
 * name, a spinning icon and an optional red marker. Tapping or clicking it opens
 * AppDetailActivity, but only when the network check and the server id allow it. A null entry
 * shows a placeholder picture and a prompt instead. The constructor also snapshots the
 * installed-app list from a properties file.
 */
package com.ixsario.android.recommend.appstore;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.TvLauncherActivity;
import com.ixsario.android.recommend.entity.AppInfoItem;
import com.ixsario.android.recommend.entity.UserInfoTable;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

public class GoodAppsGridAdapter extends BaseAdapter {

	AppInfoItem[] app_infos;
	Context ctx;
    View.OnClickListener listener;
    // save AppIcon View
    SparseArray<View> cache;
    /**
     * Holds the keys of install.properties, or null when that file is missing or unreadable. It is
     * read once in the constructor and not refreshed.
     */
    ArrayList<String> installedApps;
    // 判断是否是每天最新
    boolean is_red_type = false;
    public static UserInfoTable us_good;
    boolean initinfomation = false;
    boolean is_first = false;

    /**
     * Only sets the flag. app_infos, ctx and cache stay null, so getCount reports zero cells.
     */
    public GoodAppsGridAdapter(boolean initinfomation_flag) {
		super();
		this.initinfomation = initinfomation_flag;
	}
    GoodAppsGridAdapter intent = this;
    public GoodAppsGridAdapter getintents(){
    	return intent;
    }
    
    public GoodAppsGridAdapter(AppInfoItem[] infos, Context ctx,
    		View.OnClickListener listener,boolean is_red_type,boolean is_first) {
        this.app_infos = infos;
        this.ctx = ctx;
        this.listener = listener;
        this.cache = new SparseArray<View>();
        installedApps = getInstallList();
        this.is_red_type = is_red_type;
        this.is_first = is_first;
    }

    // 获取已安装应用列表
    public static ArrayList<String> getInstallList() {

		Properties p = new Properties();
		File file = new File(LauncherApplication.PATH_LAUNCHER
				+ "/install.properties");
		try {
			if (file.exists()) {
				FileInputStream in = new FileInputStream(file);
				try {
					p.load(in);
				} finally {
					in.close();
				}

				Enumeration<Object> keys = p.keys();
				ArrayList<String> list = new ArrayList<String>();
				while (keys.hasMoreElements()) {
					Object obj = keys.nextElement();
					if (obj != null) {
						list.add(obj.toString());
					}
				}
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	// 获取已安装应用列表 结束
	
    @Override
    public int getCount() {
        return app_infos == null ? 0 : app_infos.length;
    }

    @Override
    public Object getItem(int position) {
        // Can return null for placeholder entries.
        return app_infos[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A cached view is returned as it is, without re-reading app_infos, so changing the array
        // later does not update cells that were already built.
        View v = cache.get(position);
        if (v == null) {
            // A recycled view that is already in the cache belongs to another position, so a fresh
            // layout is inflated instead of overwriting it. Example: position 3 is built into view
            // A and cached; when A is later offered for position 7, indexOfValue(A) >= 0 and 7
            // gets a new view.
            if (convertView == null || cache.indexOfValue(convertView) >= 0) {
                convertView = LayoutInflater.from(ctx).inflate(
                        R.layout.goodapps_item_layout, null);
            }
            final AppInfoItem item = app_infos[position];
            if(item!=null){
            	TextView tv = (TextView) convertView.findViewById(R.id.app_name);
            	tv.setVisibility(View.VISIBLE);
            	// 判断是否是精品推荐，如果是的话，添加背景
            	try {
            		if(is_red_type){
            			convertView.findViewById(R.id.img_red).setVisibility(View.VISIBLE);
            		}else{
            			convertView.findViewById(R.id.img_red).setVisibility(View.INVISIBLE);
            		}
				} catch (Exception e) {
					e.printStackTrace();
				}
            	// 判断结束
                
        		ImageView app_icon = (ImageView) convertView.findViewById(R.id.app_icon);
        		app_icon.setVisibility(View.VISIBLE);
        		 // Animation
        		Animation rotateAnimation = new RotateAnimation(0, -360,
        	        	Animation.RELATIVE_TO_SELF, 0.5f,
        	        	Animation.RELATIVE_TO_SELF, 0.5f);
        		rotateAnimation.setRepeatCount(Animation.INFINITE);
	        	rotateAnimation.setDuration(5000);
	        	app_icon.startAnimation(rotateAnimation);
        		 // Animation 结束
        		
                tv.setText(item.app_name);
                
                convertView.setTag(item);
                // set click
                convertView.setClickable(true);
                convertView.setFocusable(true);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // Navigates only when no activity instance exists or its net_status is
                       // true; otherwise the click does nothing. When SERVER_ID is 0, a toast is
                       // shown instead.
                       if(TvLauncherActivity.getInstance()==null || TvLauncherActivity.getInstance().net_status){
                    	    if(LauncherApplication.SERVER_ID==0){
                    	    	LauncherApplication.toast_not_initserverid();
                    	    }else{
	                        	if (TvLauncherActivity.getInstance() != null) {
	                        		// Stores a 1-based index, so position 0 is stored as 1.
	                        		TvLauncherActivity.getInstance().setfocusindex(position + 1);
	                        	}
	                        	Intent intent = new Intent(ctx,AppDetailActivity.class);
	                        	intent.putExtra("appId", item.getApp_id());
	                        	intent.putExtra("pkgname", item.getPkgName());
	                        	try {
	                        		intent.putExtra("categray", item.app_kind);
	                        	} catch (Exception e) {
	                        	}	
                        		ctx.startActivity(intent);
                    	    }	
                       }	
                    }

                });
                // Repeats the click logic on ACTION_DOWN. Because it returns true for every event,
                // the touch is consumed and touch input never reaches the click listener above.
                // That listener stays reachable through performClick, for example from key
                // presses.
                convertView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							if(TvLauncherActivity.getInstance()==null || TvLauncherActivity.getInstance().net_status){
								if(LauncherApplication.SERVER_ID==0){
									LauncherApplication.toast_not_initserverid();
								}else{
									if (TvLauncherActivity.getInstance() != null) {
										TvLauncherActivity.getInstance().setfocusindex(position + 1);
									}
									Intent intent = new Intent(ctx,AppDetailActivity.class);
									intent.putExtra("appId", item.getApp_id());
									intent.putExtra("pkgname", item.getPkgName());
									try {
										intent.putExtra("categray",item.app_kind);
									} catch (Exception e) {
									}
									ctx.startActivity(intent);
								}
							}
                    	}
						return true;
					}
                	
                });
                // Only non-null entries are cached, so placeholder cells are rebuilt on every
                // getView call.
                cache.put(position, convertView);
            }
            else{
            	// The placeholder hides the marker and both name labels.
            	convertView.findViewById(R.id.img_red).setVisibility(View.INVISIBLE);
            	// 隐藏文字
            	convertView.findViewById(R.id.app_name).setVisibility(View.INVISIBLE);
            	convertView.findViewById(R.id.app_name_p).setVisibility(View.INVISIBLE);
            	// 设置icon
            	convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TvLauncherActivity.getInstance().ToastPromptTvLauncher(R.string.no_recommend);
					}
				});
            	// is_first chooses which placeholder picture the boutique_icon view shows.
            	if(is_first){
            		convertView.findViewById(R.id.boutique_icon).setBackgroundResource(R.drawable.pic_b_xcgame);
            	}else{
            		convertView.findViewById(R.id.boutique_icon).setBackgroundResource(R.drawable.pic_b_await);
            	}	
            }

            v = convertView;
        }
        return v;
    }
}
