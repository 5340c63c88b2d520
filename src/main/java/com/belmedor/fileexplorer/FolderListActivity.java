/*
 * Hosts the list of drives and opens the selected drive's folder view. On tablets it opens it as a
 * fragment in the detail pane; on handsets it opens it as a separate activity. onCreate decides
 * the mode from whether the detail container exists and stores that in the static mTwoPane, which
 * other classes read. Every selection records the drive name, and onBackPressed uses it to hand
 * the back key to that drive's static back logic. The activity also finishes the Dropbox login in
 * onResume and acts as the Google API client's connection listener, passing connection events to
 * FolderListFragment's handler.
 */
package com.belmedor.fileexplorer;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.belmedor.dropbox.Dropbox_FolderDetailActivity;
import com.belmedor.dropbox.Dropbox_FolderDetailFragment;
import com.belmedor.ftp.FTP_FolderDetailActivity;
import com.belmedor.ftp.FTP_FolderDetailFragment;
import com.belmedor.googledrive.GoogleDrive_FolderDetailActivity;
import com.belmedor.googledrive.GoogleDrive_FolderDetailFragment;
import com.belmedor.oneDrive.OneDrive_FolderDetailFragment;
import com.belmedor.oneDrive.Onedrive_FolderDetailActivity;
import com.belmedor.sdCard.SDCard_FolderDetailActivity;
import com.belmedor.sdCard.SD_Card_FolderDetailFragment;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.microsoft.live.LiveConnectSession;

/**
 * An activity representing a list of Folders. This activity has different
 * presentations for handset and tablet-size devices. On handsets, the activity
 * presents a list of items, which when touched, lead to a
 * drive specific detail activity representing item details
 *
 * The activity makes heavy use of fragments. While this activity shows a list
 * of items, what it does with these items is defined by its list fragment (
 * FolderListFragment).
 *
 */
