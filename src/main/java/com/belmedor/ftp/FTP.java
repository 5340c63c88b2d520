/*
 * Runs FTP server work on background threads with the ftp4j FTPClient: a login check and folder
 * creation. Each task opens a fresh connection, logs in, and tries to disconnect in a finally
 * block. It then reports the outcome to a fragment through that fragment's static Handler.
 * Connection settings are reread from the default SharedPreferences on each getAuthParams call,
 * and the screen opened by setPrefrences edits them. Login shows the shared progress dialog on the
 * UI thread, and its onPostExecute dismisses it.
 */
package com.belmedor.ftp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.belmedor.fileexplorer.FolderListFragment;
import com.belmedor.fileexplorer.ItemDetailFragment;
import com.belmedor.fileexplorer.R;
import com.belmedor.sdCard.SD_Card_FolderDetailFragment;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPException;
import it.sauronsoftware.ftp4j.FTPIllegalReplyException;

import java.io.IOException;

public class FTP {
	/**
	 * Holds only the most recent dialog, so calls to Login are expected not to overlap.
	 */
	private static ProgressDialog mInitializeDialog;

	/**
	 * Must be called on the UI thread, since it shows a dialog and starts an AsyncTask. On success
	 * the message object is the same ftpAuth passed in; on any failure it is null.
	 */
	public static void Login(final FTPAuth ftpAuth, final Fragment fragment) {

		mInitializeDialog = ProgressDialog.show(fragment.getActivity(), "",
				"Initializing. Please wait...", true);
		new AsyncTask<Void, String, FTPAuth>() {

			@Override
			protected FTPAuth doInBackground(Void... params) {
				FTPClient f = new FTPClient();
				try {
					f.setSecurity(ftpAuth.getSecurity(fragment.getActivity()));
					f.connect(ftpAuth.getServer());
					f.login(ftpAuth.getUsername(), ftpAuth.getPassword());
					// The finally block still disconnects before this value reaches onPostExecute.
					return ftpAuth;

				} catch (IllegalStateException e) {
					// login failed, null is returned
				} catch (IOException e) {
					// login failed, null is returned
				} catch (FTPIllegalReplyException e) {
					// login failed, null is returned
				} catch (FTPException e) {
					// login failed, null is returned
				} finally {
					try {
						// The true argument makes ftp4j send QUIT to the server before closing the
						// socket.
						f.disconnect(true);
					} catch (IllegalStateException e) {
						// not connected, as when connect failed: nothing to close
					} catch (IOException e) {
						
						e.printStackTrace();
						e.printStackTrace();
					} catch (FTPIllegalReplyException e) {
						e.printStackTrace();
					} catch (FTPException e) {
						e.printStackTrace();
					}
				}

				// Reached only after one of the catch blocks above.
				return null;
			}

			@Override
			protected void onPostExecute(FTPAuth result) {
				// Dismissed first, so the dialog closes for both results, even when neither
				// fragment type below matches.
				mInitializeDialog.dismiss();
				// The fragment's type picks the handler and message code; any other fragment type
				// gets no message.
				if (fragment instanceof FolderListFragment) {
					FolderListFragment.myHandler.obtainMessage(FolderListFragment.FTP_LOGIN_STATUS, result)
							.sendToTarget();
				} else if (fragment instanceof SD_Card_FolderDetailFragment) {
					SD_Card_FolderDetailFragment.myHandler.obtainMessage(SD_Card_FolderDetailFragment.FTP_AUTHENTICATE,
							result).sendToTarget();
				}

			}

		}.execute(null, null, null);

	}

	/**
	 * Username, password and server are null when unset, and security falls back to
	 * R.string.default_ftp. No value is checked here.
	 */
	public static FTPAuth getAuthParams(Context context) {
		FTPAuth ftpAuth = new FTPAuth();
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		String username = sp.getString("ftp_username", null);
		ftpAuth.setUsername(username);
		String password = sp.getString("ftp_password", null);
		ftpAuth.setPassword(password);
		String server = sp.getString("ftp_server", null);
		ftpAuth.setServer(server);
		String security = sp.getString("ftp_security", context.getResources()
				.getString(R.string.default_ftp));
		ftpAuth.setSecurity(security);
		return ftpAuth;
	}

	/**
	 * True only when a username is stored and the server is not blank: a server of "  " trims to
	 * "" and gives false. The password is not checked, so an empty or missing one passes.
	 */
	public static boolean checkFTPPref(Context context) {
		return getAuthParams(context).getUsername() != null
				&& getAuthParams(context).getServer() != null
				&& !getAuthParams(context).getServer().trim().equals("");
	}

	/**
	 * Any change made on that screen applies from the next getAuthParams call, since nothing is
	 * cached.
	 */
	public static void setPrefrences(FragmentActivity activity) {
		Intent intent=new Intent(activity, FTPPreferences.class);
		activity.startActivity(intent);

	}

	/**
	 * Creates a folder on the server in the current login directory; the detail fragment is told
	 * FOLDER_CREATED whether creation worked or not.
	 */
	public static void createFolder(final String foldername,
			final FragmentActivity activity) {
		// Each getAuthParams call below reads the preferences again.
		new AsyncTask<Void, Integer, String>() {

			@Override
			protected String doInBackground(Void... params) {
				FTPClient f = new FTPClient();
				try {
					f.setSecurity(getAuthParams(activity).getSecurity(activity));
					f.connect(getAuthParams(activity).getServer());
					f.login(getAuthParams(activity).getUsername(),
							getAuthParams(activity).getPassword());
					f.setType(FTPClient.TYPE_BINARY);
					f.createDirectory(foldername);
					return foldername;

				} catch (IllegalStateException e) {
					// creation failed, null is returned
				} catch (IOException e) {
					// creation failed, null is returned
				} catch (FTPIllegalReplyException e) {
					// creation failed, null is returned
				} catch (FTPException e) {
					// creation failed, null is returned
				} finally {
					try {
						f.disconnect(true);
					} catch (IllegalStateException e) {
						// not connected, as when connect failed: nothing to close
					} catch (IOException e) {
						
						e.printStackTrace();
						e.printStackTrace();
					} catch (FTPIllegalReplyException e) {
						e.printStackTrace();
					} catch (FTPException e) {
						e.printStackTrace();
					}
				}

				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				FTP_FolderDetailFragment.myHandler.obtainMessage(ItemDetailFragment.FOLDER_CREATED)
						.sendToTarget();
			}

		}.execute(null, null, null);

	}
}
