/*
 * Service that sends one version request and downloads newer app packages into fixed APK paths
 * under PATH_BASE. onCreate starts LauncherThread, which creates the looper-bound handler and only
 * then messages dhandler. dhandler posts an UpdateRequest onto handler, so the request runs on the
 * worker thread and reports back through updateResponse. updateResponse parses the reply and
 * passes its data down the checkversion chain. checkversion_all_version compares each advertised
 * version with marker files in PATH_TEMP. It fetches missing packages with wget into a temp name,
 * then renames each to its final name.
 */
package com.ixsario.android.launcher.update;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ixsario.android.launcher.util.CmdUtil;
import com.ixsario.android.recommend.LauncherApplication;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务
 */
public class UpdateService extends Service implements IUpdateResponse {

	/**
	 * Each package has a temp download path and a final path; a package reaches the final path
	 * only by renaming a downloaded temp file.
	 */
	private static final String LOCALPATH_STORE = LauncherApplication.PATH_BASE + "/temp3.apk";
	private static final String LOCALPATH_STORE_END = LauncherApplication.PATH_BASE + "/store.apk";
	
	private static final String LOCALPATH_LAUNCHER = LauncherApplication.PATH_BASE + "/temp2.apk";
	private static final String LOCALPATH_LAUNCHER_END = LauncherApplication.PATH_BASE + "/launcher.apk";
	
	private static final String LOCALPATH_RECOMMEND = LauncherApplication.PATH_BASE + "/temp1.apk";
	private static final String LOCALPATH_RECOMMEND_END = LauncherApplication.PATH_BASE + "/recommend.apk";

    private static final String LOCALPATH_TEMP = LauncherApplication.PATH_TEMP;
    
	/**
	 * Bound to LauncherThread's looper, and null until that thread has run.
	 */
	private Handler handler = null;
    /**
     * Created along with the service object, so it is bound to the looper of the thread that
     * constructed the service, not to the worker thread.
     */
    private DelayHandler dhandler = new DelayHandler();
    private LauncherThread thread = new LauncherThread();

