package com.fensadex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads to files. downloadFile works on the calling thread; the downloadFileT forms start a
 * thread of their own.
 */
public class DownloadUtils {

	/**
	 * Downloads url into the file at path, replacing it. A handler that is not null gets 1 when
	 * the download starts, 2 for each block read (arg1 bytes so far, arg2 the announced length,
	 * -1 when unknown) and 3 when it has ended, whether or not it succeeded. A failed download
	 * leaves no file behind.
	 */
	public static void downloadFile(String url, String path, Handler handler) {
		File file = new File(path);
		InputStream is = null;
		OutputStream os = null;
		boolean done = false;
		sendMessage(handler, 1, 0, 0);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			is = conn.getInputStream();
			int total = conn.getContentLength();
			os = new FileOutputStream(file);
			byte[] bytes = new byte[8192];
			int current = 0;
			int count;
			while ((count = is.read(bytes)) != -1) {
				os.write(bytes, 0, count);
				current += count;
				sendMessage(handler, 2, current, total);
			}
			done = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (Exception e) {
				done = false;
			}
		}
		if (!done) {
			file.delete();
		}
		sendMessage(handler, 3, 0, 0);
	}

	/**
	 * Fetches the image at url into dir (named by the URL hash, and taken from there when it is
	 * already present) on a new thread, then sends handler message 2 whose obj is the bitmap, or
	 * null when there is none.
	 */
	public static void downloadFileT(Context context, final String url, String dir,
			final Handler handler) {
		final String savePath = new StringBuilder().append(dir)
				.append(String.valueOf(url.hashCode())).toString();
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!new File(savePath).exists()) {
					downloadFile(url, savePath, null);
				}
				Bitmap bitmap = BitmapFactory.decodeFile(savePath);
				handler.sendMessage(handler.obtainMessage(2, bitmap));
			}
		}).start();
	}

	/**
	 * Shows localDir + localFile in imageView, decoded with options. When the file is missing it is
	 * downloaded from url on a new thread, reporting to hProgress as downloadFile does, and shown
	 * afterwards on the calling thread. A "/" is added to localDir when missing.
	 */
	public static void downloadFileT(Context context, final ImageView imageView,
			final String url, String localDir, String localFile, final Handler hProgress,
			final BitmapFactory.Options options) {
		String dir = localDir;
		if (!dir.endsWith("/")) {
			dir += "/";
		}
		new File(dir).mkdirs();
		final String filePath = dir + localFile;
		if (new File(filePath).exists()) {
			imageView.setImageBitmap(BitmapFactory.decodeFile(filePath, options));
		} else {
			final Handler hImage = new Handler();
			new Thread(new Runnable() {
				@Override
				public void run() {
					downloadFile(url, filePath, hProgress);
					hImage.post(new Runnable() {
						@Override
						public void run() {
							if (new File(filePath).exists()) {
								imageView.setImageBitmap(BitmapFactory.decodeFile(filePath, options));
							}
						}
					});
				}
			}).start();
		}
	}

	private static void sendMessage(Handler handler, int what, int arg1, int arg2) {
		if (handler != null) {
			Message msg = handler.obtainMessage(what, arg1, arg2);
			handler.sendMessage(msg);
		}
	}
}
