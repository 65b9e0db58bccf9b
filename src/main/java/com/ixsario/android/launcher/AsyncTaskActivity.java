package com.ixsario.android.launcher;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

/**
 * An activity with one background task bound to it: scheduleTask starts doTaskInBackground on a
 * worker thread of the pool (it may take long: network, database), the values it publishes with
 * publishTaskProgress come to onTaskProgressUpdate on the main thread, and the task is cancelled
 * when the activity is destroyed.
 *
 * @param <A> the values the task works on and publishes
 * @param <B> the task's result
 */
public abstract class AsyncTaskActivity<A, B> extends Activity {

	private Task task;

	private final Handler handler = new Handler();

	/**
	 * Starts the background task after delay milliseconds.
	 */
	@SuppressWarnings("unchecked")
	protected void scheduleTask(int delay) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				task = new Task();
				// the task takes no values; an empty A[] can't be made here
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (A[]) null);
			}
		}, delay);
	}

	protected abstract B doTaskInBackground(A... params);

	protected void onTaskProgressUpdate(A... values) {
	}

	protected void onTaskCancelled() {
	}

	/**
	 * Hands the values to onTaskProgressUpdate on the main thread.
	 */
	protected void publishTaskProgress(A... values) {
		task.publish(values);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		if (task != null) {
			task.cancel(true);
		}
		super.onDestroy();
	}

	private class Task extends AsyncTask<A, A, B> {

		@Override
		protected B doInBackground(A... params) {
			return doTaskInBackground(params);
		}

		@Override
		protected void onProgressUpdate(A... values) {
			onTaskProgressUpdate(values);
		}

		@Override
		protected void onCancelled() {
			onTaskCancelled();
		}

		void publish(A... values) {
			publishProgress(values);
		}
	}
}
