/*
 * Shows a full-screen welcome screen, then opens TvLauncherActivity 100 ms after the first resume.
 * The static instance field holds the live activity from onCreate until it is destroyed, so
 * getInstance can return it, for example to call exit. Before launching, it may copy a server_id
 * extra into LauncherApplication.SERVER_ID, and it forwards any apk_pkg extra to the launcher.
 */
package com.ixsario.android.recommend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import app.android.applicationxc.R;

/**
 * Shows the welcome screen, then opens the launcher page.
 */
public class WelcomeActivity extends Activity {
    private String TAG = "WelcomeActivity";
    /**
     * Set just before startActivity; once it is true, onResume returns at once.
     */
    private boolean launched = false;
    public static WelcomeActivity instance = null;
    
    public static WelcomeActivity getInstance(){
    	return instance;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.welcome);
        Log.i(TAG, TAG + " onCreate ");
        instance = this;

    }
    @Override
    protected void onDestroy() {
        // The static reference is cleared only if it still points at this activity, so a newer
        // instance is not dropped.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
    public void exit(){
    	finish();
    	// Killing the process after finish ends every component running in it, not just this
    	// screen.
    	android.os.Process.killProcess(android.os.Process.myPid());
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	if (launched) {
    		return;
    	}
    	// A 100 ms total with a 1000 ms interval means no tick fires, so this only delays the
    	// launch by 100 ms. It runs on each resume until the launcher has been opened.
    	new CountDownTimer(100, 1000){
      	   
      	    @Override
      	    public void onTick(long millisUntilFinished) {
      	       
      	    }
      	    @Override
      	    public void onFinish() {
      	    	
      	    	// SERVER_ID is replaced only while it is still -1 and the extra is not -1; for
      	    	// example, -1 with extra 5 becomes 5, while 3 stays 3.
      	    	if(LauncherApplication.SERVER_ID==-1 && getIntent().hasExtra("server_id")){
      	    		if((Integer)getIntent().getExtra("server_id")!=-1){
      	    			LauncherApplication.SERVER_ID =(Integer)getIntent().getExtra("server_id");
      	    		}
      	    	}
      	    	String pkg="";
	    	    try{
	    	    	pkg = getIntent().getStringExtra("apk_pkg");
	    	    }catch (Exception e) {e.printStackTrace();}
	    		Intent intent = new Intent(WelcomeActivity.this, TvLauncherActivity.class);
				// The package name is forwarded only when it is non-empty.
				if(pkg!=null && pkg.length()>0){
				    intent.putExtra("apk_pkg", pkg);
				}
  				launched = true;
  				startActivity(intent);
      	    }
      	 }.start();
    }
    class beginRecommed extends CountDownTimer {
        public beginRecommed(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
        }
    }
}
