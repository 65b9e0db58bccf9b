/*
 * Downloads a list of images in the background and sets each one as the background of successive
 * ViewFlipper children. doInBackground fetches each non-null path after the first, prefixed with
 * HttpUtil.baseURL. getBitmap saves the file under the launcher directory when it is not already
 * there, then decodes it through a static two-level cache keyed by owner and path.
 * onProgressUpdate runs on the UI thread and uses pos to choose the next child, so bitmaps fill
 * the children in publish order. cleanBitmapCache recycles and empties the entries of one owner.
 */
package tv.ixsario.appstore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ViewFlipper;

import com.ixsario.android.recommend.LauncherApplication;
import com.ixsario.android.recommend.TvLauncherActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import tv.ixsario.util.http.HttpUtil;

public class ShowImageLoaderTask extends AsyncTask<String, Bitmap, List<WeakReference<Bitmap>>> {

	public static final String TAG = "ImageLoaderTask";
	private ViewFlipper flipper;

	/**
	 * Index of the next flipper child. It advances once per published bitmap, including null ones,
	 * so a failed download leaves its child unchanged.
	 */
	int pos = 0;
	private static HashMap<Integer,HashMap<String, Bitmap>> showCache ;  //存储路径和bitmap对象


	public ShowImageLoaderTask(Context context,ViewFlipper flipper){
		this.flipper = flipper;
		// The static cache is created once and shared by all instances, including entries made
		// by earlier tasks.
		if(showCache==null)
			showCache = new HashMap<Integer,HashMap<String,Bitmap>>();

	}

	@Override
	protected void onProgressUpdate(Bitmap... values) {

		// Images beyond the flipper's child count are only logged.
		if(pos<flipper.getChildCount()){
			View img_show = flipper.getChildAt(pos);	
			if(values.length>0&&values[0]!=null){
				try {

					img_show.setBackgroundDrawable(new BitmapDrawable(values[0]));

				}catch (Exception e) {e.printStackTrace();}
			}else{
				Bitmap bitmap = values[0];
			}

		}else{
			Log.i(TAG, "values[0]="+values[0]);
		}
		pos++;
	}


	@Override
	protected List<WeakReference<Bitmap>> doInBackground(String... params) {
		for (int i = 0; i < params.length; i++) {
			String path = params[i];
			if(path !=null ){
				// Index 0 is skipped: with params {a, b, c}, only b and c are loaded, into
				// children 0 and 1.
				if(i!=0) {
					publishProgress(getBitmap(HttpUtil.baseURL+path));
				}
			}else{
				Log.i(TAG, "params[0]="+params[i]);
			}

		}

		return null;
	}

	public Bitmap getBitmap(String uri){
		Bitmap bitmap = null;
		try {
			if(uri!= null && uri.length()>0){
				// The local file name is the text after the last "/" of the URL, so two URLs
				// ending in the same name share one file.
				String path = changetolocalpath(uri);

				File file = new File(path);

				if(!file.exists()){
					URL url = new URL(uri);
					URLConnection con = url.openConnection();
					InputStream is = con.getInputStream();
					// done is set only after the copy completes; if any step throws, the finally
					// block deletes the partial file so the next call downloads it again, and the
					// input stream is closed in every case.
					boolean done = false;
					FileOutputStream fos = null;
					try {

					int len = 0;
					byte[] data = new byte[1024*1024];
					Log.i("ImageUtil",
					"show file not exists download and get Image From Network!");	
					file.createNewFile();
					fos = new FileOutputStream(file);
					while((len=is.read(data))>0){
						fos.write(data, 0, len);
					}
					fos.flush();
					fos.close();
					done = true;
					} finally {
						try {
							if(!done){
								file.delete();
								if(fos!=null) fos.close();
							}
						} finally {
							is.close();
						}
					}
				}
				// Every image from this task is cached under owner 128, so cleanBitmapCache(128)
				// releases them.
				if(file.exists())
					bitmap = getBitmap(path,128);			
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap; 
	}

	public String changetolocalpath(String uri){
		String localPath = LauncherApplication.PATH_LAUNCHER+ "/appstore_show/"+uri.substring(uri.lastIndexOf("/")+1);

		return localPath;
	}

	/**
	 * Holds the showCache lock for the whole lookup and decode, so callers decode one at a time. A
	 * bitmap is cached only when decoding succeeds, so a failure is retried on the next call.
	 * showCache is created by the constructor, so a task must exist before this is called.
	 */
	public static Bitmap getBitmap(String path,int onwer) { 

		HashMap<String, Bitmap> cache ;
		synchronized (showCache) {
			cache  = showCache.get(onwer);
			if(cache==null){
				cache = new HashMap<String,Bitmap>();
				showCache.put(onwer, cache);
			}
			Bitmap bit = null;
			try {
				bit = cache.get(path);
			} catch (Exception e) {
			}

			if(bit==null){
				try {
					bit = LauncherApplication.readBitMap(TvLauncherActivity.getInstance(), 0, path,2);
				} catch (OutOfMemoryError e) {
					Log.e("OutOfMemoryError", "OutOfMemoryError in getBitmap from tvlauncheractivity");
					System.gc();
				} catch (Exception e) {
				}
			}

			if(bit!=null){					
				cache.put(path, bit);
			}
			return bit;
		}

	}
	

	/**
	 * Recycles each non-recycled bitmap of the matching owner and clears that owner's map, but the
	 * empty map stays in showCache; the loop stops at the first match. Views still showing these
	 * bitmaps must not draw them afterwards.
	 */
	public static void cleanBitmapCache(int owner){
		Log.i("cleanshowCache", "cleanshowCache");
		synchronized (showCache) {
			Iterator<Integer> it = showCache.keySet().iterator();
			while (it.hasNext()) {
				 int uid = it.next();
				 if(uid==owner){
					 
						HashMap<String,Bitmap> bitmaps = showCache.get(uid);
						  Iterator<String> bits = bitmaps.keySet().iterator();
						  while (bits.hasNext()) {
							  String key = bits.next();

							   Bitmap bit = bitmaps.get(key);
							   if(bit!=null&&!bit.isRecycled()){
							    System.out.println("bitmap key="+key+" are recycle!");
							    bit.recycle();
							    
							   }
							  } 
						  bitmaps.clear();
						  break;

				 }

						
				}
		}

		}

	}
