/*
 * Shows an FTP server's directory listing and moves through it, opening folders when they are
 * clicked and passing files to a download dialog. The current path and a stack of visited paths
 * are shared statically through the base class; onCreate resets both to "/", and onBackPressed
 * pops that stack. Plain listings and searches both go through setListPerPath, which shows a
 * progress dialog and asks FTPDownloadList for the entries. Results come back as messages to the
 * static MyHandler, which closes the dialog and installs a new adapter. If no server is
 * configured, the FTP preferences open instead of a listing.
 */
package com.belmedor.ftp;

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

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Stack;

public class FTP_FolderDetailFragment extends ItemDetailFragment {

	public static final int SET_LIST = 10;
	 /**
	  * Static so that the handler can dismiss the dialog that setListPerPath created; each call to
	  * setListPerPath replaces it.
	  */
	 private static ProgressDialog progressDialog;
	 /**
	  * Public and static so code running off the UI thread can post results here; each onCreate
	  * replaces it.
	  */
	 public static MyHandler myHandler ; 
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myHandler= new MyHandler(new WeakReference<FTP_FolderDetailFragment>(this));
		// A fresh stack holding only "/" means a later back press from the root leaves the FTP
		// view.
		setStack(new Stack<String>());
		setPath("/");
		getStack().add(getPath());
	
	}


	@Override
	public void addList() {
		// A plain listing of the current path with no search term; searches use GET_SEARCHED_LIST.
		setListPerPath(getActivity(), GET_FULL_LIST, "");
	}
	private static void setListPerPath(FragmentActivity activity,int action,String searchItem){
		progressDialog=ItemDetailFragment.showProgressDialog(activity,
				 activity.getResources().getString(R.string.wait), 
				 activity.getResources().getString(R.string.loading),
				  false);
		 progressDialog.show();
		FTPAuth ftpAuth=FTP.getAuthParams(activity);
		// The listing is fetched only when a server is stored; otherwise the settings screen
		// opens.
		if(ftpAuth.getServer()!=null){
			// fetch the directory listing (or search results) from the FTP server
			FTPDownloadList.getFTPDirectoryList(getPath(),FTP.getAuthParams(activity) ,activity,action,searchItem);
		}else{
			progressDialog.dismiss();
			authenticateFTP(activity);
			
		}
	}
	public static void authenticateFTP(FragmentActivity fragmentActivity) {
		FTP.setPrefrences(fragmentActivity);

	}


	@Override
	public void setOnItemClickListener() {
		getMyList().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final EntrySettings entry = (EntrySettings) getMyList()
						.getItemAtPosition(position);
				if (entry.isDir()) {
					// The entry's own folder, which a search may have found below the current
					// one: "/" and "pub" give "//pub", the server's "/pub" and "docs" "/pub/docs".
					setPath(entry.getFilePath()+"/"+entry.getEntryName());
					// Pushing the new path lets onBackPressed pop it and reload the parent.
					getStack().add(getPath());
					addList();
				} else {
					downloadFile(entry);
				}
			}
		});
	}


	protected void downloadFile(EntrySettings entry) {
		Bundle bundle = new Bundle();
		// For downloads "id" holds the entry's remote directory; uploadFile puts the local
		// absolute path there instead.
		bundle.putString("id", entry.getFilePath());
		bundle.putString("name", entry.getEntryName());
		bundle.putDouble("size", entry.getLongFileSize());
		bundle.putInt(WHAT, FTP_DRIVE);
		bundle.putInt(TASK, TASK_DOWNLOAD);
		FileUploadDownloadDialog.showDialog(getActivity()
				.getSupportFragmentManager(), bundle);
	}

	@Override
	public void setOnItemLongClickListener() {

	}

	@Override
	public void setOnMoveItemListener() {

	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		  inflater.inflate(R.menu.ftp_settings, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.ftp_settings:
			authenticateFTP(getActivity());
			break;
		 default:
			super.onOptionsItemSelected(item);
		}
		// True is returned for every item, including the ones passed to the superclass.
		return true;
		
	}


	public static class MyHandler extends Handler {

		/**
		 * Weak, so this static handler does not keep a closed fragment and its activity alive; each
		 * message reads the fragment out of it.
		 */
		private WeakReference<FTP_FolderDetailFragment> fragmentReference;

		public MyHandler(WeakReference<FTP_FolderDetailFragment> fragment) {
			this.fragmentReference = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			FTP_FolderDetailFragment fragment = fragmentReference.get();
			// Nothing is done once the fragment is gone or has left its activity, as when the user
			// left while a listing was loading.
			if (fragment == null || !fragment.isAdded())
				return;
			switch (msg.what) {
			case SET_LIST:
				// This assumes setListPerPath has already created and shown the dialog. A failed
				// listing comes as null and leaves the list as it was.
				progressDialog.dismiss();
				if (msg.obj != null)
					fragment.setListAdapter((ArrayList<EntrySettings>)
							msg.obj);
				break;
			// CREATE_FOLDER carries the new folder's name, and FOLDER_CREATED reloads the current
			// path.
			case CREATE_FOLDER:
				fragment.createFolder((String) msg.obj);
				break;
			case FOLDER_CREATED:
				fragment.addList();
				break;
			default:
				break;
			}
		}

	
	}
	public void setListAdapter(ArrayList<EntrySettings> entries) {
		 ListRowAdapter adapter = new ListRowAdapter(getActivity(), entries, FTP_DRIVE);
			getMyList().setAdapter(adapter);
	}

	
	public static void uploadFile(File fileToUpload, FragmentActivity activity) {
		Bundle bundle = new Bundle();
		bundle.putString("id", fileToUpload.getAbsolutePath());
		bundle.putString("name", fileToUpload.getName());
		bundle.putDouble("size", fileToUpload.length());
		bundle.putInt(WHAT, FTP_DRIVE);
		bundle.putInt(TASK, TASK_UPLOAD);
		FileUploadDownloadDialog.showDialog(activity.getSupportFragmentManager(), bundle);
	}



	public void createFolder(String foldername) {
		// The folder is created under the path that is currently shown.
		FTP.createFolder(getPath()+ "/" + foldername, getActivity());

	}



	@Override
	public void doSearchForFilesAndFolders(String queryText) {
		// The search term goes along with the current path.
		setListPerPath(getActivity(), GET_SEARCHED_LIST, queryText);
	}
	@Override
	public void showCreateFolderDialog() {
		Log.i("reahced child", "explorer");
		NameDialog.showDialog(getActivity().getSupportFragmentManager(),
				FTP_DRIVE);
	}

	public static void onBackPressed(FragmentActivity activity) {
		 // Example: with the stack holding "/" and "//pub", one press reloads "/", and a second
		 // press empties the stack and leaves FTP.
		 if (getStack() != null && !getStack().isEmpty()) {
			 getStack().pop();
			 if (!getStack().isEmpty()) {
				 setPath(getStack().lastElement());
				 setListPerPath(activity, GET_FULL_LIST, "");
			 } else {
				 // In two-pane layout the drive list is reloaded and the start screen replaces the
				 // detail pane; otherwise FolderListActivity is started and this activity finishes.
				 if (FolderListActivity.mTwoPane) {
					 FolderListFragment.listFragment.loadDrives();
					 StartFragment fragment = new StartFragment();
					 activity.getSupportFragmentManager()
					 .beginTransaction()
					 .replace(R.id.folder_detail_container, fragment)
					 .commit();
				 }else{
					 Intent intent = new Intent(activity, FolderListActivity.class);
					 activity.startActivity(intent);
					 activity.finish();
				 }

			 }
		 }
	}

}
