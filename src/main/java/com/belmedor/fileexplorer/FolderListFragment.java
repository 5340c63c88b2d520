/*
 * Shows a list of storage drives in a list fragment and, once a drive is picked, that drive's
 * folders. Clicking a drive entry stores it and routes by its label to a per-service loader
 * (Dropbox, SD card, FTP, OneDrive or Google Drive). Loaders that must sign in first report back
 * through the static myHandler, and its cases mostly end in loadFolders, which lists the stored
 * drive's entries. Clicking any other entry hands its element, the drive's element and the
 * OneDrive session to the host activity's Callbacks. The public static flags isDriveActive and
 * isFolderActive record which of the two lists is showing.
 */
package com.belmedor.fileexplorer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.belmedor.List.ElementListAdapter;
import com.belmedor.List.Elements;
import com.belmedor.dropbox.AuthSession;
import com.belmedor.ftp.FTP;
import com.belmedor.ftp.FTPAuth;
import com.belmedor.oneDrive.OneDrive;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.microsoft.live.LiveConnectSession;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FolderListFragment extends ListFragment{

	private static final String STATE_ACTIVATED_POSITION = "activated_position";
	/**
	 * Message codes for ListFragmentHandler. STATUS, ONE_DRIVE_AUTHENTICATION and
	 * GOOGLE_DRIVE_CONNECTION carry a sub-code in arg1; INFO is such a sub-code of STATUS. Payloads
	 * are in obj: a String for EXCEPTION and INFO, an FTPAuth for FTP_LOGIN_STATUS.
	 */
	public static final int BACK = 1000,BACK_One_pane = 2000,LOGIN=3000,FTP_LOGIN_STATUS=4000,STATUS = 5000,AUTHENTICATE_SESSION=5001, EXCEPTION = 5002,INFO=5003,ONE_DRIVE_AUTHENTICATION = 6000,ONE_DRIVE_AUTH_SUCCESS = 6001,ONE_DRIVE_AUTH_ERROR = 6002,GOOGLE_DRIVE_CONNECTION=7000,GOOGLE_DRIVE_CONNECTED=7001;
	/**
	 * Replaced on every onCreate, so messages always reach the most recently created fragment.
	 */
	public static ListFragmentHandler myHandler;
	/**
	 * Holds a no-op implementation while detached, so selections made after onDetach do nothing.
	 */
	private Callbacks mCallbacks = sDummyCallbacks;
	private int mActivatedPosition = ListView.INVALID_POSITION;
	/**
	 * The drive entry last clicked; loadFolders lists its contents. It stays null until a drive is
	 * clicked, and onListItemClick dereferences it for non-drive entries.
	 */
	private Elements drive;
	public static FolderListFragment listFragment;
	public static boolean isDriveActive,isFolderActive;
	/**
	 * Static so the OneDrive session outlives a fragment instance and getOneSession can read it
	 * without one.
	 */
	private static LiveConnectSession oneSession;
	public static GoogleApiClient mGoogleApiClient;
	
	public static interface Callbacks {
        public void onItemSelected(String id,String drive,LiveConnectSession session);
    }
	
	/**
	 * The constructor resolves the weak reference at once and keeps the fragment in a plain field.
	 * Every case below acts on that fragment.
	 */
	public static class ListFragmentHandler extends Handler{
		public static int i = 0;
		private FolderListFragment fragment;
		public ListFragmentHandler(WeakReference<ListFragment> fragment){
			this.fragment = (FolderListFragment)fragment.get();
		}
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			
			// Returns to the drive list; in two-pane layout it also clears the detail pane by
			// selecting an empty id and drive.
			case BACK:
				fragment.loadDrives();
				if(FolderListActivity.mTwoPane)
					fragment.mCallbacks.onItemSelected("", "",null);
				break;
			// In one-pane layout the current drive's folders are reloaded. In two-pane layout a
			// folder list goes back to the drives, and the drive list finishes the activity.
			case BACK_One_pane:
				if(!FolderListActivity.mTwoPane){
					
					fragment.loadFolders();	
				}else{
					if(!isDriveActive){
						
						fragment.loadDrives();
					}else{
						
						fragment.getActivity().finish();
					}
				}
						
				break;
			case ONE_DRIVE_AUTHENTICATION:
				switch(msg.arg1){
				// On success obj is the LiveConnectSession, which is stored before listing; on
				// error obj is a status string that is shown.
				case ONE_DRIVE_AUTH_SUCCESS:
						
						fragment.loadOneDriveFolders((LiveConnectSession)msg.obj);	
					
						break;
				case ONE_DRIVE_AUTH_ERROR:
						Toast.makeText(fragment.getActivity(), "oneDrive connection Error did not connect. Status is " + (String)msg.obj, Toast.LENGTH_LONG).show();
						break;
				}
				break;
			case STATUS:
				
				switch(msg.arg1){
				// Dropbox: an unlinked session starts OAuth2 in the activity, and a linked one
				// lists folders straight away.
				case AUTHENTICATE_SESSION:
					if(!AuthSession.getmDBApi().getSession().isLinked()){
						AuthSession.getmDBApi().getSession().startOAuth2Authentication(fragment.getActivity());
					}else{	
							
						fragment.loadFolders();
						
					}
					
					break;
					
				
					
				// Shows the text carried in obj, then lists folders.
				case INFO:
				
					Toast.makeText(fragment.getActivity(), (String)msg.obj, Toast.LENGTH_LONG).show();	
					fragment.loadFolders();	
					
					break;
				}
				break;
			case EXCEPTION:
				Log.i("Dropbox Exception", (String)msg.obj);	
				break;
			// A null obj means no FTP auth came back, so nothing is loaded.
			case FTP_LOGIN_STATUS:
				if(msg.obj != null)
					fragment.loadFTPRootFolders((FTPAuth)msg.obj);
					
				break;
			case GOOGLE_DRIVE_CONNECTION:
				switch(msg.arg1){
				case GOOGLE_DRIVE_CONNECTED:
					
					fragment.loadFolders();
					
					break;
				}
				break;
			}
		}
	}
	
	public void loadOneDriveFolders(LiveConnectSession session){
		oneSession = session;
		loadFolders();
	}
	
	public static LiveConnectSession getOneSession(){
		return oneSession;
	}

	public void loadFTPRootFolders(FTPAuth auth){
		loadFolders();
	}
	
	/**
	 * Compares the label with each service's string resource in turn. The checks are separate ifs,
	 * so a label matching no resource loads nothing. For example, a label equal to
	 * R.string.ftpdirectory runs only loadFTPFolders, while the SD card label lists folders
	 * directly.
	 */
	public void loadFolders(String drive){

		if(drive.equals(getActivity().getResources().getString(R.string.dropbox))){
			
			loadDropboxFolders();
			
		}
		if(drive.equals(getActivity().getResources().getString(R.string.sdcard))){
			
			loadFolders();
			
		}
		if(drive.equals(getActivity().getResources().getString(R.string.ftpdirectory))){
			
			loadFTPFolders();
			
		}
		if(drive.equals(getActivity().getResources().getString(R.string.onedrive))){
			
			loadOneDriveFolders();
			
		}
		if(drive.equals(getActivity().getResources().getString(R.string.googledrive))){
			
			loadGoogleDriveFolders(getActivity());
			
		}
	}
	/**
	 * The host must be a FolderListActivity, because it is cast to receive the connection
	 * callbacks. connect() returns at once, and folders are listed later by the handler's
	 * GOOGLE_DRIVE_CONNECTED case.
	 */
	private void loadGoogleDriveFolders(FragmentActivity activity) {
		mGoogleApiClient = new GoogleApiClient.Builder(activity)
	    .addApi(Drive.API)
	    .addScope(Drive.SCOPE_FILE)
	    .addConnectionCallbacks((FolderListActivity)activity)
	    .addOnConnectionFailedListener((FolderListActivity)activity)
	    .build();
		mGoogleApiClient.connect();

	}

	/**
	 * The first call signs in, and the handler's success case then stores the session; later calls
	 * reuse the stored session.
	 */
	public void loadOneDriveFolders(){
		if(oneSession == null)
			initializeOneDrive(getActivity());
		else{
			loadFolders();
		}
	}
	public static void initializeOneDrive(FragmentActivity activity){
		OneDrive.SignIn(activity);
		
	}
	private void loadDropboxFolders(){
        
        initializeDropbox(getActivity());
		
     }
	/**
	 * AuthSession runs on a new thread and is given myHandler, so the background work can report
	 * back through the handler's STATUS and EXCEPTION cases.
	 */
	public static void initializeDropbox(FragmentActivity activity){
	  
	    AuthSession session = new AuthSession(myHandler,activity);
	    Thread s = new Thread(session);
	    s.start();
		
	}
	/**
	 * With FTP preferences stored, it logs in with them and passes this fragment; otherwise it
	 * opens the preference setup instead.
	 */
	private void loadFTPFolders(){
		
		if(FTP.checkFTPPref(getActivity())){
			
			FTP.Login(FTP.getAuthParams(getActivity()),this);
			
		}else{
			
			FTP.setPrefrences(getActivity());
			
		}
	}
	/**
	 * Marks the folder list as showing and replaces the adapter with entries of the stored drive.
	 */
	public void loadFolders(){
		isFolderActive = true;
		isDriveActive = false;
		ArrayList<Elements> list;
		
		list = Elements.getElementList(getActivity(),drive);
		ElementListAdapter dataAdapter = new ElementListAdapter(getActivity(),list);
		setListAdapter(dataAdapter);
	}
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
	public FolderListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before any loader runs, because sign-in results come back through
        // it.
        myHandler = new ListFragmentHandler(new WeakReference<ListFragment>(this));
       
        loadDrives();
        Log.i("oncreate..................", "ddffff");
        
        
    }
    /**
     * Marks the drive list as showing and replaces the adapter with the drive entries.
     */
    public void loadDrives(){
    	isDriveActive = true;
    	isFolderActive = false;
    	ArrayList<Elements> list;
    	list = Elements.getDriveList(getActivity());
        ElementListAdapter dataAdapter = new ElementListAdapter(getActivity(),list);
        
        setListAdapter(dataAdapter);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Static reference to the fragment whose view was created last.
        listFragment = this;
        // Restore the previously serialized activated item position.
        if (savedInstanceState != null
                && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
            setActivatedPosition(savedInstanceState
                    .getInt(STATE_ACTIVATED_POSITION));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Activities containing this fragment must implement its callbacks.
        if (!(activity instanceof Callbacks)) {
            throw new IllegalStateException(
                    "Activity must implement fragment's callbacks.");
        }

        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Reset the active callbacks interface to the dummy implementation.
        mCallbacks = sDummyCallbacks;
    }

    /**
     * Drive entries open their folder list here, and other entries go to the host activity.
     */
    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);
        Elements element = (Elements)listView.getItemAtPosition(position);
        if(element.isDrive()){
			setSelectedDrive(element);
			loadFolders(element.getElement());
        }else{
        	mCallbacks.onItemSelected(element.getElement(),drive.getElement(),oneSession);
        }
        
      
    }
    private void setSelectedDrive(Elements element){
    	drive = element;
    }
    

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a valid position is written, which is why onViewCreated checks for the key before
        // restoring.
        if (mActivatedPosition != ListView.INVALID_POSITION) {

            outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
        }
    }

    public void setActivateOnItemClick(boolean activateOnItemClick) {
        getListView().setChoiceMode(
                activateOnItemClick ? ListView.CHOICE_MODE_SINGLE
                        : ListView.CHOICE_MODE_NONE);
    }

    /**
     * INVALID_POSITION unchecks the previously activated row instead of checking a new one.
     */
    private void setActivatedPosition(int position) {
        if (position == ListView.INVALID_POSITION) {
            getListView().setItemChecked(mActivatedPosition, false);
        } else {
            getListView().setItemChecked(position, true);
        }

        mActivatedPosition = position;
    }

	/**
	 * Static no-op used whenever no activity is attached.
	 */
	private static Callbacks sDummyCallbacks = new Callbacks() {
        @Override
        public void onItemSelected(String id,String drive,LiveConnectSession session) {
        	
        }
    };
}
