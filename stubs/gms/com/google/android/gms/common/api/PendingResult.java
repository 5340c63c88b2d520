/*
 * Stand-in for Google Play services' PendingResult (com.google.android.gms.common.api), which no registry here serves. The call runs in the
 * background, one at a time in the order given, and its result reaches the callback on the main
 * thread.
 */
package com.google.android.gms.common.api;

import android.os.AsyncTask;

import java.util.concurrent.Callable;

public class PendingResult<R> {

	private final Callable<R> call;

	public PendingResult(Callable<R> call) {
		this.call = call;
	}

	public void setResultCallback(final ResultCallback<R> callback) {
		new AsyncTask<Void, Void, R>() {
			@Override
			protected R doInBackground(Void... params) {
				try {
					return call.call();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}

			@Override
			protected void onPostExecute(R result) {
				callback.onResult(result);
			}
		}.execute();
	}
}