public class FolderListActivity extends FragmentActivity
    implements FolderListFragment.Callbacks,
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {

  /**
   * the id of resolution of google drive connection
   */
  private static final int RESOLVE_CONNECTION_REQUEST_CODE = 0;

  /**
   * These tags name the back-stack entries that defineFragment and onCreate add, one per kind of
   * detail fragment.
   */
  private static final String SDCARD_DIRECTORY_SELECTED = "SDCARD_DIRECTORY_SELECTED";
  private static final String DROPBOX_DIRECTORY_SELECTED = "DROPBOX_DIRECTORY_SELECTED";
  private static final String ONEDRIVE_DIRECTORY_SELECTED = "ONEDRIVE_DIRECTORY_SELECTED";
  private static final String FTP_DIRECTORY_SELECTED = "FTP_DIRECTORY_SELECTED";
  private static final String Google_DIRECTORY_SELECTED = "Google_DIRECTORY_SELECTED";
  private static final String START_FRAGMENT = "START_FRAGMENT";
  /**
   * Static so detail fragments, such as the Dropbox back logic, can pick between swapping the
   * detail pane and starting a new activity.
   */
  public static boolean mTwoPane;
  /**
   * Points at the most recently created instance, so other classes can reach the current activity.
   */
  public static FolderListActivity folderListActivity;

  /**
   * live connect session
   */
  private LiveConnectSession oneSession;

  /**
   * string of selected drive (onedrive - googledrive - dropbox - ftp - sdcard)
   */
  private String drive;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_folder_list);
    folderListActivity = this;
    // The detail container is present only in the large-screen layouts, so its presence alone
    // decides two-pane mode.
    if (findViewById(R.id.folder_detail_container) != null) {
      // The detail container view will be present only in the
      // large-screen layouts (res/values-large and
      // res/values-sw600dp). If this view is present, then the
      // activity should be in two-pane mode.
      mTwoPane = true;
      // In two-pane mode, list items should be given the
      // 'activated' state when touched.
      ((FolderListFragment) getSupportFragmentManager().findFragmentById(R.id.folder_list))
          .setActivateOnItemClick(true);
      //display start fragment
      getSupportFragmentManager().beginTransaction().addToBackStack(START_FRAGMENT).replace(R.id.folder_detail_container,
          new StartFragment()).commit();
    }
  }

  /**
   * Callback method from {@link FolderListFragment.Callbacks} indicating that
   * the item with the given ID was selected.
   */
  @Override
  public void onItemSelected(String id, String drive, LiveConnectSession session) {
    // The session and drive are stored before the view opens, so onBackPressed and getOneSession
    // see the new selection.
    setOneSession(session);
    setDrive(drive);
    if (mTwoPane) {
      defineFragment(id, drive, session);
    } else {
      defineActivity(id, drive, session);
    }
  }

  private void setDrive(String drive) {
    this.drive = drive;
  }

  private void defineActivity(String id, String drive, LiveConnectSession session) {
    //start appropriate detail activity and send item id and drive to it
    Intent detailIntent = null;
    // drive is compared with the localized resource strings, so it must be one of these five
    // names; no other value is handled.
    if (drive.equals(getResources().getString(R.string.ftpdirectory))) {
      detailIntent = new Intent(this, FTP_FolderDetailActivity.class);
    } else if (drive.equals(getResources().getString(R.string.sdcard))) {
      detailIntent = new Intent(this, SDCard_FolderDetailActivity.class);
    } else if (drive.equals(getResources().getString(R.string.dropbox))) {
      detailIntent = new Intent(this, Dropbox_FolderDetailActivity.class);
    } else if (drive.equals(getResources().getString(R.string.onedrive))) {
      detailIntent = new Intent(this, Onedrive_FolderDetailActivity.class);
    } else if (drive.equals(getResources().getString(R.string.googledrive))) {
      detailIntent = new Intent(this, GoogleDrive_FolderDetailActivity.class);
    }
    // Both extras are passed so the detail activity knows which item was chosen and which drive it
    // belongs to.
    detailIntent.putExtra(ItemDetailFragment.ARG_ITEM_ID, id);
    detailIntent.putExtra(ItemDetailFragment.ARG_DRIVE_ID, drive);
    startActivity(detailIntent);
  }

  /**
   * define the appropriate fragment to show as detail fragment and display it
   *
   * @param id    id of selected item
   * @param drive name of selected drive
   */
  private void defineFragment(String id, String drive, LiveConnectSession session) {
    ItemDetailFragment fragment = null;
    // Stays empty unless one of the five drive names matches below.
    String back = "";
    //the arguments of fragment
    Bundle arguments = new Bundle();
    arguments.putString(ItemDetailFragment.ARG_DRIVE_ID, drive);
    arguments.putString(ItemDetailFragment.ARG_ITEM_ID, id);
    //pick the detail fragment that matches the selected drive
    if (drive.equals(getResources().getString(R.string.ftpdirectory))) {
      fragment = new FTP_FolderDetailFragment();
      back = FTP_DIRECTORY_SELECTED;
    } else if (drive.equals(getResources().getString(R.string.sdcard))) {
      fragment = new SD_Card_FolderDetailFragment();
      back = SDCARD_DIRECTORY_SELECTED;
    } else if (drive.equals(getResources().getString(R.string.dropbox))) {
      fragment = new Dropbox_FolderDetailFragment();
      back = DROPBOX_DIRECTORY_SELECTED;
    } else if (drive.equals(getResources().getString(R.string.onedrive))) {
      fragment = new OneDrive_FolderDetailFragment();
      back = ONEDRIVE_DIRECTORY_SELECTED;
    } else if (drive.equals(getResources().getString(R.string.googledrive))) {
      fragment = new GoogleDrive_FolderDetailFragment();
      back = Google_DIRECTORY_SELECTED;
    }
    // The same bundle holds the drive and item id that defineActivity sends as intent extras, so
    // fragments and activities receive matching inputs.
    fragment.setArguments(arguments);
    //display fragment and add it to stack of FragmentManager
    getSupportFragmentManager().beginTransaction().addToBackStack(back).replace(R.id.folder_detail_container, fragment).commit();
  }

  @Override
  public void onBackPressed() {
    // The system default back handling is never called here; the selected drive's own logic
    // decides what back means.
    if (drive != null) {
      if (drive.equals(getResources().getString(R.string.sdcard))) {
        // The SD card fragment handles back through its handler, with this activity as the message
        // object, rather than through a static method.
        SD_Card_FolderDetailFragment.myHandler.obtainMessage(SD_Card_FolderDetailFragment.BACK_Pressed, this).sendToTarget();
      } else if (drive.equals(getResources().getString(R.string.dropbox))) {
        Dropbox_FolderDetailFragment.onBackpressed(this);
      } else if (drive.equals(getResources().getString(R.string.onedrive))) {
        OneDrive_FolderDetailFragment.onBackPressed(this);
      } else if (drive.equals(getResources().getString(R.string.ftpdirectory))) {
        FTP_FolderDetailFragment.onBackPressed(this);
      } else if (drive.equals(getResources().getString(R.string.googledrive))) {
        // Google Drive keeps no folder stack, so back leaves it for the drive list.
        FolderListFragment.listFragment.loadDrives();
        if (mTwoPane)
          getSupportFragmentManager().beginTransaction().replace(R.id.folder_detail_container, new StartFragment()).commit();
      }
    } else {
      // With no drive selected and no detail pane, back reloads the drive list.
      if (!mTwoPane)
        FolderListFragment.listFragment.loadDrives();
    }
  }


  @Override
  protected void onResume() {
    Log.i("folder lsit Activity", "on resume");
    // Runs before super.onResume so the Dropbox login is completed as soon as the user returns
    // from it.
    Dropbox_FolderDetailFragment.onResumeAuthentication(this);
    super.onResume();
  }

  public LiveConnectSession getOneSession() {
    return oneSession;
  }

  public void setOneSession(LiveConnectSession oneSession) {
    this.oneSession = oneSession;
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      // This is the result of the resolution started in onConnectionFailed. Reconnecting only on
      // RESULT_OK keeps a cancelled sign-in from looping back into another failure.
      case RESOLVE_CONNECTION_REQUEST_CODE:
        if (resultCode == RESULT_OK) {
          FolderListFragment.mGoogleApiClient.connect();
        }
        break;
    }
  }

  @Override
  public void onConnectionFailed(ConnectionResult connectionResult) {
    // Called whenever the API client fails to connect.
    if (!connectionResult.hasResolution()) {
      // show the localized error dialog.
      GooglePlayServicesUtil.getErrorDialog(connectionResult.getErrorCode(), this, 0).show();
      // Without a resolution the error dialog is the only response, and no reconnect is attempted.
      return;
    }
    // The failure has a resolution. Resolve it.
    // Called typically when the app is not yet authorized, and an
    // authorization
    // dialog is displayed to the user.
    try {
      // The request code routes the resolution's result back to onActivityResult, which then
      // reconnects the client.
      connectionResult.startResolutionForResult(this, RESOLVE_CONNECTION_REQUEST_CODE);
    } catch (IntentSender.SendIntentException e) {
      // If the resolution intent cannot be sent, the failure is only logged and the client stays
      // disconnected.
      Log.i("error resuls", e.getMessage());
    }
  }

  @Override
  public void onConnected(Bundle arg0) {
    // The connection bundle goes to FolderListFragment's handler, so the drive list reacts on the
    // UI thread.
    FolderListFragment.myHandler.obtainMessage(FolderListFragment.GOOGLE_DRIVE_CONNECTION,
        FolderListFragment.GOOGLE_DRIVE_CONNECTED, 0, arg0).sendToTarget();
  }

  @Override
  public void onConnectionSuspended(int arg0) {
    // A suspended connection is only logged; the code does not reconnect.
    Log.i("suspended", "suspended" + arg0);
  }


}
