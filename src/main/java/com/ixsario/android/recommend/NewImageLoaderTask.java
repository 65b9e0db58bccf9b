/*
 * Loads a list of images off the UI thread and puts each one on the matching item view of an
 * adapter. doInBackground fetches each path in order and publishes the bitmap, and
 * onProgressUpdate then runs on the UI thread. It takes the view at counter pos, hides its loading
 * animation, and sets either the bitmap or a placeholder, recording placeholder positions in
 * emptybitview_al. After the first pass, a second thread retries those positions once each, one
 * second apart. The finish listener fires from onPostExecute, which follows the first pass and not
 * the retries.
 */
package com.ixsario.android.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.android.applicationxc.R;

import com.ixsario.android.recommend.util.ImageUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NewImageLoaderTask extends AsyncTask<String, Bitmap, List<WeakReference<Bitmap>>> {
	public static final String TAG = "NewImageLoaderTask";
	private BaseAdapter adapter;
	private int vid;
	private int type;
	private OnTaskFinishListener finishListener;
	/**
	 * Position of the next view to fill, advanced once per published bitmap, so it relies on one
	 * publish per index, in order.
	 */
	int pos = 0;
	ArrayList<EmptyBitView> emptybitview_al;
	public NewImageLoaderTask(Context context, BaseAdapter adapter, int vid, int type, OnTaskFinishListener finishListener) {
		this.adapter = adapter;
		this.vid = vid;
		this.type = type;
		emptybitview_al = new ArrayList<EmptyBitView>();
		this.finishListener = finishListener;
	}

	@Override
	protected void onProgressUpdate(Bitmap... values) {
		// Publishes beyond the adapter's count are only logged.
		if (pos < adapter.getCount()) {
			View v = adapter.getView(pos, null, null);
			ImageView app_icon = (ImageView) v.findViewById(vid);
			ImageView app_icon_anim = (ImageView) v.findViewById(R.id.app_icon);
			try {
				app_icon_anim.clearAnimation();
				app_icon_anim.setVisibility(View.INVISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (values.length > 0 && values[0] != null) {
				// A recycled bitmap is skipped and leaves the view's old background, with no
				// placeholder set and no retry recorded.
				if(!values[0].isRecycled()){
					values[0].isMutable();
					try {
						app_icon.setBackgroundDrawable(new BitmapDrawable(values[0]));
					} catch (Exception e) {
					}
				}
			} else {
				// A null bitmap marks this position for the retry pass.
				app_icon.setBackgroundResource(R.drawable.pic_b_nopic);
				emptybitview_al.add(new EmptyBitView(app_icon,app_icon_anim,pos));
			}
		} else {
			Log.i(TAG, "values[0]=" + values[0]);
		}
		pos++;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(List<WeakReference<Bitmap>> result) {
		if (finishListener != null) {
			finishListener.onTaskFinish();
		}
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected List<WeakReference<Bitmap>> doInBackground(final String... params) {
		for (int i = 0 ; i < params.length ; i++) {
			String path = params[i];
			if (path != null) {
				try {
					// Each path is appended to a fixed server base URL, and the index i is passed
					// to the loader along with type.
					publishProgress(ImageUtil.getInstance().newgetImage("http://data.example:8080/tvstore/" + path, type, i));
				} catch (Exception e1) {
				}
			} else {
				Log.i(TAG, "params[0]=" + params[i]);
			}
		}

		// retry the images that could not be loaded in the first pass, once the UI thread has
		// queued them all: onProgressUpdate adds to the list there, after the loop above ends
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (emptybitview_al != null && emptybitview_al.size() > 0) {
					new Thread() {
						public void run() {
							try {
								for (EmptyBitView obj: emptybitview_al) {
									Log.e("", obj.getIndex()+"  "+params[obj.getIndex()]);
									// Waits one second before each retry, so with failures at
									// positions 2 and 5 the second refetch starts about two
									// seconds after the retry pass begins.
									sleep(1000);
									Bitmap bit = ImageUtil.getInstance().newgetImage("http://data.example:8080/tvstore/" + params[obj.getIndex()], type, obj.getIndex());
									// Only non-null, mutable bitmaps are accepted, and anything
									// else gets the placeholder again.
									if(bit != null && bit.isMutable()) {
										Drawable drawable = new BitmapDrawable(bit);
										TvLauncherActivity.getInstance().setemptyview(obj.getView(),drawable);
									} else {
										// views change on the main thread only
										obj.getView().post(new Runnable() {
											public void run() {
												obj.getView().setBackgroundResource(R.drawable.pic_b_nopic);
											}
										});
									}
									try {
										ImageView app_icon_anim = (ImageView) obj.getAnim_view();
										app_icon_anim.clearAnimation();
										app_icon_anim.setVisibility(View.INVISIBLE);
									} catch (Exception e) {
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}.start();
				}
			}
		});
		// Returns null, so onPostExecute always receives null.
		return null;
	}

	/**
	 * Links a placeholder icon view and its animation view to an adapter position, which is also
	 * the index into the path array used by the retry.
	 */
	class EmptyBitView{
		View view;
		View anim_view;
		int index;
		public EmptyBitView(View view ,View anim_view ,int index) {
			this.view = view;
			this.anim_view = anim_view;
			this.index = index;
		}
		public View getView() {
			return view;
		}
		public void setView(View view) {
			this.view = view;
		}
		public int getIndex() {
			return index;
		}
		public void setIndex(int index) {
			this.index = index;
		}
		public View getAnim_view() {
			return anim_view;
		}
		public void setAnim_view(View anim_view) {
			this.anim_view = anim_view;
		}
	}
	
	
	public interface OnTaskFinishListener {
		public void onTaskFinish(); 
	}
}
