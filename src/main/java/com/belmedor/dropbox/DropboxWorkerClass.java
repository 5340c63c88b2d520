package com.belmedor.dropbox;

import android.os.AsyncTask;

import com.belmedor.fileexplorer.ItemDetailFragment;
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
					// On failure CREATE_FOLDER_ERROR is sent with the error, and FOLDER_CREATED is
					// still sent afterwards because the result is ignored.
					Dropbox_FolderDetailFragment.myHandler.obtainMessage(ItemDetailFragment.CREATE_FOLDER_ERROR,e.getMessage()).sendToTarget();
				}
				return "success";

				
			}

			@Override
			protected void onPostExecute(String result) {
				// FOLDER_CREATED is sent whether or not the create succeeded.
				Dropbox_FolderDetailFragment.myHandler.obtainMessage(ItemDetailFragment.FOLDER_CREATED).sendToTarget();
			}

		};
		myAsyncTask.execute(null, null, null);
		
	}

	
}
