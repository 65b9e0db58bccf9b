/*
 * Renders a grid of store apps, one cached tile per position, and chooses what each tile's
 * download button shows and does from the app's install, price and payment state. getView builds a
 * tile once, fills name, kind, publisher and rating, and picks the button branch. Tile state goes
 * into static maps keyed by position, and so does the installed-package list read from a
 * properties file at construction. A paid app's button opens the purchase screen with a request
 * built by buygame and shows a loading dialog, which colseprogress later dismisses.
 */
package tv.ixsario.appstore.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import app.android.applicationxc.R;

import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.appstore.AppDetailActivity;
import com.ixsario.android.recommend.appstore.ApplicationHelpActivity;
import com.ixsario.MyAccount.MyAccountCenterActivity;
import com.ixsario.android.recommend.pay.BuyGameActivity;
import com.ixsario.android.recommend.util.GetUserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

import tv.ixsario.appstore.BaseActivity;
import tv.ixsario.appstore.model.AppInfoItem;
import tv.ixsario.appstore.model.AppInfoItemSerlize;
import tv.ixsario.util.android.CmdUtil;

public class AppsGridAdapter extends BaseAdapter
{

	AppInfoItem 				app_infos[];
	Context 					ctx;
	/**
	 * Holds each finished tile by position; once stored, that view is returned for the position
	 * and never rebuilt.
	 */
	SparseArray<View>           cache;
	View.OnClickListener 		listener;
	public static Boolean              flag = false;
	public static Boolean              notinside = false;
	/**
	 * Loading dialog shown when a purchase starts; static so colseprogress can dismiss it from
	 * anywhere.
	 */
	public static Dialog				mProgress;
	/**
	 * Position to package name and position to download button, static and shared by every adapter
	 * instance, so a newer grid overwrites entries at the same positions.
	 */
	public static HashMap<Integer,String> appName = new HashMap<Integer,String>();
	public static HashMap<Integer,Button> appButton = new HashMap<Integer,Button>();
    /**
     * Null when the install file is missing or unreadable, which turns off the installed-button
     * branch.
     */
    public static ArrayList<String> installedApps;
	public AppsGridAdapter(AppInfoItem[] infos, Context ctx, View.OnClickListener listener)
	{
		super();
		app_infos = infos;
		this.ctx = ctx;
		this.listener = listener;
		cache = new SparseArray<View>();
		// Replaces the shared static list each time an adapter is built.
		installedApps = getInstallList();
	}
	
