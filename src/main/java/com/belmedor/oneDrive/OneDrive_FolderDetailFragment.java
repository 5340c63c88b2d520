package com.belmedor.oneDrive;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.microsoft.live.LiveConnectClient;
import com.microsoft.live.LiveConnectSession;
import com.microsoft.live.LiveOperation;
import com.microsoft.live.LiveOperationException;
import com.microsoft.live.LiveOperationListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.json.JSONObject;

/**
 * Client, path and stack live in static or shared state, so all instances of this fragment browse
 * the same location.
 */
public class OneDrive_FolderDetailFragment extends ItemDetailFragment {
	// key of the id of the sdcard parent folder in the onedrive account
	public final static String SDCARD_FOLDER_ID = "SDCARD_FOLDER_ID";
	public static final String HOME_FOLDER = "me/skydrive";

	// Handler and its calls
	public static OneDriveHandler myHandler;
	/**
	 * Messages with what=SET_LIST carry the ArrayList of EntrySettings built by
	 * OneDrive.loadFolders.
	 */
	public static final int SET_LIST = 1000;
	protected static final int ERROR = 2000;

	// dialog ids
	public static final int DIALOG_DOWNLOAD_ID = 0;

	// Client to access oneDrive account
	private static LiveConnectClient client;
	protected static boolean createResult;
	private LiveConnectSession liveSession;
	private FragmentActivity activity;

	/**
	 * Overrides the super call to initiate the client object required to access
	 * the oneDrive account and the handler, and starts at the home folder
	 * 
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		setHasOptionsMenu(true);

		// The client must exist before any listing request, because addList passes getClient()
		// directly.
		initiateClient();
		// The handler is recreated with each view, so messages reach the latest fragment only.
		myHandler = new OneDriveHandler(new WeakReference<OneDrive_FolderDetailFragment>(this));
		activity = getActivity();
		setPath(HOME_FOLDER);
		setStack(new Stack<String>());
		// The home folder is the bottom of the navigation stack, so going back from it leaves
		// OneDrive.
		getStack().add(getPath());

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void initiateClient() {
		liveSession = FolderListActivity.folderListActivity.getOneSession();
		// An existing static client is kept even if the session here is newer.
		if (this.getClient() == null) {
			this.setClient(new LiveConnectClient(liveSession));
		}

	}

	/**
	 * Loads the list of SkyDrive files in the current path
	 */
	@Override
	public void addList() {

		OneDrive.loadFolders(getPath(), getActivity(), getClient());
	}

	/**
	 * A handler for handling different loop types
	 * 
	 * 
	 */
	public static class OneDriveHandler extends Handler {

		private WeakReference<OneDrive_FolderDetailFragment> fragmentReference;

		public OneDriveHandler(WeakReference<OneDrive_FolderDetailFragment> ref) {
			// Only the weak reference is kept, so the handler does not hold a closed fragment and
			// its activity alive.
			this.fragmentReference = ref;

		}

		@Override
		public void handleMessage(Message msg) {
			OneDrive_FolderDetailFragment fragment = fragmentReference.get();
			// Nothing is done once the fragment is gone or has left its activity, as when the user
			// left while a listing was loading.
			if (fragment == null || !fragment.isAdded())
				return;
			switch (msg.what) {

			case (SET_LIST):
				fragment.addRetrievedList((ArrayList<EntrySettings>) msg.obj);
				break;

			case (ERROR):
				Log.i("error", (String) msg.obj);
				break;

			// This message value comes from the name dialog shown through showCreateFolderDialog.
			case (CREATE_FOLDER):
				// create a folder with the given name; the listing is reloaded once that is done
				createFolder((String) msg.obj, fragment.getActivity(), false);
				break;

			default:

				break;

			}

		}

	}

	/**
	 * Used to store the retrieved list to the adapter and sets the list
	 * adapter.
	 * 
	 * @param listOfEntrySettings
	 */
	public void addRetrievedList(ArrayList<EntrySettings> listOfEntrySettings) {

		ListRowAdapter rowAdapter = new ListRowAdapter(activity, listOfEntrySettings, ONE_DRIVE);
		getMyList().setAdapter(rowAdapter);

	}

