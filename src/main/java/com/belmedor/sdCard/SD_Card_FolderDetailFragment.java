/*
 * Browses the device's external storage as a folder list and acts on the files in it. onCreate
 * starts at the external storage root and pushes it on a stack of visited paths. Each folder tap
 * pushes its path and starts a background SDCardList thread; a SET_LIST message to the static
 * handler then fills the adapter and dismisses the progress dialog. Long clicks, drive choices,
 * login outcomes, folder creation and back presses also arrive as handler messages and are
 * dispatched to the fragment's methods. The file picked for upload waits in a field between the
 * long-click choice and the later drive message.
 */
package com.belmedor.sdCard;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.belmedor.dialogs.DriveSelectionDialog;
import com.belmedor.dialogs.LongClickDialog;
import com.belmedor.dialogs.MessageDialog;
import com.belmedor.dialogs.NameDialog;
import com.belmedor.dropbox.AuthSession;
import com.belmedor.dropbox.Dropbox_FolderDetailFragment;
import com.belmedor.fileexplorer.FolderListActivity;
import com.belmedor.fileexplorer.FolderListFragment;
import com.belmedor.fileexplorer.ItemDetailFragment;
import com.belmedor.fileexplorer.R;
import com.belmedor.fileexplorer.StartFragment;
import com.belmedor.ftp.FTP;
import com.belmedor.ftp.FTP_FolderDetailFragment;
import com.belmedor.googledrive.GoogleDriverWorker;
import com.belmedor.oneDrive.OneDrive_FolderDetailFragment;
import com.belmedor.sendany.EntrySettings;
import com.belmedor.sendany.ListRowAdapter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * A fragment representing a single Folder detail screen. This fragment is
 * either contained in a {@link FolderListActivity} in two-pane mode or a
 * {@link SDCard_FolderDetailActivity}.
 */
public class SD_Card_FolderDetailFragment extends ItemDetailFragment {
	/**
	 * Message codes read from msg.what by SD_Card_FolderHandler, which also handles FOLDER_CREATED
	 * and CREATE_FOLDER, so all of these values must stay distinct.
	 */
	public static final int SET_LIST = 1000;
	public static final int LONG_CLICK = 2000;

	public static final int UPLOAD_TO_DRIVE = 3000;

	public static final int BACK_Pressed = 5000;
	public static final int ONE_DRIVE_SDCARD_FOLDERID = 4000;

