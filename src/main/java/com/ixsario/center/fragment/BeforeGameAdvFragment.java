/*
 * Shows a poster before a game: initLogic asks GetPosterLoader for game_loading posters from now
 * until two hours later, and onLoadComplete uses the first content entry. Its imagePath is first
 * tried as a comma-separated video list through setViedo. If that returns false and the path ends
 * in jpg or png, it is loaded into the MediaView as an image. The interested button opens the
 * first entry's href with ACTION_VIEW, and onDestroyView cancels the timer.
 */
package com.ixsario.center.fragment;

import android.content.Intent;
import android.content.Loader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.fensadex.devlib.base.BaseFragment;
import com.ixsario.MyAccount.UntilTools;
import com.ixsario.api.R;
import com.ixsario.api.pojo.XCPosterDate;
import com.ixsario.api.pojo.inner.PosterContents;
import com.ixsario.center.component.MediaView;
import com.ixsario.center.loader.GetPosterLoader;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class BeforeGameAdvFragment extends BaseFragment implements
		Loader.OnLoadCompleteListener<XCPosterDate>, View.OnClickListener,MediaView.VideoCompleteCallback {

	
	/**
	 * Created in initComponents and cancelled in onDestroyView; the one task it gets cancels it
	 * again after 5000 ms.
	 */
	Timer tmrClose;
	Button btnInterested;
	Button btnSkip;
	/**
	 * Null until onLoadComplete runs; onClick reads the href from it.
	 */
	XCPosterDate posterData = null;

	RelativeLayout layOK;
	GetPosterLoader loader;
	MediaView media;
	
	@Override
	public int getBarTitle() {
		return R.string.app_name;
	}

	@Override
	public int getBarTitleWithPath() {
		return R.string.app_name;
	}

	@Override
	public String getCustomTitle() {
		return null;
	}

	@Override
	public void initComponents() { 
		imagepath = getActivity().getIntent().getStringExtra("");
		media = (MediaView) innerView.findViewById(app.android.applicationxc.R.id.media);
		layOK=(RelativeLayout) innerView.findViewById(app.android.applicationxc.R.id.layOK);
		loader = new GetPosterLoader(getActivity());
		btnInterested = (Button) innerView.findViewById(app.android.applicationxc.R.id.btnInterested);
		btnSkip = (Button) innerView.findViewById(app.android.applicationxc.R.id.btnSkip);
		
		
		
		tmrClose = new Timer();
	}

	@Override
	public void initEvents() {
		// Must be registered before startLoading in initLogic so the result reaches
		// onLoadComplete.
		loader.registerListener(0, this);
		btnInterested.setOnClickListener(this);
		btnSkip.setOnClickListener(this);
		media.setVideoCompleteCallback(this);
	}

	@Override
	public void initLogic() {
		Calendar c = Calendar.getInstance();
		String start = String.format("%s:%s", buildTimeStr(c.get(Calendar.HOUR_OF_DAY)), buildTimeStr(c.get(Calendar.MINUTE)));
		// The hour is not wrapped: at 23:15 the window is 23:15 to 25:15; at 9:05 it is 09:05 to
		// 11:05.
		String end = String.format("%s:%s", buildTimeStr(c.get(Calendar.HOUR_OF_DAY) + 2), buildTimeStr(c.get(Calendar.MINUTE)));

		loader.setParams("game_loading", start, end);
		loader.startLoading();
	}

	/**
	 * Left-pads to two digits: 7 gives 07, 12 stays 12; longer or negative values are unchanged.
	 */
	private String buildTimeStr(int t) {
		String ret = String.valueOf(t);
		if (ret.length() < 2) {
			ret = "0" + ret;
		}
		return ret;
	}

	@Override
	public int getFragmentLayoutResId() {
		return app.android.applicationxc.R.layout.fragment_before_game_adv;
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
	public void onDestroyView() {
		if (tmrClose != null) {
			tmrClose.cancel();
		}
		super.onDestroyView();
	}
   
	private  String  imagepath; //广告路径
	
	@Override
	public void onLoadComplete(Loader<XCPosterDate> loader, XCPosterDate data) {
		// Stored before the checks, so a null result also replaces an earlier one.
		posterData = data;
		
		if (getActivity() != null && data != null) {
			// data.data and its contents list must be non-null; an empty list shows nothing.
			if (data.data.contents.size() == 0) {
				return;
			}
			// Uses the first entry, the same one the link on click comes from.
			PosterContents pc = data.data.contents.get(0);
			
			// imagePath must be non-null; an empty path shows nothing.
			if(!pc.imagePath.equals("")){
				// The image branch runs only when setViedo returns false.
				if(setViedo(pc.imagePath, 1)){
					Log.e("1", "1");
				}else{
					if(pc.imagePath.endsWith("jpg")||pc.imagePath.endsWith("png")){
						media.loadMedia(pc.imagePath);
						tmrClose.schedule(new TimerTask() {
							public void run() {
								tmrClose.cancel();
							}
						}, 5000);
					}
					
				}
			}
			
		}
		
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case app.android.applicationxc.R.id.btnInterested:
			// Ignores clicks before data arrives or when there are no entries.
			if (posterData != null && posterData.data.contents.size() != 0) {
				String url=posterData.data.contents.get(0).href;
				Intent inWeb = new Intent(Intent.ACTION_VIEW);
				inWeb.setData(Uri.parse(url));
				this.startActivity(inWeb);
			}
			break;
		}
	}

	@Override
	public void onVideoComplete() {
		
	}

	/**
	 * Splits the list on commas and handles only entries ending in mp4 or 3gp, passing each to
	 * UntilTools.isnotViedo with a storage directory, its file name and a fixed base address plus
	 * the entry; returns the result for the last such entry, false for null input or no videos.
	 */
	public boolean setViedo(String urlsStr,int firstgame) {
		boolean bool=false;
		if(urlsStr!=null){
			String[] urlsviedeo = urlsStr
					.split(",");
			Log.e("setViedo", "setViedoinit");
			for (int i = 0; i <urlsviedeo.length; i++) {
				
				if(urlsviedeo[i].endsWith("mp4")||urlsviedeo[i].endsWith("3gp")){
					Log.e("setViedo", "setViedoinit1");
					String down_filename=null;
					String dir = null;
					// External storage is used when mounted, otherwise a directory inside the
					// app's data folder.
					if (Environment.getExternalStorageState().equals(
							android.os.Environment.MEDIA_MOUNTED)){
						dir = "/sdcard/xcviedo/";
						Log.e("down", "/sdcard/xcviedo");
					}else{
						Log.e("down", "/data/data/");
						dir="/data/data/" + getActivity().getPackageName() + "/databases/" +"viedo";
					}
					String down_url = "http://data.appstore.example/tvstore/"
							+ urlsviedeo[i];
					// The file name is the text after the last slash: clips/a.3gp gives a.3gp.
					down_filename = down_url.substring(down_url
							.lastIndexOf('/') + 1);
					
					// Only firstgame 1 hands media to the helper; other values pass null instead.
					if(firstgame==1){
						Log.e("down", "down");
						bool=UntilTools.isnotViedo(dir, down_filename, media,
								getActivity(), down_url);
					}else{
						bool=UntilTools.isnotViedo(dir, down_filename, null,
								getActivity(), down_url);
					}
					
					}
			}
			
		}
		
		 
		return bool;
	} 

}
