package com.belmedor.dropbox;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.belmedor.fileexplorer.FolderListActivity;
import com.belmedor.fileexplorer.FolderListFragment;
import com.belmedor.sdCard.SDCard_FolderDetailActivity;
import com.belmedor.sdCard.SD_Card_FolderDetailFragment;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

public class AuthSession implements Runnable {

	final static private String APP_KEY = "YOUR_APP_KEY";
	final static private String APP_SECRET = "YOUR_APP_SECRET";


	/**
	 * Static, so one API object is shared by every instance and every caller of getmDBApi and
	 * checkApi.
	 */
	private static DropboxAPI<AndroidAuthSession> mDBApi;
	final static private Session.AccessType ACCESS_TYPE = Session.AccessType.DROPBOX;

	final static private String ACCOUNT_PREFS_NAME = "fileExplorer_Preferences";
    final static private String ACCESS_KEY_NAME = "fileExplorer_ACCESS_KEY";
    private static final String ACCESS_SECRET_NAME = "fileExplorer_ACCESS_SECRET";

   
	private Handler myHandler;
	private Activity context;

	public AuthSession(Handler myHandler, Activity context) {
		this.myHandler = myHandler;
		this.context = context;

	}

	@Override
	public void run() {

		AndroidAuthSession authSession = buildSession(context);

		// Only the first run creates the shared API object; later runs keep the existing one, so
		// the session built above is used only on that first run.
		if (mDBApi == null) {
			mDBApi = new DropboxAPI<AndroidAuthSession>(authSession);

		}
		if (mDBApi != null) {// session found
			// In single-pane mode outside the list activity, only the SD card detail activity is
			// told, with UPLOAD_AUTHENTICATED; other activities get nothing.
			if (!FolderListActivity.mTwoPane && !(context instanceof FolderListActivity)) {
				if (context instanceof SDCard_FolderDetailActivity) {
					SD_Card_FolderDetailFragment.myHandler.obtainMessage(SD_Card_FolderDetailFragment.UPLOAD_AUTHENTICATED).sendToTarget();
				}
			} else {
				// STATUS with arg1 AUTHENTICATE_SESSION tells the caller's handler that the session
				// is starting.
				myHandler.obtainMessage(FolderListFragment.STATUS, FolderListFragment.AUTHENTICATE_SESSION, 0,"beginning session...").sendToTarget();
				
			}
		}


	}
	/**
	 * Both values must be stored: getKeys returns null if either is missing, and buildSession then
	 * creates a session with no token. commit writes synchronously before returning.
	 */
	public static void storeKeys(String key, String secret,Context context) {
        // Save the access key for later
    	SharedPreferences prefs = context.getSharedPreferences(ACCOUNT_PREFS_NAME, 0);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(ACCESS_KEY_NAME, key);
        edit.putString(ACCESS_SECRET_NAME, secret);
        edit.commit();
    }

	/**
	 * Clears every entry in the preferences file, so the next buildSession starts without a token;
	 * the shared API object is left as it is.
	 */
	public void clearKeys() {
    	SharedPreferences prefs = context.getSharedPreferences(ACCOUNT_PREFS_NAME, 0);
        SharedPreferences.Editor edit = prefs.edit();
        edit.clear();
        edit.commit();
    }
	
	/**
	 * A session is built on every call, with the stored token pair when one exists, for example
	 * {key, secret} from getKeys becomes the AccessTokenPair.
	 */
	public static AndroidAuthSession buildSession(Context context) {
		AppKeyPair appKeyPair = new AppKeyPair(APP_KEY, APP_SECRET);
		AndroidAuthSession session;

		String[] stored = getKeys(context);
		if (stored != null) {		  
	            AccessTokenPair accessToken = new AccessTokenPair(stored[0], stored[1]);
	            session = new AndroidAuthSession(appKeyPair, ACCESS_TYPE,accessToken);
	    } else{
		session = new AndroidAuthSession(appKeyPair, ACCESS_TYPE);
	
	}
		return session;
}
	/**
	 * Returns {key, secret} only when both strings exist; a key saved without its secret still
	 * gives null.
	 */
	public static String[] getKeys(Context context) {		
		SharedPreferences prefs = context.getSharedPreferences(ACCOUNT_PREFS_NAME, 0);
        String key = prefs.getString(ACCESS_KEY_NAME, null);
        String secret = prefs.getString(ACCESS_SECRET_NAME, null);
        String[] ret = null;
        if (key != null && secret != null) {
        	ret = new String[2];
        	ret[0] = key;
        	ret[1] = secret;
        }
        return ret;
    }
	public static DropboxAPI<AndroidAuthSession> getmDBApi() {
		return mDBApi;
	}

	/**
	 * False when no API object exists yet or when its session has no linked token.
	 */
	public static boolean checkApi() {
		if (getmDBApi()!=null&&getmDBApi().getSession().isLinked()){
			return true;
		}
		return false;
	}
}
