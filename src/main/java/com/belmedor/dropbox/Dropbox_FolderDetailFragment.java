/*
 * Shows the contents of a Dropbox folder as a list and drives navigation, search, folder creation,
 * upload and download for it. onCreate seeds a folder stack with the root "/". Each listing
 * request shows a shared progress dialog and asks DropboxDownloadList for the entries. The result
 * comes back as a LIST message to the static handler, which fills the list and dismisses the
 * dialog. Clicking a folder pushes its path and lists it again, and onBackpressed pops the stack
 * until it is empty and then leaves Dropbox.
 */
package com.belmedor.dropbox;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.belmedor.dialogs.FileUploadDownloadDialog;
import com.belmedor.dialogs.NameDialog;
import com.belmedor.fileexplorer.FolderListActivity;
import com.belmedor.fileexplorer.FolderListFragment;
import com.belmedor.fileexplorer.ItemDetailFragment;
import com.belmedor.fileexplorer.R;
import com.belmedor.fileexplorer.StartFragment;
import com.belmedor.sendany.EntrySettings;
import com.belmedor.sendany.ListRowAdapter;
import com.dropbox.client2.session.AccessTokenPair;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Stack;

/**
 * A fragment representing a single Folder detail screen. This fragment is
 * either contained in a {@link FolderListActivity} in two-pane mode (on
 * tablets) or a {@link Dropbox_FolderDetailActivity} on handsets.
 */
public class Dropbox_FolderDetailFragment extends ItemDetailFragment {

