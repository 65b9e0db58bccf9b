package com.fensadex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images on five worker threads into the folder each call names, as the folder followed by
 * the URL hash, and puts them into the view through a Handler bound to the thread that built the
 * loader, so DisplayImage may be called from any thread. getBitmapLocalityNet does the same work
 * on the calling thread.
 */
public class AllImageLoader {

	// The name a picture that replaces one in use is downloaded under; UntilTools.initpic moves
	// it into place when the program ends.
	private static final String TEMP_FILE = "temp.jpg";

	ExecutorService executorService;
	Handler handler = new Handler();

	public AllImageLoader(Context context) {
		executorService = Executors.newFixedThreadPool(5);
	}

	public void DisplayImage(String url, ImageView imageView, String dir) {
		DisplayImage(url, imageView, dir, 0);
	}

	/**
	 * With temp 1 the file is saved in dir as "temp.jpg" instead of under the URL hash.
	 */
	public void DisplayImage(String url, ImageView imageView, String dir, int temp) {
		String savePath = new StringBuilder().append(dir)
				.append(temp == 1 ? TEMP_FILE : String.valueOf(url.hashCode())).toString();
		final PhotosLoader loader = new PhotosLoader(url, imageView, savePath);
		if (temp == 1) {
			executorService.submit(new Runnable() {
				@Override
				public void run() {
					new File(loader.savePath).delete();
					loader.run();
				}
			});
		} else {
			executorService.submit(loader);
		}
	}

	/**
	 * The image at url, read from the file at savePath when it is there and decodes, otherwise
	 * downloaded into it first; null when neither works.
	 */
	public Bitmap getBitmapLocalityNet(String url, String savePath) {
		Bitmap bitmap = null;
		if (new File(savePath).exists()) {
			bitmap = BitmapFactory.decodeFile(savePath);
		}
		if (bitmap == null) {
			DownloadUtils.downloadFile(url, savePath, null);
			bitmap = BitmapFactory.decodeFile(savePath);
		}
		return bitmap;
	}

	class PhotosLoader implements Runnable {
		String url;
		ImageView imageView;
		String savePath;

		PhotosLoader(String url, ImageView imageView, String savePath) {
			this.url = url;
			this.imageView = imageView;
			this.savePath = savePath;
		}

		@Override
		public void run() {
			try {
				final Bitmap bmp = getBitmapLocalityNet(url, savePath);
				if (bmp != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(bmp);
						}
					});
				}
			} catch (Throwable h) {
			}
		}
	}
}
