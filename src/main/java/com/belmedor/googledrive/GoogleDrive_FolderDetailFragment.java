/*
 * Lists Google Drive files in the detail list, with GoogleDriverWorker running each query. Paging
 * state is kept in static fields (mHasMore, mNextPageToken) that the worker's callbacks update.
 * The static handler takes the worker's results on the UI thread: LIST replaces the adapter, or
 * adds a next page below the rows shown, CREATE_FOLDER creates a folder, and FOLDER_CREATED reloads
 * after a folder has been created. Clicking a folder lists its children; clicking a file goes to
 * GoogleDriverWorker.getFile.
 */
package com.belmedor.googledrive;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.belmedor.dialogs.NameDialog;
import com.belmedor.fileexplorer.FolderListFragment;
import com.belmedor.fileexplorer.ItemDetailFragment;
import com.belmedor.sendany.EntrySettings;
import com.belmedor.sendany.ListRowAdapter;
import com.google.android.gms.common.api.GoogleApiClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A fragment listing the contents of Google Drive.
 */
public class GoogleDrive_FolderDetailFragment extends ItemDetailFragment {

	/**
	 * Controls whether retrieveNextPage sends a query; set true on create and after a folder is
	 * created, and false while a page is on its way.
	 */
	protected static boolean mHasMore;
	public static final int LIST = 0;
	public static GoogleDrive_FolderHandler myHandler;
	public static GoogleApiClient googleClient;
	public static FragmentActivity activity;
	/**
	 * Null before the first page has loaded, and null again once the worker reports that no pages
	 * are left.
	 */
	protected static String mNextPageToken;
	/**
	 * The list that the adapter shows, to which a next page is added.
	 */
	private ArrayList<EntrySettings> shownEntries;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		activity = getActivity();
		mHasMore = true;
		// A token left from an earlier visit would make the first query ask for a later page.
		mNextPageToken = null;
		myHandler = new GoogleDrive_FolderHandler(
				new WeakReference<GoogleDrive_FolderDetailFragment>(this));
		// The client reference is copied once, so a client that FolderListFragment sets later is
		// not seen here.
		googleClient = FolderListFragment.mGoogleApiClient;

	}

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View myrootView = super.onCreateView(inflater, container,
				savedInstanceState);
		setHasOptionsMenu(true);
		
		return myrootView;
	}


	private void setList(ArrayList<EntrySettings> entrySettings,
			FragmentActivity activity) {
		// The old adapter is removed before the new list is installed.
		getMyList().setAdapter(null);
		shownEntries = entrySettings;
		ListRowAdapter adapter = new ListRowAdapter(activity, entrySettings,
				GOOGLE_DRIVE);
		getMyList().setAdapter(adapter);
	}

	@Override
	public void addList() {
		Log.i("add list called", "true");
		// The first call has a null page token, so the query starts at the first page.
		GoogleDriverWorker.retrieveNextPage(getActivity(), googleClient);
		getMyList().setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (mNextPageToken != null) {
					// Example: first 10, visible 10, total 24 gives 25 >= 24, so the next page is
					// requested once the last rows are near; retrieveNextPage sends no second
					// request while one is on its way.
					if (firstVisibleItem + visibleItemCount + 5 >= totalItemCount) {
						GoogleDriverWorker.retrieveNextPage(getActivity(),
								googleClient);
					}
				}
			}
		});

	}


	public void createFolder(String foldername) {
		// Null and empty names are ignored, so no request is sent for them.
		if (foldername != null && !foldername.equals("")) {
			GoogleDriverWorker.createFolder(foldername, googleClient);
		}
	}


	@Override
	public void setOnItemClickListener() {
		getMyList().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				EntrySettings item = (EntrySettings) getMyList()
						.getItemAtPosition(position);
				if (item.isDir()) {
					// The children replace the listing through a LIST message; the folder is not
					// recorded anywhere for back navigation.
					GoogleDriverWorker.getFoldercontents(item);

				} else {
					GoogleDriverWorker.getFile(item);
				}

			}
		});

	}

	@Override
	public void setOnItemLongClickListener() {

	}

	@Override
	public void setOnMoveItemListener() {

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void showCreateFolderDialog() {
		NameDialog.showDialog(getActivity().getSupportFragmentManager(), GOOGLE_DRIVE);
	}

	@Override
	public void doSearchForFilesAndFolders(String mSearchTerm) {
		GoogleDriverWorker.searchFiles(mSearchTerm);
	}
	
	public static class GoogleDrive_FolderHandler extends Handler {

		/**
		 * Weak, so this static handler does not keep a closed fragment and its activity alive.
		 */
		private WeakReference<GoogleDrive_FolderDetailFragment> fragmentReference;

		public GoogleDrive_FolderHandler(
				WeakReference<GoogleDrive_FolderDetailFragment> weakReference) {
			fragmentReference = weakReference;
		}

		@Override
		public void handleMessage(Message msg) {
			GoogleDrive_FolderDetailFragment fragment = fragmentReference.get();
			// Nothing is done once the fragment is gone or has left its activity, as when the user
			// left while a listing was loading.
			if (fragment == null || !fragment.isAdded())
				return;
			switch (msg.what) {
			case LIST:
				if (msg.arg1 == 1 && fragment.shownEntries != null) {
					fragment.shownEntries.addAll((ArrayList<EntrySettings>) msg.obj);
					((ListRowAdapter) fragment.getMyList().getAdapter()).notifyDataSetChanged();
				} else {
					fragment.setList(
							(ArrayList<EntrySettings>) msg.obj, fragment.getActivity());
				}
				break;
			case CREATE_FOLDER:
				fragment.createFolder((String) msg.obj);
				break;
			case FOLDER_CREATED:
				// Resetting the flag and the token lets addList query the first page again after a
				// new folder exists.
				mHasMore = true;
				mNextPageToken = null;
				fragment.addList();
				break;
			default:
				break;
			}
		}

	}
}