	/**
	 * Reads install.properties under the launcher path and returns its keys as package names.
	 */
	public static ArrayList<String> getInstallList()
	{
    	Properties props = new Properties();
        File file = new File(LauncherApplication.PATH_LAUNCHER + "/install.properties");
    	boolean b = file.exists();
		try {
			if(b){
				FileInputStream in = new FileInputStream(file);
				try {
					props.load(in);
				} finally {
					in.close();
				}
				// Only the keys are used; the property values are ignored.
				Enumeration<Object> en = props.keys();
				ArrayList<String> list = new ArrayList<String>();
				while (en.hasMoreElements()){
		            Object obj = en.nextElement();
		            if(obj!=null){
		            	list.add(obj.toString());
		            }
				}
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when the file does not exist or loading throws.
		return null;
	}
	
	@Override
	public int getCount() 
	{
		return app_infos == null ? 0 : app_infos.length;
	}

	@Override
	public Object getItem(int position) 
	{
		// Returns the position itself, not the AppInfoItem.
		return position;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		// A cached tile is returned as is, so later changes to its item are not redrawn.
		View v = cache.get(position);
		boolean installing_flag = false;
		if(v != null) return v;

		// A recycled view that is already cached for another position is still shown there, so a
		// fresh layout is inflated instead.
		if(convertView == null || cache.indexOfValue(convertView) >= 0)
			convertView = LayoutInflater.from(ctx).inflate(
							R.layout.apps_item_layout, null);
		final Button down_btn = (Button)convertView.findViewById(R.id.download_btn) ;
		
		// Recorded before the null check, so positions with a null item also get an entry.
		appButton.put(Integer.valueOf(position), down_btn);
		
		convertView.setFocusable(true);

		final AppInfoItem item =  app_infos[position];
        //判断是否正在安装
        if(item!=null){
        	// Only read when the item is non-null; otherwise stays false.
        	installing_flag = LauncherApplication.getInstance().getinstallingInfo(item.pkgName);
        }
		
		ImageView app_icon = (ImageView)convertView.findViewById(R.id.app_icon);
		

		// Spins the icon one full turn counterclockwise about its center every 5 seconds,
		// repeating without end.
		Animation rotate = new RotateAnimation(0,-360,
				 							   RotateAnimation.RELATIVE_TO_SELF,
											   0.5f , RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotate.setRepeatCount(-1);
		rotate.setDuration(5000);
		app_icon.startAnimation(rotate);
		
		if(item != null)
		{
			final TextView name_view = (TextView)convertView.findViewById(R.id.app_name);
			name_view.setText(item.app_name);
			appName.put(position,item.pkgName);

	        // The kind label is filled only when the context is a BaseActivity, which maps the
	        // numeric kind to a name.
	        if(ctx instanceof BaseActivity)
			{
				TextView kind = (TextView)convertView.findViewById(R.id.app_kind);
				String kName = ((BaseActivity)ctx).getKindName(item.app_kind);
				kind.setText(kName);
			}
	         
			// The button branches below are tried in order, and the first that matches sets the
			// text and click action.
			down_btn.setTag(item);
			//判断是否已经安装
			
			if(item.pkgName!=null && installedApps!=null && installedApps.contains(item.pkgName) && CmdUtil.isInstalled(ctx, item.pkgName))
			{
				// Shown only when the package is both listed in the install file and reported
				// installed by CmdUtil.
				down_btn.setText(ctx.getString(R.string.allredy_installed));
				down_btn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
					Log.e("Apdetail","onclik");
				    String path = LauncherApplication.PATH_LAUNCHER_SDCARD+ "__game_helper/"+item.pkgName;
				    Log.e("help path",path+"");
					File f = new File(path);
					// A help folder for the package opens the help screen; otherwise the game is
					// launched directly.
					if(f.exists()) {
						Intent intent = new Intent(ctx, ApplicationHelpActivity.class);  
						intent.putExtra("package", item.pkgName);
						intent.putExtra("appname", item.app_name);
						ctx.startActivity(intent);
					}else
					LauncherApplication.START_GAME_BY_XC(ctx, item.pkgName);
				}
				});
			}
			
			//判断是否需要购买，（商品）
			else if(item.app_cost!=0&&installing_flag==false&&item.payStatus==0){
				// app_cost is in hundredths of the money unit, so 150 becomes 1.5.
				float apppaycost= (float)(item.app_cost*0.01);
				String cost=""+apppaycost;
				if(cost.length()<=3){
					String cost_s=cost+"0";
					down_btn.setText(cost_s+ctx.getString(R.string.money_unit));
					Log.e("cost.length() <= 3",cost_s+"");
				}else{
					down_btn.setText(cost+ctx.getString(R.string.money_unit));
				}
				down_btn.setText(apppaycost+ctx.getString(R.string.money_unit));
				Log.e("money_unit",cost+"");
				down_btn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The dialog is stored in mProgress before the purchase screen opens, so
						// colseprogress can close it later.
						Dialog pd = MyAccountCenterActivity.showdataloading(ctx);
						mProgress=pd;
						notinside=true;
						 Log.e("buy", "new Intent(ctx, BuyGameActivity.class)");
						 Intent intent = new Intent(ctx, BuyGameActivity.class);  
						 intent.putExtra("GAMECOST",""+item.app_cost);
						 intent.putExtra("GAMENAME",""+item.app_name);
						 intent.putExtra("pakname",item.pkgName);
						 intent.putExtra("buypost",buygame(item.app_id));
						 ctx.startActivity(intent);
					}
				});
			}
			else if(item.payStatus==1){
			     // A paid-for app gets the download text and the shared click listener.
			     down_btn.setText(ctx.getString(R.string.pdownload));
			     down_btn.setOnClickListener(listener);
			}
			else if(down_btn.getText().toString().equals(ctx.getString(R.string.pdownload)))
			{
				// Keeps the shared listener when the button already reads as download, as a reused
				// layout may.
				down_btn.setOnClickListener(listener);
			}
			else if(item.app_cost==0&&installing_flag==false)
			{	
				down_btn.setText(ctx.getString(R.string.app_const_free)); 
				down_btn.setOnClickListener(listener);
			}
			else{
				// Covers apps being installed, whether free or paid.
				down_btn.setText(ctx.getString(R.string.installingApp));
				down_btn.setOnClickListener(listener);
			}

			TextView publish_view = (TextView)convertView.findViewById(R.id.app_publish);
			publish_view.setText(item.app_publish);

			RatingBar rb = (RatingBar)convertView.findViewById(R.id.rating);
			rb.setProgress(item.avgScore);

			TextView tv3 = (TextView)convertView.findViewById(R.id.num_of_rating);
			tv3.setText(item.commentNum+ctx.getString(R.string.num_rating_str));
			
			convertView.setTag(item);

			convertView.setClickable(true);
			convertView.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				@Override
				public void onFocusChange(View v, boolean hasFocus)
				{
					if(hasFocus)
						name_view.setSelected(true);
					else
						name_view.setSelected(false);
				}
			});
			
			convertView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(ctx, AppDetailActivity.class);
					intent.putExtra("app_info", new AppInfoItemSerlize(item));
					ctx.startActivity(intent);
				}
			});
			
			// Opens the details on ACTION_UP and returns true, which consumes every touch. Touch
			// therefore never reaches the click listener; that listener serves key presses only.
			convertView.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					if(event.getAction() == MotionEvent.ACTION_UP)
					{
						Intent intent = new Intent(ctx, AppDetailActivity.class);
						intent.putExtra("app_info", new AppInfoItemSerlize(item));
						ctx.startActivity(intent);
					}
					return true;
				}
			});
			

			
			// Only tiles with a non-null item are cached; null items are rebuilt on every call.
			cache.put(position, convertView);
		}

		return convertView;
	}
	/**
	 * Builds the purchase request: a head with method, device MAC, user ID and server, and a body
	 * with type 11001, the app ID and payType 1.
	 */
	public String buygame(int id){

			JSONObject obj = new JSONObject();
            JSONObject con = new JSONObject();
            String Jcontent = null;
         try {
			con.put("method","exchangeCentre");
            con.put("hardware", LauncherApplication.getMacAddress());
            con.put("user", GetUserInfo.getUserInf().getUserID());
	        con.put("server", LauncherApplication.SERVER_ID);
			obj.put("head",con);
			JSONObject con2 = new JSONObject();
			con2.put("type",11001);
			con2.put("appId", id);
			con2.put("payType", 1);
			obj.put("body",con2);
		} catch (JSONException e) {
			// On failure the partly filled object is still serialized below.
			e.printStackTrace();
		}

        if(obj!=null){
	       Jcontent = obj.toString();
	       Log.e("buyJcontent",Jcontent+"");
        }
		return Jcontent;
	
	
}
	/**
	 * Dismisses the stored dialog if there is one, and always clears the reference.
	 */
	public static void colseprogress(){
		if(mProgress!=null)
		mProgress.dismiss();
		mProgress=null;
	}
}
