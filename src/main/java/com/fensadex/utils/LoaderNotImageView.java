package com.fensadex.utils;

import android.app.Activity;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches pictures that no view shows yet into files, on a worker thread. A file already there
 * is kept. No Handler is made, so it can be built on any thread.
 */
public class LoaderNotImageView {

	ExecutorService executorService;

	public LoaderNotImageView(Activity activity) {
		executorService = Executors.newSingleThreadExecutor();
	}

	public void downloadImage(final String url, final String savePath) {
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				if (!new File(savePath).exists()) {
					DownloadUtils.downloadFile(url, savePath, null);
				}
			}
		});
	}
}
