/*
 * Shows a horizontal progress dialog as soon as a task is built, labelled with the action text and
 * file name, then reports the result in a long toast. Byte counts published as progress become a
 * percentage of the file's length. Cancelling the dialog cancels the task, and finishing dismisses
 * the dialog.
 */
package com.belmedor.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import java.io.File;

public class UpDwnTask extends AsyncTask<Void, Long, Boolean> {


	private File file;

	private ProgressDialog mDialog;
	private String mErrorMsg;
	private Context context;
	private String what;
	public Handler handler;


	public UpDwnTask(File file, String what, Context context, String path, Handler handler) {
		this(file, what, context);
		this.handler = handler;
	}

	public UpDwnTask(File file, String what, Context context) {
		super();
		this.file = file;
		this.what = what;
		this.context = context;
		initDialog();
	}

	private void initDialog() {
		mDialog = new ProgressDialog(context);
		mDialog.setMax(100);
		mDialog.setMessage(what + " " + file.getName());
		mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mDialog.setProgress(0);
		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Passing true allows the worker thread to be interrupted; onCancelled then closes
				// the dialog.
				UpDwnTask.this.cancel(true);
			}
		});

		mDialog.show();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return false;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		mDialog.cancel();
	}

	@Override
	protected void onProgressUpdate(Long... progress) {
		// Skips updates for an empty file, avoiding division by zero; for example, 512 of 1024
		// bytes gives 50.
		if (file.length() != 0) {
			// Bytes transferred as a rounded percentage of the file size
			int percent = (int) ((100.0 * progress[0] / file.length()) + 0.5);
			mDialog.setProgress(percent);
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		mDialog.dismiss();
		if (result) {
			// The action text is case-sensitive here, so any text without "Up" reports a download.
			if(what.contains("Up"))
				showToast("Image successfully uploaded");
			else
				showToast("Image successfully downloaded");
		} else {
			showToast(mErrorMsg);
		}
	}

	public void showToast(String msg) {

		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();

	}
}