	/**
	 * Sets the listView Adapter to enter new folder when a folder is clicked
	 * and downloads the file when a file is clicked
	 */
	@Override
	public void setOnItemClickListener() {
		getMyList().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EntrySettings entry = (EntrySettings) getMyList().getItemAtPosition(position);
				// Folders and albums are opened by id, and the id becomes both the current path
				// and the new top of the stack.
				if (entry.getFileType().equals("folder") || entry.getFileType().equals("album")) {
					setPath(entry.getId());
					getStack().add(getPath());
					addList();
				}

				else {
					downloadFile(entry);
				}

			}
		});

	}

	/**
	 * create folder for oneDrive in the current path
	 * 
	 * @param folderName
	 * @param fragmentActivity
	 * @param uploadToFolder
	 *            whether to look up the SDCardFiles folder id afterwards
	 */
	public static void createFolder(String folderName, final FragmentActivity fragmentActivity, final boolean uploadToFolder) {

		Map<String, String> folder = new HashMap<String, String>();
		folder.put("name", folderName);

		final ProgressDialog progressDialog = ItemDetailFragment.showProgressDialog(fragmentActivity, fragmentActivity.getResources().getString(R.string.wait), fragmentActivity.getResources().getString(R.string.saving), true);
		progressDialog.show();
		// The folder is posted to the current static path, so callers set the path first;
		// createSDCardFolder sets it to the home folder.
		client.postAsync(getPath(), new JSONObject(folder), new LiveOperationListener() {
			public void onComplete(LiveOperation operation) {
				progressDialog.dismiss();
				JSONObject result = operation.getResult();

				if (result.has("error")) {
					JSONObject error = result.optJSONObject("error");

					String message = error.optString("message");
					String code = error.optString("code");
					Log.i("create folder error ", code + ":" + message);

				} else {
					progressDialog.dismiss();
				}

				// This lookup runs even after an error response, so an SDCardFiles folder that
				// already exists is still found.
				if (uploadToFolder) {

					OneDrive.getSDCardFolderId(HOME_FOLDER, fragmentActivity, client);
				} else {
					// The current folder is listed again only now, so that it shows the new folder.
					OneDrive.loadFolders(getPath(), fragmentActivity, client);
				}

			}

			public void onError(LiveOperationException exception, LiveOperation operation) {
				progressDialog.dismiss();
				Log.i("create folder error ", "" + exception.getMessage());
			}
		});
	}

	public static LiveConnectClient getClient() {
		return client;
	}

	public static void setClient(LiveConnectClient client) {
		OneDrive_FolderDetailFragment.client = client;
	}

	/**
	 * shows the dialog that uploads the file selected in the gridview to the
	 * skyDrive
	 * 
	 * @param fileToUpload
	 *            the file selected by user to upload
	 * @param activity
	 *            the context on which the dialog is to be shown
	 * @param liveConnectSession
	 * @param sdCardFolderId
	 *            the skydrive id of the folder that has been created to store
	 *            files that has be sent to onedrive using the app
	 */
	public static void uploadFile(File fileToUpload, FragmentActivity activity, LiveConnectSession liveConnectSession, String sdCardFolderId) {

		// The shared client is replaced with one for the given session, and the path is reset to
		// home.
		client = new LiveConnectClient(liveConnectSession);
		setPath(HOME_FOLDER);
		Bundle bundle = new Bundle();
		bundle.putString("id", fileToUpload.getAbsolutePath());
		bundle.putString("name", fileToUpload.getName());
		bundle.putString(SDCARD_FOLDER_ID, sdCardFolderId);
		bundle.putInt(WHAT, ONE_DRIVE);
		// TASK_UPLOAD marks an upload and TASK_DOWNLOAD a download for FileUploadDownloadDialog.
		bundle.putInt(TASK, TASK_UPLOAD);
		// The length in bytes is stored as a double.
		bundle.putDouble("size", fileToUpload.length());
		FileUploadDownloadDialog.showDialog(activity.getSupportFragmentManager(), bundle);

	}

	public void downloadFile(EntrySettings entry) {
		Bundle bundle = new Bundle();
		bundle.putString("id", entry.getId());
		bundle.putString("name", entry.getEntryName());
		bundle.putInt(WHAT, ONE_DRIVE);
		bundle.putInt(TASK, TASK_DOWNLOAD);
		FileUploadDownloadDialog.showDialog(getActivity().getSupportFragmentManager(), bundle);
	}

	@Override
	public void showCreateFolderDialog() {
		NameDialog.showDialog(getActivity().getSupportFragmentManager(), ONE_DRIVE);
	}

	@Override
	public void setOnItemLongClickListener() {

	}

	/**
	 * to be used when an onDrive folder is created to enable saving any file
	 * into it via the sdCard fragment
	 * 
	 * @param activity
	 * @param liveSession
	 *            the session used to create the client
	 */
	public static void createSDCardFolder(final FragmentActivity activity, LiveConnectSession liveSession) {
		client = new LiveConnectClient(liveSession);
		setPath(HOME_FOLDER);
		createFolder("SDCardFiles", activity, true);

	}

	/**
	 * Pops the current folder from the stack and loads the previous one; when
	 * the stack is empty it returns to the drives list
	 * 
	 * @param fragmentActivity
	 */
	public static void onBackPressed(FragmentActivity fragmentActivity) {

		if (getStack() != null && !getStack().isEmpty()) {
			// The top of the stack is the folder on screen, so popping it and reading lastElement
			// gives the parent.
			getStack().pop();
			if (!getStack().isEmpty()) {

				setPath(getStack().lastElement());
				OneDrive.loadFolders(getPath(), fragmentActivity, getClient());
			} else {
				// In two-pane mode the detail pane is swapped for the start screen; otherwise the
				// folder list activity is started again and this one finishes.
				if (FolderListActivity.mTwoPane) {

					FolderListFragment.listFragment.loadDrives();

					StartFragment startFragment = new StartFragment();

					fragmentActivity.getSupportFragmentManager().beginTransaction().replace(R.id.folder_detail_container, startFragment).commit();
				} else {
					Intent intent = new Intent(fragmentActivity, FolderListActivity.class);
					fragmentActivity.startActivity(intent);
					fragmentActivity.finish();
				}
			}
		}

	}

	@Override
	public void doSearchForFilesAndFolders(String queryText) {
		OneDrive.searchFolders(getPath(), queryText, getActivity(), getClient());
	}

	@Override
	public void setOnMoveItemListener() {


	}
}