	public static final int MSG_WHAT = 69906;
	public static final int EXCEPTION_AGE = 3;
	/**
	 * Milliseconds between runs of cRun.
	 */
	public static final int DELAY_TIME = 1000;
	/**
	 * Prefix for download URLs; checkversion_all_version appends the server's downloadPath and a
	 * version entry to it.
	 */
	public static final String BASE_URL = "http://data.example:8080/tvstore/";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		thread.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Clears pending work on both handlers. Quitting handler's looper lets Looper.loop in
		// LauncherThread return, which ends the thread. handler is still null if the worker has
		// not run yet.
		dhandler.removeCallbacksAndMessages(null);
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler.getLooper().quit();
		}
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}

	}

	/**
	 * Runs on the worker thread, because the UpdateRequest that calls it was posted to handler. It
	 * first schedules cRun. Only a reply whose status field reads "200" goes on, with its data
	 * object, to checkversion; a null reply or unparsable JSON stops here.
	 */
	@Override
	public void updateResponse(Runnable run, Object response) {
        handler.postDelayed(cRun,DELAY_TIME);
		if (response != null) {
			try {
				JSONObject jsonObject = new JSONObject("" + response);
				String msg = jsonObject.getString("status");
				Log.i("UpdateService", "UpdateService msg come back! ");
				if (msg.equals("200")) {
					jsonObject = new JSONObject(response.toString());
					JSONObject data = jsonObject.getJSONObject("data");
					checkversion(data);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Acts only if PATH_TEMP exists, and updateFlag 0 means there is nothing to do. A missing
	 * updateFlag, appVersion or downloadPath makes getInt or getString throw, which is logged and
	 * ends the check.
	 */
	public void checkversion(JSONObject json)
	{
        try {
            File tempDir = new File(LauncherApplication.PATH_TEMP);
            if (tempDir.exists()) {
                int updateFlag = json.getInt("updateFlag");
                if (updateFlag == 0) {
                    Log.i("UpdateService", "updateFlag is false!");
                } else {
                    String appversion = json.getString("appVersion");
                    String downloadpath = json.getString("downloadPath");
                    checkversion(updateFlag, appversion,downloadpath);
                }
            }
        } catch (Exception e) {
            Log.e("checkversion", "Exception: " + e);
        }
	}
	
	/**
	 * appVersion is a comma list in the form UpdateRequest sends, e.g.
	 * "1.3_xcgamecenter,4_launcher". Temp files are deleted after the check, whether it finishes
	 * or throws.
	 */
	public void checkversion(int updateFlag,String appVersion,String downloadpath)
	{
		Log.i("checkversion", "check flag and version");
		if (updateFlag == 0) {
			Log.i("UpdateService","updateFlag is false!");
		} else {
			if(appVersion != null && appVersion.length() > 0)
			{
		    	try {
		    		String[] allversion = appVersion.split(",");
					if (allversion != null) {
						checkversion_all_version(allversion,downloadpath);
						deletetempfile();
					}
				} catch (Exception e) {
					deletetempfile();// 发生异常删除临时文件
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Builds one URL per entry as BASE_URL + downloadPath + entry + ".apk"; for example, path
	 * "apk/" and entry "4_launcher" give BASE_URL + "apk/4_launcher.apk".
	 */
	public void checkversion_all_version(String[] cur_version,String path_down) {
		
		Log.i("checkversion_all_version","checkversion_all_version");
		String[] down_path = new String[cur_version.length];
		for(int i=0;i<cur_version.length;i++)
		{
			down_path[i] = BASE_URL + path_down + cur_version[i] + ".apk";
		}
		
		//先删除临时文件，然后检测更新、
        	deletetempfile();
        	for (int i = 0; i < cur_version.length; i++) 
        	{
        		// Entries are routed by suffix, _xcgamecenter first; an entry that matches no
        		// suffix is skipped.
        		if(cur_version[i].endsWith("_xcgamecenter"))//升级推荐位
        		{
        			// The entry counts as current when PATH_TEMP holds a marker named by the
        			// entry's text before its last underscore plus recommend, the reverse of
        			// UpdateRequest.getloaclrecord; 1.3_xcgamecenter looks for 1.3recommend. The
        			// two strings are joined with no separator added.
        			if (!new File(LOCALPATH_TEMP+cur_version[i].substring(0, cur_version[i].lastIndexOf("_"))+"recommend").exists()) 
        			{
        				Log.i("UpdateService","recommend is old version.");
        				try 
        				{
        					// An existing recommend.apk blocks a new download, so a package
        					// already waiting is not overwritten by this pass.
        					if(!new File(LOCALPATH_RECOMMEND_END).exists())
        					{
        						CmdUtil.wget(down_path[i], LOCALPATH_RECOMMEND);
        						if(new File(LOCALPATH_RECOMMEND).exists())
        						{
        							// The temp file is removed after a successful rename, and
        							// again in finally, so only the final path can remain.
        							new File(LOCALPATH_RECOMMEND).renameTo(new File(LOCALPATH_RECOMMEND_END));
        							if(new File(LOCALPATH_RECOMMEND_END).exists())
        							{
        								new File(LOCALPATH_RECOMMEND).delete();
        							}
        						}
        					}
			            } catch (Exception ex) {
			            	Log.i("UpdateService","check recommend Exception: " + ex);
			            }
        				finally
        				{
        					if(new File(LOCALPATH_RECOMMEND).exists())
        					{
        						new File(LOCALPATH_RECOMMEND).delete();
        					}
        				}
    				}
        		}
        		else if(cur_version[i].endsWith("launcher"))//升级launcher
        		{
        			// Same marker test as the recommend branch, with launcher appended. An entry
        			// that has no underscore makes lastIndexOf return -1 and substring throw
        			// outside this try; the caller's catch then ends the loop and deletes temp
        			// files.
        			if(!new File(LOCALPATH_TEMP+cur_version[i].substring(0, cur_version[i].lastIndexOf("_"))+"launcher").exists())
        			{
        				Log.i("UpdateService", "launcher is old version.");
        				try {
        					if(!new File(LOCALPATH_LAUNCHER_END).exists())
        					{
        						CmdUtil.wget(down_path[i], LOCALPATH_LAUNCHER);
        						if(new File(LOCALPATH_LAUNCHER).exists())
        						{
        							new File(LOCALPATH_LAUNCHER).renameTo(new File(LOCALPATH_LAUNCHER_END));
        							if(new File(LOCALPATH_LAUNCHER_END).exists())
        							{
        								new File(LOCALPATH_LAUNCHER).delete();
        							}
        						}
        					}
			            } catch (Exception ex) {
			            	Log.i("UpdateService","check launcher Exception: " + ex);
			            }
        				finally
        				{
        					if(new File(LOCALPATH_LAUNCHER).exists())
        					{
        						new File(LOCALPATH_LAUNCHER).delete();
        					}
        				}
        			}
        		}
        		else if(cur_version[i].endsWith("store"))//升级store
        		{
        			// Same pattern for the store package, using temp3.apk and store.apk.
        			if(!new File(LOCALPATH_TEMP+cur_version[i].substring(0, cur_version[i].lastIndexOf("_"))+"store").exists())
        			{
        				Log.i("UpdateService", "store is old version.");
        				try 
        				{
        					if(!new File(LOCALPATH_STORE_END).exists())
        					{
        						CmdUtil.wget(down_path[i], LOCALPATH_STORE);
        						if(new File(LOCALPATH_STORE).exists())
        						{
        							new File(LOCALPATH_STORE).renameTo(new File(LOCALPATH_STORE_END));
        							if(new File(LOCALPATH_STORE_END).exists())
        							{
        								new File(LOCALPATH_STORE).delete();
        							}
        						}
        					}
			            } catch (Exception ex) {
			            	Log.i("UpdateService","check store Exception: " + ex);
			            }
        				finally
        				{
        					if(new File(LOCALPATH_STORE).exists())
        					{
        						new File(LOCALPATH_STORE).delete();
        					}
        				}
        			}
        		}
			}
        	deletetempfile();
	}

	/**
	 * Removes only the three temp download files; final APKs stay in place.
	 */
	public void deletetempfile() {
		try {
			if(new File(LOCALPATH_STORE).exists())
			{
				 new File(LOCALPATH_STORE).delete();
			}
			if(new File(LOCALPATH_LAUNCHER).exists())
			{
				 new File(LOCALPATH_LAUNCHER).delete();
			}
			if(new File(LOCALPATH_RECOMMEND).exists())
			{
				 new File(LOCALPATH_RECOMMEND).delete();
			}
		} catch (Exception ex) {
			Log.i("UpdateService","deletetempfile Exception: " + ex);
		}
    }
	
	/**
	 * Builds three URLs from strary[0..2] through changeend, in the order recommend, launcher,
	 * store. A null or empty path, or an array shorter than three, returns null.
	 */
	public String[] limit(String[] strary, String str_path) {
		String[] ret_path = new String[3];
		String tempstr_path = str_path;
		if (tempstr_path != null 
				&& tempstr_path.length() > 0) 
		{
			String[] str = strary;
			try {
				ret_path[0] = changeend(0,tempstr_path,str[0]);
				ret_path[1] = changeend(1,tempstr_path,str[1]);
				ret_path[2] = changeend(2,tempstr_path,str[2]);
			} catch (Exception ex) {
				return null;
			}
		} else {
			return null;
		}
    	return ret_path;
    }
    
    /**
     * flag 0, 1 and 2 pick xcgamecenter, launcher and store, placed before the version;
     * changeend(1, "apk/", "4") gives BASE_URL + "apk/launcher4.apk". Any other flag, or an empty
     * path, gives "".
     */
    public String changeend(int flag, String path_str,String str)
    {
    	String tmppath_str = "";
    	if (path_str != null && path_str.length() > 0) 
    	{
        	switch (flag) 
        	{
        		case 1:
            	{
                	tmppath_str = BASE_URL + path_str+"launcher"+str + ".apk";
            	}
            	break;
        		case 2:
            	{
                	tmppath_str = BASE_URL + path_str+"store"+str + ".apk";
            	}
            	break;
        		case 0:
            	{
                	tmppath_str = BASE_URL + path_str+"xcgamecenter"+str + ".apk";
            	}
            	break;
        	}
    	}
    	return tmppath_str;
    }

	/**
	 * Worker with its own looper. handler is assigned before dhandler is messaged, so DelayHandler
	 * never reads a null handler.
	 */
	public class LauncherThread extends Thread {
		@Override
		public void run() {
			Looper.prepare();
			handler = new Handler();

			dhandler.sendEmptyMessage(MSG_WHAT);
			Looper.loop();
		}
	}

	private class DelayHandler extends Handler {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_WHAT) {
				// Posts a runnable that in turn posts the UpdateRequest, so the network call runs
				// on the worker looper, not on dhandler's thread.
				handler.post(new Runnable() {

					@Override
					public void run() {
						try {
							handler.post(new UpdateRequest(UpdateService.this, UpdateService.this));
							Log.i("UpdateService","post to request for the launcher version");
						} catch (Exception ex) {
							Log.i("UpdateService","post Exception: " + ex);
						}
					}

				});
			}
		}
	}
    
    /**
     * Once updateResponse schedules it, it reposts itself on handler every DELAY_TIME ms until
     * onDestroy clears handler's queue; each call of updateResponse starts one more such chain.
     */
    public Runnable cRun = new Runnable() {
        public void run() {
        	handler.postDelayed(cRun,DELAY_TIME);
        };
    };
}
