package com.belmedor.oneDrive;

import android.app.ProgressDialog;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.belmedor.fileexplorer.FolderListFragment;
import com.belmedor.sdCard.SD_Card_FolderDetailFragment;
import com.belmedor.sendany.EntrySettings;
import com.microsoft.live.LiveAuthClient;
import com.microsoft.live.LiveAuthException;
import com.microsoft.live.LiveAuthListener;
import com.microsoft.live.LiveConnectClient;
import com.microsoft.live.LiveConnectSession;
import com.microsoft.live.LiveOperation;
import com.microsoft.live.LiveOperationException;
import com.microsoft.live.LiveOperationListener;
import com.microsoft.live.LiveStatus;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps every piece of state static, so one sign-in session and one folder listing are shared
 * across all callers; a second call replaces the first.
 */
public class OneDrive {
	protected static LiveConnectSession driveSession;
	private static ArrayList<EntrySettings> entrySettingsArray;
	private static LiveAuthClient mAuthClient;
	private static ProgressDialog mInitializeDialog;

	/**
	 * Sign into SkyDrive and generate connect session object which retrieved in
	 * onAuthComplete method
	 * 
	 * @param activity
	 *            the activity that creates the Auth Client which will handle the
	 *            login to SkyDrive
	 */
	public static void SignIn(FragmentActivity activity) {
		// A fresh auth client is built on each sign-in and replaces the previous one.
		mAuthClient = new LiveAuthClient(activity, Config.CLIENT_ID);
		mInitializeDialog = ProgressDialog.show(activity, "", "Initializing. Please wait...", true);
		mAuthClient.login(activity, Arrays.asList(Config.SCOPES), new LiveAuthListener() {

			// The dialog is dismissed before any result is posted, so the progress spinner never
			// outlives the callback.
			public void onAuthComplete(LiveStatus status, LiveConnectSession session, Object userState) {
				mInitializeDialog.dismiss();
				if (status == LiveStatus.CONNECTED) {
					// The session is stored only when the status is CONNECTED; any other status
					// leaves the previous session in place.
					OneDrive.driveSession = session;
					// ONE_DRIVE_AUTHENTICATION marks a OneDrive login result; arg1
					// ONE_DRIVE_AUTH_SUCCESS means success and the session rides in obj, while
					// ONE_DRIVE_AUTH_ERROR means failure.
					FolderListFragment.myHandler.obtainMessage(FolderListFragment.ONE_DRIVE_AUTHENTICATION, FolderListFragment.ONE_DRIVE_AUTH_SUCCESS, 0, session).sendToTarget();
				} else {
					FolderListFragment.myHandler.obtainMessage(FolderListFragment.ONE_DRIVE_AUTHENTICATION, FolderListFragment.ONE_DRIVE_AUTH_ERROR, 0, status).sendToTarget();
				}
			}

			// The error path also posts ONE_DRIVE_AUTH_ERROR, but obj is the exception message string
			// here, not a LiveStatus, so the receiver must accept both types.
			public void onAuthError(LiveAuthException exception, Object userState) {
				FolderListFragment.myHandler.obtainMessage(FolderListFragment.ONE_DRIVE_AUTHENTICATION, FolderListFragment.ONE_DRIVE_AUTH_ERROR, 0, exception.getMessage()).sendToTarget();
				mInitializeDialog.dismiss();
			}
		});
	}

	// to get entries
	public static void loadFolders(final String fileId, final FragmentActivity activity, LiveConnectClient client) {
		loadEntries(fileId + "/files", activity, client);
	}

	/**
	 * Lists the items below the folder whose names contain the term, ignoring case, as
	 * loadFolders lists a folder.
	 */
	public static void searchFolders(final String fileId, final String term, final FragmentActivity activity, LiveConnectClient client) {
		loadEntries(fileId + "/search?q=" + Uri.encode(term), activity, client);
	}

