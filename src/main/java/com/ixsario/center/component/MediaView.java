/*
 * Shows one media item in a cell: a still image through MediaViewImageLoader, an animated GIF
 * downloaded to a cache directory, or a video played from a file on the device. loadMedia picks
 * the kind from the url's ending via getMediaType, makes only the matching child visible and hides
 * the other two. For a video it also starts a one-shot Timer that, after interval milliseconds,
 * posts taskStopvideo to the UI thread to pause playback and call the VideoCompleteCallback. The
 * player's own end reaches the same callback through onCompletion, and urlone keeps the last url
 * for restart.
 */
package com.ixsario.center.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import app.android.applicationxc.R;

import com.fensadex.devlib.component.GifView;
import com.fensadex.utils.DownloadUtils;
import com.fensadex.utils.MediaViewImageLoader;
import com.ixsario.center.utils.GetBitmapUtils;
import com.ixsario.center.utils.XCDirectoryUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MediaView extends BaseScaleLayout implements MediaPlayer.OnCompletionListener {

	ImageView ivImage;
	public VideoView vvVideo;
	RelativeLayout game;
	GifView gvGif;
	VideoCompleteCallback videoCallback;
	// 根据传输过来的时间 开启定时器
	Timer tmr = null;
	/**
	 * Made once in init and reused for every video. This works because it is only posted to the
	 * view as a Runnable and is never scheduled on a Timer itself.
	 */
	TimerTask taskStopvideo = null;
	/**
	 * Milliseconds a video may play before it is stopped, read only when loadMedia schedules the
	 * timer. It defaults to 0, which stops the video as soon as the posted task runs.
	 */
	int interval;

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void setVideoCompleteCallback(VideoCompleteCallback cb) {
		videoCallback = cb;
	}

	public Drawable drawable;

	/**
	 * Runs from every constructor after super, looking up children the superclass must already
	 * have attached; a missing R.id.game would make the background call below throw.
	 */
	private void init() {
		drawable = GetBitmapUtils.readDrawable(getContext(),
				R.drawable.bg_leftbigscreen_content, null, 1);
		game = (RelativeLayout) findViewById(R.id.game);
		game.setBackgroundDrawable(drawable);
		ivImage = (ImageView) findViewById(R.id.ivImage);
		vvVideo = (VideoView) findViewById(R.id.vvVideo);
		vvVideo.setOnCompletionListener(this);
		gvGif = (GifView) findViewById(R.id.gvGif);
		mediaViewImageLoader = new MediaViewImageLoader(getContext());
		setFocusable(false);
		setClickable(false);
		// 定时停止视频
		taskStopvideo = new TimerTask() {

			@Override
			public void run() {
				tmr.cancel();
				stopVideo();
				// 为了确定是否播放完毕；
				if (videoCallback != null) {
					videoCallback.onVideoComplete();
				}
			}
		};
	}

	public boolean vvVideoisPlaying() {
		return vvVideo.isPlaying();
	}

	@Override
	protected int getViewLayout() {
		return R.layout.item_main_recommand_cell_big;
	}

	@Override
	protected int getBackground(boolean hasFocus) {
		return hasFocus ? R.drawable.bg_leftbigscreen_focus
				: R.drawable.bg_leftbigscreen_content;
	}

	// 加载多媒体数据
	public void loadMedia(String url) {
		// The image and GIF cases load mediaUrl, which is url joined to a fixed remote base, while
		// the video case opens url itself as a local file path. A null url still pauses the video
		// and cancels the timer, then sets urlone to null and changes no view.
		String mediaUrl = "http://data.ixsario.tv/tvstore/" + url;
		Log.e("loadMedia", url + "");
		// Pause any current video and cancel its timer before switching, so neither keeps acting
		// on the new content.
		stopVideo();
		if (tmr != null) {
			tmr.cancel();
		}
		urlone = url;
		if (url != null) {
			switch (getMediaType(url)) {
			case 0:// static
				ivImage.setVisibility(View.VISIBLE);
				vvVideo.setVisibility(View.GONE);
				gvGif.setVisibility(View.GONE);
				mediaViewImageLoader.DisplayImage(mediaUrl, ivImage,
						XCDirectoryUtils.PATH_LAUNCHER_BOUTIQUE_s);
				vvVideo.setVideoURI(null);
				break;
			case 1:// gif
				gvGif.setVisibility(View.VISIBLE);
				ivImage.setVisibility(View.GONE);
				vvVideo.setVisibility(View.GONE);
				gvGif.setGifImageType(GifView.GifImageType.SYNC_DECODER);
				gvGif.showAnimation();
				// The cache file is named by the decimal hashCode of the full URL, possibly with a
				// leading minus sign, so loading the same URL again finds the cached file.
				downloadGifFileT(getContext(), gvGif, mediaUrl, XCDirectoryUtils.PATH_LAUNCHER_BOUTIQUE_s,
						String.valueOf(mediaUrl.hashCode()), null);
				vvVideo.setVideoURI(null);
				break;
			case 2:// video
				vvVideo.setVisibility(View.VISIBLE);
				gvGif.setVisibility(View.GONE);
				ivImage.setVisibility(View.GONE);
				vvVideo.setVideoURI(Uri.fromFile(new File(url)));
				try {
					vvVideo.start();
					Log.e("lengh", vvVideo.getDuration() + "");
					// A new Timer and task are made for each video (a TimerTask runs only once),
					// and the task fires once after interval ms; taskStopvideo then runs on the
					// main thread, as it touches the view.
					tmr = new Timer(String.format("tmr_%d", new Random(65535L)
							.nextInt()));
					tmr.schedule(new TimerTask() {
						@Override
						public void run() {
							post(taskStopvideo);
						}
					}, interval);
				} catch (Exception e) {
					// A negative interval makes schedule throw IllegalArgumentException, which is
					// caught here, so the video keeps playing with no stop timer.
					Log.e("loadMedia excption", e.getMessage());
				}
				break;
			case 3:// 其他格式按图片显示
				ivImage.setVisibility(View.VISIBLE);
				vvVideo.setVisibility(View.GONE);
				gvGif.setVisibility(View.GONE);
				mediaViewImageLoader.DisplayImage(mediaUrl, ivImage,
						XCDirectoryUtils.PATH_LAUNCHER_BOUTIQUE_s);
				vvVideo.setVideoURI(null);
				break;
			}
		}
	}

	// 正在播放时暂停
	public void stopVideo() {
		if (vvVideo.isPlaying()) {
			vvVideo.pause();
		}
	}

	// 重新开始播放
	String urlone;

	/**
	 * Reloads urlone as a local file and starts it from the beginning. Unlike loadMedia, it
	 * schedules no stop timer and changes no visibility, so the replay runs until the player
	 * reaches its end.
	 */
	public void restart() {
		if (urlone != null) {
			if (Uri.fromFile(new File(urlone)) != null) {
				vvVideo.pause();
				vvVideo.setVideoURI(Uri.fromFile(new File(urlone)));
				vvVideo.start();
				Log.e("urloneurlone222", urlone + "");
			}
		}
	}

	/**
	 * Matches only the end of the lower-cased url, with no dot required: "clip.MP4" gives 2
	 * (video), "anim.gif" gives 1, and any other ending, such as "a.png", gives 3, which loadMedia
	 * shows as an image.
	 */
	private int getMediaType(String url) {
		String lower = url.toLowerCase();
		if (lower.endsWith("3gp") || lower.endsWith("mp4"))
			return 2;
		else if (lower.endsWith("gif"))
			return 1;
		else
			return 3;
	}

	public MediaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MediaView(Context context) {
		super(context);
		init();
	}

	public MediaView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public static void downloadGifFileT(Context context, final GifView iv,
			final String url, final String localDir, final String localFile,
			final Handler hProgress) {
		String dir = localDir;
		if (!dir.endsWith("/")) {
			dir += "/";
		}
		File fDir = new File(dir);
		if (!fDir.exists()) {
			fDir.mkdirs();
		}
		final String filePath = dir + localFile;
		File fImg = new File(filePath);
		// A cached file is decoded at once on the calling thread; any error is ignored and the
		// view keeps what it showed.
		if (fImg.exists()) {
			try {
				iv.setGifImage(new FileInputStream(filePath));
			} catch (Exception e) {
			}
		} else {
			// new Handler() binds to the calling thread's Looper, so this method must be called on
			// a Looper thread such as the UI thread. The GIF is then set on that thread after the
			// download.
			final Handler hImage = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 1) {
						File file = new File(filePath);
						if (file.exists()) {
							try {
								if (iv != null) {
									iv.setGifImage(new FileInputStream(filePath));
								}
							} catch (Exception e) {
							}
						}
					}
					super.handleMessage(msg);
				}
			};
			// The download blocks, so it runs on a new thread. Message 1 is sent whether or not
			// the download worked, and the handler checks that the file exists before showing it.
			new Thread(new Runnable() {
				@Override
				public void run() {
					DownloadUtils.downloadFile(url, filePath, hProgress);
					hImage.sendEmptyMessage(1);
				}
			}).start();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (videoCallback != null) {
			videoCallback.onVideoComplete();
		}
	}

	public interface VideoCompleteCallback {
		void onVideoComplete();
	}

	public void setImageView(int d) {
		this.ivImage.setImageResource(d);
	}

	MediaViewImageLoader mediaViewImageLoader;

	public void clearMediaView() {
		this.ivImage.setImageBitmap(null);
		mediaViewImageLoader.clear();
	}
}
