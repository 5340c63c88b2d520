package com.belmedor.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.belmedor.sendany.Resource;

/**
 * Simple informational dialog with a title, a message and one button that dismisses it. Any
 * argument that is missing falls back to "Info", "Info" or "Ok".
 */
public class MessageDialog extends ParentDailog
{

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Use the Builder class for convenient dialog construction

		super.onCreateDialog(savedInstanceState);

		Bundle b = getArguments();
		String Info = "Info";
		String title = "Info";
		String Ok_Btn = "Ok";
		// containsKey is used so that only a missing key falls back. A key that is present with a
		// null value passes null to the builder.
		if (b.containsKey(Resource.DIALOG_MESSAGE_CONTENT))
		{
			Info = b.getString(Resource.DIALOG_MESSAGE_CONTENT);
		}
		if (b.containsKey(Resource.DIALOG_TITLE))
		{
			title = b.getString(Resource.DIALOG_TITLE);
		}
		if (b.containsKey(Resource.DIALOG_OK_BTN))
		{
			Ok_Btn = b.getString(Resource.DIALOG_OK_BTN);
		}

		getBuilder().setTitle(title);
		getBuilder().setMessage(Info);
		getBuilder().setPositiveButton(Ok_Btn, new DialogInterface.OnClickListener()
		{
			public void onClick(final DialogInterface dialog, int id)
			{
				dismiss();
			}
		});

		// Create the AlertDialog object and return it
		return getBuilder().create();
	}

	// Override the Fragment.onAttach() method to instantiate the
	// MessageDialogListener
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Keep the host activity as listener if it implements the callback interface
		if (activity instanceof MessageDialogListener)
		{
			// The listener is kept only when the host implements MessageDialogListener. Otherwise
			// messageDialogListener is left unchanged.
			messageDialogListener = (MessageDialogListener) activity;
		}
	}

	public static void showMessageDailog(FragmentManager fm, String info,
			String title, String okBtn)
	{
		// Create an instance of the dialog fragment and show it
		DialogFragment dialog = new MessageDialog();
		Bundle b = new Bundle();
		// The operation is stored but never read in this class.
		b.putInt(Resource.SELECTED_OPERATION, Resource.VIEW_MESSAGE_DIALOG);
		b.putString(Resource.DIALOG_MESSAGE_CONTENT, info);
		b.putString(Resource.DIALOG_TITLE, title);
		b.putString(Resource.DIALOG_OK_BTN, okBtn);
		dialog.setArguments(b);
		dialog.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
		dialog.show(fm, "NoticeDialogFragment");
	}
}
