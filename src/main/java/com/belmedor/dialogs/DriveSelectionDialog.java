/*
 * Shows a list picker of drive labels from the drives string array and passes the chosen label to
 * the SD card detail fragment through its static handler. showDialog creates the fragment and
 * shows it, and the builder comes from the parent dialog class.
 */
package com.belmedor.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.belmedor.fileexplorer.R;
import com.belmedor.sdCard.SD_Card_FolderDetailFragment;

public class DriveSelectionDialog extends ParentDailog {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);

		final CharSequence[] listItems = getActivity().getResources()
				.getStringArray(R.array.drives);

		// The message carries the selected label, not its index, under UPLOAD_TO_DRIVE.
		getBuilder().setItems(listItems, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Send the selected drive to the detail fragment's handler.
				SD_Card_FolderDetailFragment.myHandler.obtainMessage(SD_Card_FolderDetailFragment.UPLOAD_TO_DRIVE,
						listItems[which]).sendToTarget();
			}
		});

		return getBuilder().create();

	}

	public static void showDialog(FragmentManager fragmentManager) {

		DialogFragment dialog = new DriveSelectionDialog();
		// setStyle must be called before the dialog is created, so it comes before show.
		dialog.setStyle(DialogFragment.STYLE_NO_FRAME,
				android.R.style.Theme_Translucent);
		dialog.show(fragmentManager, "NoticeDialogFragment");
	}

}