	/**
	 * message id telling the handler that the dropbox list has been loaded
	 */
	public static final int LIST = 1000;
	/**
	 * Static, so setList can only dismiss the dialog opened by the most recent getDropboxList
	 * call; setList running before any such call would find it null.
	 */
	private static ProgressDialog progressD;
	/**
	 * Static and replaced on every onCreate, so outside code always reaches the handler of the
	 * most recently created fragment.
	 */
	public static Dropbox_FolderHandler myHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getStack, getPath and setPath are also used from the static onBackpressed and
		// getDropboxList, so this stack and path belong to the class rather than to one instance.
		setStack(new Stack<String>());
		setHasOptionsMenu(true);
		setMenuVisibility(true);
		myHandler = new Dropbox_FolderHandler(new WeakReference<Dropbox_FolderDetailFragment>(this));
		// set current_directory to be first Directory in Stack which is the root
		setPath("/");
		// add the root dir to the stack so that pressing back with an
		// empty stack leaves the file explorer
		getStack().push(getPath());
	}

	/**
	 * the fragment list after finish loading
	 * 
	 * @param list
	 *            loaded entries of the current dropbox folder
	 * @param activity
	 *            activity the adapter is created for
	 */
	private void setList(ArrayList<EntrySettings> list,
			FragmentActivity activity) {
		// The adapter is built from the activity handed in by the handler, which is the fragment's
		// own activity.
		ListRowAdapter adapter = new ListRowAdapter(activity, list, DROPBOX);
		getMyList().setAdapter(adapter);
		// close the progress dialog once the list is shown
		progressD.dismiss();
	}

	@Override
	public void addList() {
		// A plain listing of the current path uses an empty search string and GET_FULL_LIST;
		// doSearchForFilesAndFolders uses the same path with a term and GET_SEARCHED_LIST.
		getDropboxList(getActivity(), "", GET_FULL_LIST);
	}

	public static void getDropboxList(FragmentActivity activity,
			String searchString, int action) {
		// The dialog is created and shown before the request goes out, so it covers the whole load
		// until setList dismisses it.
		progressD = showProgressDialog(activity,
				activity.getResources().getString(R.string.wait), activity
						.getResources().getString(R.string.loading), true);
		progressD.show();
		DropboxDownloadList.getEntrySettings(getPath(), searchString, action);
	}

	@Override
	public void setOnItemLongClickListener() {
	}

	public void createFolder(String foldername) {
		// The folder is created under the current path, which is the top of the stack.
		DropboxWorkerClass.createFolder(getPath(), foldername);
	}

	@Override
	public void setOnItemClickListener() {
		// when user click on item in the list if item is folder show next
		// contents else download the file
		getMyList().setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						EntrySettings entry = (EntrySettings) getMyList()
								.getItemAtPosition(position);
						if (entry.isDir()) {
							// The new path is the entry's full path, which a search may have found
							// below the current folder. It is pushed so that onBackpressed can
							// return to the parent.
							setPath(entry.getFilePath());
							getStack().push(getPath());
							addList();
						} else { 
							// Files are not opened here; they go to the shared transfer dialog.
							downloadFile(entry, getActivity());
						}
					}
				});
	}

	public static void downloadFile(EntrySettings entry,
			FragmentActivity fragmentActivity) {
		Bundle bundle = new Bundle();
		bundle.putString("id", entry.getFilePath());
		bundle.putString("name", entry.getEntryName());
		bundle.putInt(WHAT, DROPBOX);
		// uploadFile builds the same bundle but puts TASK_UPLOAD under this key, and that value is
		// the only thing that tells the shared dialog which direction to run.
		bundle.putInt(TASK, TASK_DOWNLOAD);
		bundle.putDouble("size", entry.getLongFileSize());
		FileUploadDownloadDialog.showDialog(
				fragmentActivity.getSupportFragmentManager(), bundle);
	}

	public static void uploadFile(File fileToUpload,
			FragmentActivity activity) {
		Bundle bundle = new Bundle();
		bundle.putString("id", fileToUpload.getAbsolutePath());
		bundle.putString("name", fileToUpload.getName());
		bundle.putInt(WHAT, DROPBOX);
		bundle.putInt(TASK, TASK_UPLOAD);
		bundle.putDouble("size", fileToUpload.length());
		FileUploadDownloadDialog.showDialog(activity.getSupportFragmentManager(), bundle);
	}

	@Override
	public void setOnMoveItemListener() {
	}

	/**
	 * called in onResume() of FolderlistActivity to finish authentication of
	 * dropbox and store keys
	 * 
	 */
	@SuppressWarnings("deprecation")
	public static void onResumeAuthentication(FolderListActivity folderListActivity) {
		// Runs only while a Dropbox API object exists and its session is not yet linked. The inner
		// check then requires the returning authentication flow to have succeeded.
		if (AuthSession.getmDBApi() != null
				&& !AuthSession.getmDBApi().getSession()
						.isLinked()) {
			if (AuthSession.getmDBApi().getSession()
					.authenticationSuccessful()) {
				try {
					AuthSession.getmDBApi().getSession()
							.finishAuthentication();
					// Store it locally in our app for later use
					AccessTokenPair tokens = AuthSession
							.getmDBApi().getSession().getAccessTokenPair();
					// Keys are stored only when a token pair is returned; otherwise the result is
					// only logged.
					if (tokens != null)
						AuthSession.storeKeys(tokens.key, tokens.secret,
								folderListActivity);
					else
						Log.i("token", "null");

				} catch (IllegalStateException e) {
					// The error text is sent to FolderListFragment's handler so it can be shown on
					// the UI thread, and no success is reported after it.
					FolderListFragment.myHandler
							.obtainMessage(FolderListFragment.EXCEPTION, 0, 0,
									"An Error has been Occured..."
											+ e.getMessage()).sendToTarget();
					return;
				}
				// Sent once authentication has been finished without an error.
				FolderListFragment.myHandler
						.obtainMessage(FolderListFragment.STATUS, FolderListFragment.INFO, 0,
								"successful... \n"
										+ "Now you can Upload - Download you files")
						.sendToTarget();
			}
		} else {
			Log.i("Erro", "errrr..........");
		}
	}


	@SuppressLint("NewApi")
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.addFolder:
			NameDialog.showDialog(getActivity().getSupportFragmentManager(), DROPBOX);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public static void onBackpressed(FragmentActivity activity) {
		// Guards against a back press arriving before any Dropbox fragment has seeded the stack.
		if (getStack() == null || getStack().isEmpty())
			return;
		// Drops the folder being shown; the new top, if any, is its parent.
		getStack().pop();
		if (!getStack().isEmpty()) { 
			// Example: a stack of "/", "/a" becomes "/", so the path returns to "/" and that
			// folder is listed again.
			setPath(getStack().lastElement());
			getDropboxList(activity, "", GET_FULL_LIST);
		} else {
			// The stack empties only after the root entry pushed in onCreate has been popped,
			// which means the user pressed back at the root.
			if (FolderListActivity.mTwoPane) {
				FolderListFragment.listFragment.loadDrives();
				StartFragment fragment = new StartFragment();
				activity
						.getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.folder_detail_container, fragment)
						.commit();
			} else {
				Intent intent = new Intent(activity, FolderListActivity.class);
				activity.startActivity(intent);
				activity.finish();

			}
		}
	}

	@Override
	public void doSearchForFilesAndFolders(String mSearchTerm) {
		getDropboxList(getActivity(), mSearchTerm, GET_SEARCHED_LIST);
	}

	public static class Dropbox_FolderHandler extends Handler {
		private WeakReference<Dropbox_FolderDetailFragment> fragmentReference;

		public Dropbox_FolderHandler(
				WeakReference<Dropbox_FolderDetailFragment> handlerWeakReference) {
			// Kept weak, so this static handler does not keep a closed fragment and its activity
			// alive; each message reads the fragment out of it.
			fragmentReference = handlerWeakReference;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			Dropbox_FolderDetailFragment fragment = fragmentReference.get();
			// Nothing is done once the fragment is gone or has left its activity, as when the user
			// left while a listing was loading.
			if (fragment == null || !fragment.isAdded())
				return;
			switch (msg.what) {
			case LIST:
				fragment.setList((ArrayList<EntrySettings>) msg.obj,
						fragment.getActivity());
				break;
			// Reloads the current path, using the same call as a click into a folder.
			case FOLDER_CREATED:
				fragment.addList();
				break;
			case CREATE_FOLDER:
				// msg.obj must be the new folder's name as a String.
				fragment.createFolder((String)msg.obj);
				break;
			}
		}

	}

}