	public static final int UPLOAD_AUTHENTICATED = 8000;
	public static final int FTP_AUTHENTICATE = 9000;
	/**
	 * Set only by uploadFile(File, FragmentActivity) before the drive dialog opens, and read by
	 * every upload path afterwards; it holds the most recent choice and is null until one is made.
	 */
	private File fileToUpload;
	/**
	 * Static and replaced in each onCreate, so messages, including the activity's back presses,
	 * reach the most recently created fragment.
	 */
	public static SD_Card_FolderHandler myHandler;
	/**
	 * Reassigned on every load; setList dismisses whichever dialog was shown last.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public SD_Card_FolderDetailFragment() {
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The top of this stack is always the folder being shown, and its bottom is the storage
		// root.
		setStack(new Stack<String>());
		setHasOptionsMenu(true);
		// The handler keeps only the weak reference, so it does not hold this fragment alive.
		myHandler = new SD_Card_FolderHandler(new WeakReference<SD_Card_FolderDetailFragment>(this));
		String externalpath = Environment.getExternalStorageDirectory().getAbsolutePath();
		setPath(externalpath);
		getStack().push(getPath());
	}

	@Override
	public void addList() {
		// GET_FULL_LIST with an empty search term reloads the current path.
		getListPerPath(GET_FULL_LIST, "");
	};

	@Override
	public void setOnItemClickListener() {
		this.getMyList().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> a, final View v, final int position, final long id) {

				EntrySettings item = (EntrySettings) getMyList().getItemAtPosition(position);

				// A folder becomes the new path and is pushed, so back can return to the previous
				// one; a file is opened instead.
				if (item.isDir()) {
					setPath(item.getFilePath());
					getStack().push(getPath());
					getListPerPath(GET_FULL_LIST, "");
				} else {
					openFile(item);
				}

			}
		});
	}

	private void getListPerPath(final int action, final String searchItem) {
		// The dialog is shown before the thread starts, so progressDialog is set by the time
		// setList dismisses it.
		showProgressDialog(getResources().getString(R.string.wait), getResources().getString(R.string.loading));
		new Thread(new SDCardList(getActivity(), getPath(), getArguments().getString(ARG_ITEM_ID), action, searchItem)).start();

	}

	private void showProgressDialog(final String title, final String message) {
		progressDialog = ItemDetailFragment.showProgressDialog(getActivity(), title, message, false);	
		progressDialog.show();

	}

	protected void openFile(final EntrySettings item) {
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		File file = new File(item.getFilePath());
		// The MIME type is guessed from the file extension, and guessContentTypeFromName can
		// return null for an unknown one.
		intent.setDataAndType(Uri.fromFile(file), URLConnection.guessContentTypeFromName(item.getFilePath()));
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		try {
			// Checking for a matching activity first turns the usual no-app case into a toast; the
			// catch covers a launch that still fails.
			List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(intent, 0);
			if (!(list.size() > 0)) {
				Toast.makeText(getActivity(), "no appropriate app", Toast.LENGTH_LONG).show();
			} else {
				getActivity().startActivity(intent);
			}
		} catch (ActivityNotFoundException e) {

			Toast.makeText(getActivity(), "NO previewer", Toast.LENGTH_SHORT).show();

		}

	}

	@Override
	public void setOnItemLongClickListener() {
		this.getMyList().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(final AdapterView<?> a, final View v, final int position, final long id) {
				// Only files get the action dialog; for folders false is returned, leaving the
				// long press unconsumed.
				boolean handled = false;
				final EntrySettings item = (EntrySettings) getMyList().getItemAtPosition(position);

				if (!item.isDir()) {
					// doLongClick later reads the item position from msg.arg2, so it relies on the
					// position passed here.
					LongClickDialog.showMyDialog(getActivity().getSupportFragmentManager(), position);
					handled = true;
				}

				return handled;
			}
		});

	}

	@Override
	public void setOnMoveItemListener() {

	}

	/**
	 * Builds a new adapter on each call. It must follow a showProgressDialog call, or
	 * progressDialog is still null when dismissed.
	 */
	public void setList(final ArrayList<EntrySettings> myresult, final FragmentActivity activity) {
		ListRowAdapter adapter = new ListRowAdapter(getActivity(), myresult, SDCARD);
		this.getMyList().setAdapter(adapter);

		progressDialog.dismiss();
	}

	public void worngAuthenticateDialog() {
		MessageDialog.showMessageDailog(getActivity().getSupportFragmentManager(), getResources().getString(R.string.ftpwrong), "Error", getResources().getString(R.string.ok));

	}

	/**
	 * Reached from the ONE_DRIVE_SDCARD_FOLDERID message, whose string becomes the target folder
	 * id for fileToUpload.
	 */
	public void uploadFile(final String sdCardFolderId) {
		OneDrive_FolderDetailFragment.uploadFile(fileToUpload, getActivity(), FolderListFragment.getOneSession(), sdCardFolderId);
	}

	public void createFolder(final String foldername) {
		File dir = new File(getPath());
		File myNewFolder;
		if (dir != null && dir.exists()) {
			// The name is joined with "/"; mkdirs also creates missing parents, and an existing
			// folder is only logged. The list is reloaded either way.
			myNewFolder = new File(dir.getAbsolutePath() + "/" + foldername);
			if (!myNewFolder.exists()) {
				myNewFolder.mkdirs();
			} else {
				Log.i("file is allready created", "true");
			}
		}

		addList();

	}

	public void doLongClick(final Message msg) {
		// The menu label arrives in msg.obj and is compared case-insensitively with the localized
		// resource strings; a label matching none of them does nothing.
		File fileOrDirectory = new File(((EntrySettings) getMyList().getItemAtPosition(msg.arg2)).getFilePath());
		String itemSelected = (String) msg.obj;
		if (itemSelected.equalsIgnoreCase(getActivity().getResources().getString(R.string.delete))) {
			doDelete(fileOrDirectory);
		} else if (itemSelected.equalsIgnoreCase(getActivity().getResources().getString(R.string.sendTo))) {
			doSendTo(fileOrDirectory, getActivity());
		} else if (itemSelected.equalsIgnoreCase(getActivity().getResources().getString(R.string.upload))) {
			uploadFile(fileOrDirectory, getActivity());
		}

	}

