/*
 * Shows a dialog that asks for a folder name and, when the create button is pressed, posts a
 * CREATE_FOLDER message with the typed text to the static handler of the detail fragment for the
 * drive chosen when the dialog was opened. showDialog stores that drive code in the fragment
 * arguments under WHAT, and onCreateDialog reads it back. onCreateDialog must first let the parent
 * build the AlertDialog builder and inflater, because the name view and both buttons are set on
 * them. The cancel button only closes the dialog.
 */
package com.belmedor.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;

import com.belmedor.dropbox.Dropbox_FolderDetailFragment;
import com.belmedor.fileexplorer.ItemDetailFragment;
import com.belmedor.fileexplorer.R;
import com.belmedor.ftp.FTP_FolderDetailFragment;
import com.belmedor.googledrive.GoogleDrive_FolderDetailFragment;
import com.belmedor.oneDrive.OneDrive_FolderDetailFragment;
import com.belmedor.sdCard.SD_Card_FolderDetailFragment;

public class NameDialog extends ParentDailog{
	
	/**
	 * Bound in getNameDialogView and read only inside the create listener, so the text is taken at
	 * the moment the button is clicked.
	 */
	private EditText foldername;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The parent's call creates the builder and inflater used below; the dialog it returns is
		// not used, since a new one is created from the same builder at the end.
		super.onCreateDialog(savedInstanceState);
		getBuilder().setView(getNameDialogView());
		// Final so the anonymous click listener can read it.
		final int drive = getArguments().getInt(ItemDetailFragment.WHAT);
		
		getBuilder().setPositiveButton(getResources().getString(R.string.create), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// send the entered folder name to the fragment of the selected drive
				switch (drive) {
				// Each case posts CREATE_FOLDER with the entered text as obj; any other drive
				// value does nothing.
				case ItemDetailFragment.ONE_DRIVE:
					OneDrive_FolderDetailFragment.myHandler.obtainMessage(ItemDetailFragment.CREATE_FOLDER, foldername.getText().toString()).sendToTarget();
					break;
				case ItemDetailFragment.DROPBOX:
					Dropbox_FolderDetailFragment.myHandler.obtainMessage(ItemDetailFragment.CREATE_FOLDER, foldername.getText().toString()).sendToTarget();
					break;
				case ItemDetailFragment.GOOGLE_DRIVE:
					GoogleDrive_FolderDetailFragment.myHandler.obtainMessage(ItemDetailFragment.CREATE_FOLDER, foldername.getText().toString()).sendToTarget();
					break;

				case ItemDetailFragment.SDCARD:
					SD_Card_FolderDetailFragment.myHandler.obtainMessage(ItemDetailFragment.CREATE_FOLDER, foldername.getText().toString()).sendToTarget();
					break;
					
				// FTP_DRIVE lies outside the range of the other drives.
				case ItemDetailFragment.FTP_DRIVE:
					FTP_FolderDetailFragment.myHandler.obtainMessage(ItemDetailFragment.CREATE_FOLDER, foldername.getText().toString()).sendToTarget();
					break;
				default:
					break;
				}
			}
			

		});
		
		getBuilder().setNegativeButton(getResources().getString(R.string.cancel),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				
			}
			

		});
		
		// Alert dialog buttons dismiss the dialog after their listener returns, so neither
		// listener has to close it.
		return getBuilder().create();
	}


	/**
	 * Inflates the name layout with the inflater the parent set up, and keeps the EditText so the
	 * create listener can read it later.
	 */
	private View getNameDialogView() {
		View view = inflater.inflate(R.layout.name_dialog, null);
		foldername = (EditText) view.findViewById(R.id.foldername);
		return view;
	}
	
	/**
	 * Packs the drive code so the create button knows which fragment handler receives the name.
	 */
	public static void showDialog(FragmentManager fragmentManager,int drive){
		DialogFragment dialog = new NameDialog();
		Bundle bundle =new Bundle();
		bundle.putInt(ItemDetailFragment.WHAT, drive);
		dialog.setArguments(bundle);
        // STYLE_NO_FRAME with a translucent theme drops the fragment's own frame around the alert
        // content.
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
		dialog.show(fragmentManager, "NoticeDialogFragment");
	}

}
