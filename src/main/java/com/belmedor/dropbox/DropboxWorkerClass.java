package com.belmedor.dropbox;

import android.os.AsyncTask;

import com.dropbox.client2.exception.DropboxException;

public class DropboxWorkerClass  {

	/**
	 * Does nothing unless a linked session exists.
	 */
	public static void createFolder(final String path,final String foldername) {
		if (!AuthSession.checkApi()){
			return;
		}
		AsyncTask<Void, String, String> myAsyncTask = new AsyncTask<Void, String, String>() {

			@Override
			protected String doInBackground(Void... params) {
				try {
					AuthSession.getmDBApi().createFolder(path+"/"+foldername);
					
				} catch (DropboxException e) {
					// On failure 70000 is sent with the error, and 60000 is still sent afterwards
					// because the result is ignored.
					Dropbox_FolderDetailFragment.myHandler.obtainMessage(70000,e.getMessage()).sendToTarget();
				}
				return "success";

				
			}

			@Override
			protected void onPostExecute(String result) {
				// 60000 is sent whether or not the create succeeded.
				Dropbox_FolderDetailFragment.myHandler.obtainMessage(60000).sendToTarget();
			}

		};
		myAsyncTask.execute(new Void[]{null, null, null});
		
	}

	
}
