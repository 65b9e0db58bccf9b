/*
 * Runs a pre-game advertisement screen. It reads a media path list and an optional link from the
 * hosting activity's intent, then plays a video or shows a jpg/png image. A background countdown
 * thread posts ticks to the handler, which updates the seconds-left label and finishes the
 * activity with result code 101 when the count reaches zero. The skip button either ends the ad at
 * once or opens a dialog offering a recharge screen; closing that dialog restarts an image
 * countdown. The countdown threads share times, timeFlag and countGen, and only the most recently
 * created thread keeps ticking.
 */
package com.ixsario.center.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensadex.devlib.base.BaseFragment;
import com.ixsario.MyAccount.UntilTools;
import com.ixsario.android.recommend.GlobalConsts;
import com.ixsario.android.recommend.MyAccountRechargWayActivity;
import com.ixsario.api.R;
import com.ixsario.center.component.MediaView;
import com.ixsario.center.utils.DirectoryUtils;

public class BeforeGameAdvFragments extends BaseFragment 
					implements View.OnClickListener, MediaView.VideoCompleteCallback {
	
	
	public Button btnInterested, btnSkip;
	MediaView media;
	RelativeLayout layOK;
	private String imagepath;
	private TextView tvAdText;
	
	/**
	 * Result code handed back when the ad times out, is skipped or has nothing to show; the link
	 * and recharge paths finish without setting it.
	 */
	private int RESULT_TVCODE = 101;
	/**
	 * Seconds left: 5 for an image and reset to 30 when a video is ready. Only the countdown
	 * threads decrement it, and closing the skip dialog adds one.
	 */
	private int times=5;
	/**
	 * timeFlag stops every countdown thread, so each exit path clears it before finishing the
	 * activity; starting a newer countdown thread also stops the older ones.
	 */
	private boolean timeFlag=true;
	/**
	 * Generation counter: each countdown thread records the value it incremented to, and exits
	 * after its next sleep once a newer thread has bumped it.
	 */
	private volatile int countGen=0;
	
	private boolean videoPlaying = false;
	private String href;
	private Button skipTVSureBt,skipTVCancelBt;	
	private Dialog skipTVdialog; 
	/**
	 * Set to 2 once skip is pressed, so onResume knows to restart an image countdown that skipping
	 * stopped.
	 */
	private int enterTv=0;
	
	public int onkeytimes=0;
	
	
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
		// imagePath may hold a comma-separated list; a null value makes initLogic end the screen
		// immediately.
		imagepath=this.getActivity().getIntent().getStringExtra("imagePath");
		href=this.getActivity().getIntent().getStringExtra("href");
		media = (MediaView) innerView.findViewById(app.android.applicationxc.R.id.media);
		layOK = (RelativeLayout) innerView.findViewById(app.android.applicationxc.R.id.layOK);
		btnInterested = (Button) innerView.findViewById(app.android.applicationxc.R.id.btnInterested);
		btnSkip = (Button) innerView.findViewById(app.android.applicationxc.R.id.btnSkip);

		tvAdText = (TextView) innerView.findViewById(app.android.applicationxc.R.id.tvAdText);
		DirectoryUtils.setTextSize(tvAdText, 34);
		DirectoryUtils.setTextSize(btnInterested, 34);
		DirectoryUtils.setTextSize(btnSkip, 34);
	}
	
	@Override
	public void initEvents() {
		btnInterested.setOnClickListener(this);
		btnSkip.setOnClickListener(this);
		media.setVideoCompleteCallback(this);
		// Focus starts on the interested button so a remote or D-pad can press it without touch.
		btnInterested.requestFocus();
		btnInterested.requestFocusFromTouch();
		btnInterested.setEnabled(true);
		btnInterested.setFocusableInTouchMode(true);
	}
	
	@Override
	public void initLogic() {
		
		if(getActivity()!=null){
			if(imagepath==null){
				timeFlag=false;
				getActivity().setResult(RESULT_TVCODE);
		        getActivity().finish();
			}else {
				// Video is tried first and, when ready, gets a 30-second countdown. Otherwise only
				// a path ending in jpg or png is shown with the default 5 seconds, and anything
				// else ends the ad at once.
				if(setViedo(imagepath,1)){
					times=30;
					new Thread(){
						// This initializer runs on the calling thread when the Thread object is
						// built, so countGen is bumped before start and any older thread stops at
						// its next check.
						int gen=++countGen;
						public void run() {
							while (timeFlag) {
								try {
									sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								if(gen!=countGen) break;
								// Sends the value before decrementing, so a 5-second ad shows 5,
								// 4, 3, 2, 1, and the ad ends right after the 1 tick, when times
								// hits 0.
								Message ms=new Message();
								ms.what=1;
								ms.obj=times;
								handler.sendMessage(ms);
								times--;
								if(times==0){
									timeFlag=false;
									handler.sendEmptyMessage(2);
								}
							}
						}
					}.start();
				}else {
					if(imagepath.endsWith("jpg")||imagepath.endsWith("png")){
						media.loadMedia(imagepath);
						new Thread(){
							int gen=++countGen;
							public void run() {
								while (timeFlag) {
									try {
										sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									if(gen!=countGen) break;
									Message ms=new Message();
									ms.what=1;
									ms.obj=times;
									handler.sendMessage(ms);
									times--;
									if(times==0){
										timeFlag=false;
										handler.sendEmptyMessage(2);
									}
								}
							}
						}.start();
						
					}else {
						timeFlag=false;
						getActivity().setResult(RESULT_TVCODE);
				        getActivity().finish();
					}
					
				}
			}
		}else {
			timeFlag=false;
			getActivity().setResult(RESULT_TVCODE);
	        getActivity().finish();
		}
		
		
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
	public void onGetNewArguments(Bundle bn) {
		
	}
	
	@Override
	public void initMenu(Menu menu) {
		
	}
	
	@Override
	public Bundle getFragmentState() {
		return null;
	}
	
	/**
	 * A Handler built with no arguments uses the looper of the thread that constructed the
	 * fragment, so the countdown threads reach the views only through it. what 1 shows seconds
	 * left; what 2 ends the ad, closing the skip dialog first if it is open.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what==1){
				int mes=(Integer) msg.obj;
				tvAdText.setText("广告剩余"+mes+"秒");
			}else if (msg.what==2) {
				timeFlag=false;
				// If the fragment has already detached when the last tick arrives, nothing is
				// finished.
				if(getActivity()!=null){
					if(skipTVdialog!=null&&skipTVdialog.isShowing()){
						skipTVdialog.dismiss();
					}
					getActivity().setResult(RESULT_TVCODE);
	                getActivity().finish();
				}
				
			}
		};
		
	};
	@Override
	public void onClick(View v) {
		Log.e("onclik", "onclik");
		switch (v.getId()) {
		case app.android.applicationxc.R.id.btnInterested:
			Log.e("onclik", "onclik1");
			// With no link, this button does nothing and the countdown keeps running.
			if(href!=null&&!href.equals("")){
				Log.e("onclik", "onclik2");
				timeFlag=false;
				Intent inWeb = new Intent(Intent.ACTION_VIEW);
				
	
				inWeb.setData(Uri.parse(href));
				startActivity(inWeb);
				
				getActivity().finish();
			}
			break;
		case app.android.applicationxc.R.id.btnSkip:
			Log.e("onclik", "onclik3");
			enterTv=2;
			// Only an image countdown is paused while the user decides; a video's countdown keeps
			// running behind the dialog.
			if(!imagepath.endsWith("mp4")&&!imagepath.endsWith("3gp")){
				timeFlag=false;
			}
			
			// When GlobalConsts.USERMONERY is 5000 or more, the ad ends at once; otherwise the
			// dialog decides.
			if(GlobalConsts.USERMONERY>=5000){
				timeFlag=false;
				getActivity().setResult(RESULT_TVCODE);
		        getActivity().finish();
			}else {
				shouSkipTvDialog();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds a fresh dialog on each call. Confirming opens MyAccountRechargWayActivity and leaves
	 * the ad, while the cancel button or Back resumes the ad.
	 */
	private void shouSkipTvDialog() {
		
		Log.e("onclik", "onclik4");
		skipTVdialog = new Dialog(getActivity(), app.android.applicationxc.R.style.crossviewStyle_s);
		skipTVdialog.setContentView(app.android.applicationxc.R.layout.tvbox);
		skipTVSureBt = (Button) skipTVdialog.findViewById(app.android.applicationxc.R.id.sureNoticeBT);
		skipTVCancelBt = (Button) skipTVdialog.findViewById(app.android.applicationxc.R.id.cancelNoticeBT);
		skipTVdialog.setCanceledOnTouchOutside(false);
		
		skipTVSureBt.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timeFlag=false;
				startActivity(new Intent(getActivity(), MyAccountRechargWayActivity.class));
				skipTVdialog.dismiss();
				getActivity().finish();
			}
		});
		
		skipTVdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
					skipTVdialog.cancel();
					// The stopped thread had already decremented past the shown value, and the new
					// thread decrements before sending. With 3 shown, times is 2; adding one makes
					// it 3, so the first new tick shows 2. For a video, the still-running
					// countdown simply gains a second.
					times++;
					if(!imagepath.endsWith("mp4")&&!imagepath.endsWith("3gp")){
						timeFlag=true;
						new Thread(){
							int gen=++countGen;
							public void run() {
								while (timeFlag) {
									try {
										sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									if(gen!=countGen) break;
									times--;
									Message ms=new Message();
									ms.what=1;
									ms.obj=times;
									handler.sendMessage(ms);
									if(times==0){
										timeFlag=false;
										handler.sendEmptyMessage(2);
									}
								}
							}
						}.start();
					}
				}
				// Returning false does not consume the key event.
				return false;
			}
		});
		
		skipTVCancelBt.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				skipTVdialog.cancel();
				times++;
				if(!imagepath.endsWith("mp4")&&!imagepath.endsWith("3gp")){
					timeFlag=true;
					new Thread(){
						int gen=++countGen;
						public void run() {
							while (timeFlag) {
								Log.e("onResume", "onResume3");
								try {
									sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								if(gen!=countGen) break;
								times--;
								Message ms=new Message();
								ms.what=1;
								ms.obj=times;
								handler.sendMessage(ms);
								if(times==0){
									timeFlag=false;
									handler.sendEmptyMessage(2);
								}
							}
						}
					}.start();
				}
			}
		});
		
		skipTVdialog.show();
		skipTVSureBt.requestFocus();
		skipTVSureBt.requestFocusFromTouch();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.e("onResume", "onResume");
			// Restarts only an image countdown, and only after skip was pressed, whenever the
			// fragment resumes. It does not add one back, so after 3 was shown and times left at
			// 2, the first tick here shows 1.
			if(!imagepath.endsWith("mp4")&&!imagepath.endsWith("3gp")){
				Log.e("onResume", "onResume1");
				if(enterTv==2){
					Log.e("onResume", "onResume2");
					timeFlag=true;
					new Thread(){
						int gen=++countGen;
						public void run() {
							while (timeFlag) {
								Log.e("onResume", "onResume3");
								try {
									sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								if(gen!=countGen) break;
								times--;
								Message ms=new Message();
								ms.what=1;
								ms.obj=times;
								handler.sendMessage(ms);
								if(times==0){
									timeFlag=false;
									handler.sendEmptyMessage(2);
								}
							}
						}
					}.start();
				}
				
			}
	}
	

	@Override
	public void onVideoComplete() {
		Log.e("onVideoComplete", videoPlaying+"");
		// The first completion callback only marks playback; a later one ends the ad
		if (videoPlaying) {
			if(skipTVdialog!=null&&skipTVdialog.isShowing()){
				skipTVdialog.cancel();				
			}
			timeFlag=false;
			getActivity().setResult(RESULT_TVCODE);
			getActivity().finish();
		}
		videoPlaying = true;
	}
	
	/**
	 * Checks each comma-separated entry ending in mp4 or 3gp against a download under a fixed base
	 * URL. It uses a folder on external storage when that is mounted, else a folder under the
	 * app's data directory. It returns UntilTools.isnotViedo's answer for the last such entry, and
	 * false when there is none or the input is null. Only firstgame 1 passes the MediaView to that
	 * check.
	 */
	public boolean setViedo(String urlsStr,int firstgame){
		boolean flag = false;
		if(urlsStr != null){
			String[] urlsviedeo = urlsStr.split(",");
			Log.e("setViedo", "setViedoinit");
			for (int i = 0; i < urlsviedeo.length; i++) {
				if(urlsviedeo[i].endsWith("mp4") || urlsviedeo[i].endsWith("3gp")){
					Log.e("setViedo", "setViedoinit1");
					String dir = "";
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						dir = "/sdcard/xcviedo/";
						Log.e("down", "/sdcard/xcviedo");
					}else {
						Log.e("down", "/data/data/");
						dir = "/data/data/" + getActivity().getPackageName()+ "/databases/viedo";
					}
					String downloadUrl = "http://data.tvstore.example/tvstore/" + urlsviedeo[i];
					// Keeps the text after the last slash, so an entry like ads/intro.mp4 gives
					// the file name intro.mp4.
					String filename = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
					if (firstgame==1) {
						Log.e("down", "down");
						flag = UntilTools.isnotViedo(dir, filename, media, getActivity(), downloadUrl);
					}else {
						flag = UntilTools.isnotViedo(dir, filename, null, getActivity(), downloadUrl);
					}
				}
			}
			return flag;
		}else {
			return flag;
		}
	}
	
	
}