	private static void loadEntries(final String path, final FragmentActivity activity, LiveConnectClient client) {
		final ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Loading. Please wait...", true);
		// Each call fills a list of its own, so a listing still in flight from an earlier call
		// keeps filling its own list, not this one.
		final ArrayList<EntrySettings> entrySettingsArray = new ArrayList<EntrySettings>();
		client.getAsync(path, new LiveOperationListener() {

			public void onComplete(LiveOperation operation) {
				progressDialog.dismiss();
				JSONObject result = operation.getResult();

				// A response with an "error" key is only logged, so no SET_LIST message is sent
				// and the visible list keeps its old contents.
				if (result.has("error")) {

					Log.i("ERror....", "error");

				} else {
					// If "data" is missing, optJSONArray returns null and the loop throws.
					JSONArray data = result.optJSONArray("data");

					for (int i = 0; i < data.length(); i++) {
						EntrySettings entrySetting = new EntrySettings();
						JSONObject obj = data.optJSONObject(i);
						SkyDriveObject object = new SkyDriveObject(obj);

						String type = obj.optString("type");

						Log.i("type", type);
						// Folders and albums are both treated as directories, and only
						// non-directories get a source URL.
						if (type.equals("folder") || type.equals("album")) {
							entrySetting.setDir(true);
						}

						else {
							entrySetting.setDir(false);
							Log.i("source ", object.getResource());
							entrySetting.setSource(object.getResource());

						}

						object.getLink();
						object.getParentId();
						object.getUploadLocation();
						String fileType = object.getType();
						String lastUpdateTime = object.getUpdatedTime();
						String name = object.getName();
						String id = object.getId();

						entrySetting.setFileType(fileType);
						entrySetting.setLastModified(lastUpdateTime);
						entrySetting.setEntryName(name);
						entrySetting.setId(id);
						entrySettingsArray.add(entrySetting);

					}

					// The whole list is posted in one message after the loop, so an empty folder
					// still produces SET_LIST with an empty list.
					OneDrive_FolderDetailFragment.myHandler.obtainMessage(OneDrive_FolderDetailFragment.SET_LIST, entrySettingsArray).sendToTarget();

				}
			}

			public void onError(LiveOperationException exception, LiveOperation operation) {
				progressDialog.dismiss();
				OneDrive_FolderDetailFragment.myHandler.obtainMessage(OneDrive_FolderDetailFragment.ERROR,exception.getMessage()).sendToTarget();
			}
		});
	}

	/**
	 * Requests the children of this SkyDrive Id Object and logs an error if
	 * the request fails. This may be a File or a Subdirectory id.
	 * 
	 * @param driveObj
	 *            the object retrieved from SkyDriveObject class whose children
	 *            are requested
	 * @param client
	 *            the SkyDrive Client to be used
	 */
	protected static void getChildrenCount(SkyDriveObject driveObj, LiveConnectClient client) {

		// The result is only inspected for errors; the children are never counted or returned.
		client.getAsync(driveObj.getId() + "/files", new LiveOperationListener() {

			public void onComplete(LiveOperation operation) {
				JSONObject result = operation.getResult();

				if (result.has("error")) {
					try {
						Log.i("error geting child account", result.getString("code"));
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}

			public void onError(LiveOperationException exception, LiveOperation operation) {
				Log.i("error geting 111 child account", exception.getMessage());
			}
		});

	}

	// search the given folder for the folder named SDCardFiles, which stores
	// the files sent with the app, and pass its id to the sdCard fragment
	public static void getSDCardFolderId(final String fileId, final FragmentActivity activity, LiveConnectClient client) {
		final ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Loading. Please wait...", true);
		client.getAsync(fileId + "/files", new LiveOperationListener() {

			public void onComplete(LiveOperation operation) {
				progressDialog.dismiss();

				JSONObject result = operation.getResult();

				// On an error response nothing is sent to the sdCard fragment, so it never
				// receives a folder id.
				if (result.has("error")) {

					Log.i("ERror....", "error geting result");
					return;
				}

				JSONArray data = result.optJSONArray("data");

				for (int i = 0; i < data.length(); i++) {
					JSONObject obj = data.optJSONObject(i);
					SkyDriveObject object = new SkyDriveObject(obj);

					String type = obj.optString("type");

					Log.i("type", type);

					// Only folders and albums are compared by name, so a plain file named
					// SDCardFiles is skipped.
					if (type.equals("folder") || type.equals("album")) {

						String name = object.getName();

						// The match ignores case, and every match posts its own message, so
						// duplicate folders send more than one id.
						if (name.equalsIgnoreCase("SDCardFiles")) {
							String id = object.getId();

							// the id of the SDCardFiles folder found
							SD_Card_FolderDetailFragment.myHandler.obtainMessage(SD_Card_FolderDetailFragment.ONE_DRIVE_SDCARD_FOLDERID, id).sendToTarget();

						}

					}

				}

			}

			public void onError(LiveOperationException exception, LiveOperation operation) {
				progressDialog.dismiss();
				// error message
				Log.i("erroor.....", "geting sdcard drive id");

			}
		});

	}

}
