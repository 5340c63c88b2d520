/*
 * Fetches Dropbox folder metadata on a background task and turns each child entry into an
 * EntrySettings record for the Dropbox detail fragment. getEntrySettings requests the metadata of
 * currentPath with its children, then either maps the direct children or walks the whole tree
 * below for names that match searchItem. When the task finishes, the list goes to the detail
 * fragment's handler as LIST. A DropboxException is posted as EXCEPTION to the folder list
 * fragment's handler, and an empty list is still sent, because the helpers add nothing to the
 * result unless they return. It relies on AuthSession already holding an API object.
 */
package com.belmedor.dropbox;

import android.os.AsyncTask;
import android.util.Log;

import com.belmedor.fileexplorer.FolderListFragment;
import com.belmedor.fileexplorer.ItemDetailFragment;
import com.belmedor.sendany.EntrySettings;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class DropboxDownloadList {

	/**
	 * GET_FULL_LIST lists the folder and GET_SEARCHED_LIST searches it recursively; any other action
	 * sends an empty list.
	 */
	public static void getEntrySettings(final String currentPath,final String searchItem,final int action) {

		AsyncTask<Void, String, ArrayList<EntrySettings>> myAsyncTask = new AsyncTask<Void, String, ArrayList<EntrySettings>>() {

			@Override
			protected ArrayList<EntrySettings> doInBackground(Void... params) {
				ArrayList<EntrySettings> entrySettingsArray = new ArrayList<EntrySettings>();
				try {
					DropboxAPI.Entry home;
					switch (action) {
					case ItemDetailFragment.GET_FULL_LIST:
						// The fourth argument true asks for the folder's children, which the
						// helpers read from home.contents.
						home = AuthSession.getmDBApi().metadata(currentPath, 0,null, true, null);
						entrySettingsArray.addAll(getDropboxEntrySettings(home, currentPath));
						break;
					case ItemDetailFragment.GET_SEARCHED_LIST:
						home = AuthSession.getmDBApi().metadata(currentPath, 0,null, true, null);
						entrySettingsArray.addAll(getSearchedEntrySettings(home, currentPath,searchItem));
						break;

					default:
						break;
					}

				} catch (DropboxException e) {
					// The message object is the text "error occured" followed by the exception
					// message.
					FolderListFragment.myHandler.obtainMessage(FolderListFragment.EXCEPTION, 0, 0,
							"error occured" + e.getMessage()).sendToTarget();
				}

				return entrySettingsArray;
			}

			@Override
			protected void onPostExecute(ArrayList<EntrySettings> result) {
				// LIST is always sent, even when the list is empty or the call failed.
				Dropbox_FolderDetailFragment.myHandler.obtainMessage(Dropbox_FolderDetailFragment.LIST, result)
				.sendToTarget();
			}

		};
		// Runs once on AsyncTask's default executor; onPostExecute then posts on the main thread.
		myAsyncTask.execute(null, null, null);

	}
	/**
	 * Matching is a case-insensitive substring test, so searchItem "doc" matches both "MyDocs.txt"
	 * and a folder named "docs". Every folder is searched whether or not its own name matches, and
	 * its matches are added right after it, giving depth-first order.
	 */
	protected static Collection<? extends EntrySettings> getSearchedEntrySettings(DropboxAPI.Entry home,String fullPath,String searchItem) throws DropboxException {

		ArrayList<EntrySettings> entries= new ArrayList<EntrySettings>();
		
		List<DropboxAPI.Entry> contents = home.contents;
		if (contents != null) {
			if (contents.isEmpty()) {
				Log.i("entry", "empty");
			} else {
				for (DropboxAPI.Entry entry : contents) {
					EntrySettings entrySetting = new EntrySettings();

					if (entry.fileName().toLowerCase(Locale.getDefault()).contains(searchItem.toLowerCase())) {
						// A matched folder gets only its child count; type, size and date are set
						// for files only.
						if (entry.isDir) {
							// add to entries array
							entrySetting.setDir(true);
							// get the folder contents
							DropboxAPI.Entry myEntry = null;
							// One request to count the children; a matching folder is fetched
							// again below to recurse into it.
							myEntry = AuthSession.getmDBApi().metadata(fullPath+"/"+ entry.fileName(),0, null, true, null);
							if (myEntry.contents != null&& myEntry.contents.size() != 0) {
								// record number of children
								entrySetting.setChildernCount(myEntry.contents.size());
							} else {

								entrySetting.setChildernCount(0);
							}

						} else {
							entrySetting.setDir(false);
							if (entry.mimeType != null) {
								entrySetting.setFileType(entry.mimeType);
							} else {
								// "file" is the fallback type when Dropbox gives no MIME type.
								entrySetting.setFileType("file");
							}
							entrySetting.setLastModified(entry.modified);
							entrySetting.setEntrySize(entry.size);

						}
						entrySetting.setFilePath(entry.path);
						entrySetting.setEntryName(entry.fileName());
						entries.add(entrySetting); // any way add
					}
					// Recursion continues through folders that did not match, so deep matches are
					// found; each level adds one request per folder.
					if (entry.isDir) {
						// add current entry to search if it is folder
						DropboxAPI.Entry subfolder = AuthSession.getmDBApi().metadata(fullPath+"/"+ entry.fileName(), 0,
								null, true, null);
						entries.addAll(getSearchedEntrySettings(subfolder,fullPath+"/"+ entry.fileName(),searchItem));
					}
				}
			}
		} else {
			Log.i("contents", "null ");
		}
		return entries;
	}

	/**
	 * Maps only the direct children of home, costing one extra metadata request per folder to fill
	 * in its child count.
	 */
	protected static Collection<? extends EntrySettings> getDropboxEntrySettings(DropboxAPI.Entry home,String fullPath) throws DropboxException {

		ArrayList<EntrySettings> entries= new ArrayList<EntrySettings>();
		
		List<DropboxAPI.Entry> contents = home.contents;
		if (contents != null) {
			if (contents.isEmpty()) {
				Log.i("entry", "empty");
			} else {
				for (DropboxAPI.Entry entry : contents) {
					EntrySettings entrySetting = new EntrySettings();
					// Only entries from a full listing are tagged "download"; search results leave
					// this unset.
					entrySetting.setWhat("download");

							if (entry.isDir) {
								// get the folder contents
								DropboxAPI.Entry myEntry = null;
								myEntry = AuthSession.getmDBApi().metadata(fullPath+"/"+ entry.fileName(),0, null, true, null);
								// An empty or missing child list both give a count of 0.
								if (myEntry.contents != null&& myEntry.contents.size() != 0) {
									// record number of children
									entrySetting.setChildernCount(myEntry.contents.size());
								} else {

									entrySetting.setChildernCount(0);
								}
								entrySetting.setDir(true);

							} else {
								entrySetting.setDir(false);
								if (entry.mimeType != null) {
									entrySetting.setFileType(entry.mimeType);
								} else {
									entrySetting.setFileType("file");
								}
								entrySetting.setLastModified(entry.modified);
								entrySetting.setEntrySize(entry.size);

							}
							entrySetting.setFilePath(entry.path);
							entrySetting.setEntryName(entry.fileName());
							entries.add(entrySetting);					}
			}
		} else {
			Log.i("contents", "null ");
		}
		return entries;
	}

}