	public void doDelete(final File fileOrDirectory) {
		// The boolean result of delete is ignored, and the listing is reloaded either way.
		fileOrDirectory.delete();
		getListPerPath(GET_FULL_LIST, "");

	}

	public void doSendTo(final File fileOrDirectory, final FragmentActivity fragmentActivity) {
		if (fileOrDirectory != null && fileOrDirectory.exists() && fragmentActivity != null) {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType(URLConnection.guessContentTypeFromName(fileOrDirectory.getAbsolutePath()));
			sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + fileOrDirectory.getAbsolutePath()));
			sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			fragmentActivity.startActivity(Intent.createChooser(sendIntent, "Send by..."));
		}

	}

	public void uploadFile(final File fileOrDirectory, final FragmentActivity fragmentActivity) {
		// The file is stored first because the drive the user picks only comes back later, as an
		// UPLOAD_TO_DRIVE message.
		setUploadFile(fileOrDirectory);
		DriveSelectionDialog.showDialog(fragmentActivity.getSupportFragmentManager());

	}

	private void setUploadFile(final File myUploadedFile) {
		fileToUpload = myUploadedFile;

	}

	public File getUploadFile() {
		return fileToUpload;
	}

	public void uploadToThisDrive(final Message msg) {
		String driveSelected = (String) msg.obj;
		if (driveSelected.equalsIgnoreCase(getActivity().getResources().getString(R.string.dropbox))) {
			uploadToDropbox();

		} else if (driveSelected.equalsIgnoreCase(getActivity().getResources().getString(R.string.onedrive))) {
			createSDCardFolderOnOneDrive();
		} else if (driveSelected.equalsIgnoreCase(getActivity().getResources().getString(R.string.googledrive))) {
			uploadToGoogleDrive();

		} else if (driveSelected.equalsIgnoreCase(getActivity().getResources().getString(R.string.ftpdirectory))) {
			ftpAuthenticateToUpload();

		}

	}

	// Logs in with stored FTP settings, or asks for them when none are saved.
	private void ftpAuthenticateToUpload() {

		// Stored parameters are used only when a non-empty server is present; the login outcome
		// comes back through the FTP_AUTHENTICATE case.
		if (FTP.getAuthParams(getActivity()) != null && FTP.getAuthParams(getActivity()).getServer() != null && !FTP.getAuthParams(getActivity()).getServer().equals("")) {
			FTP.Login(FTP.getAuthParams(getActivity()), this);
		} else {
			FTP_FolderDetailFragment.authenticateFTP(getActivity());
		}

	}

	private void ftpUpload() {
		FTP_FolderDetailFragment.uploadFile(fileToUpload, getActivity());

	}

	private void uploadToGoogleDrive() {
		// The client exists once Google Drive has been opened from the drive list.
		if (FolderListFragment.mGoogleApiClient != null) {
			// Without a client only a message is shown, and nothing is uploaded.
			GoogleDriverWorker.uploadFile(fileToUpload, FolderListFragment.mGoogleApiClient);
		} else {
			MessageDialog.showMessageDailog(getActivity().getSupportFragmentManager(), getResources().getString(R.string.googledrive_message), getResources().getString(R.string.warning), "Ok");
		}
	}

	private void createSDCardFolderOnOneDrive() {
		// With no session the fragment only starts OneDrive setup, so the user has to choose
		// upload again; with one, a folder is created, and the ONE_DRIVE_SDCARD_FOLDERID case then
		// uploads into the folder id it carries.
		if (FolderListFragment.getOneSession() == null) {
			FolderListFragment.initializeOneDrive(getActivity());
		} else {
			OneDrive_FolderDetailFragment.createSDCardFolder(getActivity(), FolderListFragment.getOneSession());
		}

	}

	private void uploadToDropbox() {
		if (AuthSession.checkApi()) {
			Log.i("Upload file reached", "reached");
			Dropbox_FolderDetailFragment.uploadFile(fileToUpload, getActivity());
		} else {
			// Single-pane mode only shows a message; two-pane mode starts Dropbox setup and then
			// backs out through the activity.
			if (!FolderListActivity.mTwoPane) {
				MessageDialog.showMessageDailog(getActivity().getSupportFragmentManager(), getResources().getString(R.string.dropbox_message), getResources().getString(R.string.warning), "Ok");
			} else {
				FolderListFragment.initializeDropbox(getActivity());
				getActivity().onBackPressed();
			}

		}

	}

	@Override
	public void doSearchForFilesAndFolders(final String queryText) {
		getListPerPath(GET_SEARCHED_LIST, queryText);

	}

	@Override
	public void showCreateFolderDialog() {
		NameDialog.showDialog(getActivity().getSupportFragmentManager(), SDCARD);

	}

	/**
	 * Example: with stack [root, root/A], back pops root/A, shows root and reloads; back again
	 * pops root, empties the stack and leaves the folder view. A null or already empty stack does
	 * nothing.
	 */
	public void OnBackPressed(final FragmentActivity activity) {
		if (getStack() != null) {
			if (!getStack().isEmpty()) {
				getStack().pop();
				if (!getStack().isEmpty()) {
					setPath(getStack().lastElement());
					getListPerPath(GET_FULL_LIST, "");
				} else {

					// At the root: two-pane mode swaps in the start screen, single-pane starts the
					// folder list and finishes this activity.
					if (FolderListActivity.mTwoPane) {
						FolderListFragment.listFragment.loadDrives();
						StartFragment starter = new StartFragment();
						activity.getSupportFragmentManager().beginTransaction().replace(R.id.folder_detail_container, starter).commit();
					} else {
						Intent intent = new Intent(activity, FolderListActivity.class);
						activity.startActivity(intent);
						activity.finish();
					}
				}

			}
		}

	}

	/**
	 * Runs on the thread whose looper it was created on, and resolves the fragment through the
	 * weak reference for every message.
	 */
	public static class SD_Card_FolderHandler extends Handler {

		private final WeakReference<SD_Card_FolderDetailFragment> fragmentReference;

		public SD_Card_FolderHandler(final WeakReference<SD_Card_FolderDetailFragment> weakReference) {
			this.fragmentReference = weakReference;

		}

		@Override
		public void handleMessage(final Message msg) {
			SD_Card_FolderDetailFragment fragment = fragmentReference.get();
			// Nothing is done once the fragment is gone or has left its activity, as when the user
			// left while a listing was loading.
			if (fragment == null || !fragment.isAdded())
				return;
			switch (msg.what) {

				case SET_LIST:
					// msg.obj is cast unchecked, so SET_LIST senders must pass an ArrayList of
					// EntrySettings.
					fragment.setList((ArrayList<EntrySettings>) msg.obj, fragment.getActivity());
					break;

				case LONG_CLICK:
					fragment.doLongClick(msg);

					break;
				case UPLOAD_TO_DRIVE:
					fragment.uploadToThisDrive(msg);

					break;
				case UPLOAD_AUTHENTICATED:
					// An unlinked Dropbox session starts the OAuth2 flow with the fragment's
					// activity; a linked one shows the wrong-login dialog.
					boolean authenticated = AuthSession.getmDBApi().getSession().isLinked();
					if (!authenticated) {
						AuthSession.getmDBApi().getSession().startOAuth2Authentication(fragment.getActivity());
					} else {
						fragment.worngAuthenticateDialog();
					}
					break;
				case FTP_AUTHENTICATE:

					// A non-null obj counts as a successful FTP login and uploads fileToUpload;
					// null shows the wrong-login dialog.
					if (msg.obj != null) {
						fragment.ftpUpload();
					} else {
						fragment.worngAuthenticateDialog();
					}
					break;
				case ONE_DRIVE_SDCARD_FOLDERID:
					fragment.uploadFile((String) msg.obj);

					break;

				case FOLDER_CREATED:
					fragment.addList();
					break;

				case CREATE_FOLDER:

					fragment.createFolder((String) msg.obj);

					break;
				case BACK_Pressed:

					// The activity sends itself as msg.obj, so leaving the root can finish or
					// update that activity.
					fragment.OnBackPressed((FragmentActivity) msg.obj);

					break;

			}
		}

	}

}
