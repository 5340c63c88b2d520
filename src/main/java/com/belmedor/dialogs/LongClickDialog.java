/*
 * Shows the long-click options from a string array as a list and, when one is picked, posts a
 * LONG_CLICK message to SD_Card_FolderDetailFragment's static handler with the option index as
 * arg1, the long-clicked item as arg2 and the option's label as obj. showMyDialog packs the item
 * into the arguments, and onCreateDialog reads it back.
 */
package com.belmedor.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.belmedor.fileexplorer.R;
import com.belmedor.sdCard.SD_Card_FolderDetailFragment;
import com.belmedor.sendany.Resource;

public class LongClickDialog extends ParentDailog
{
	/**
	 * Position of the long-clicked item, read from the arguments and sent back unchanged in each
	 * message.
	 */
	private int listSelectedItem;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		super.onCreateDialog(savedInstanceState);

		Bundle b = getArguments();
		listSelectedItem = b.getInt(Resource.SELECTED_ITEM_ON_LONG_CLICK);

		final CharSequence[] listItems = 
									getActivity()
									.getResources()
									.getStringArray(R.array.long_click_items_with_pdf);

		getBuilder()
				.setItems(listItems, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// LONG_CLICK identifies a long-click option message for the handler
						SD_Card_FolderDetailFragment.myHandler.obtainMessage(
								SD_Card_FolderDetailFragment.LONG_CLICK, which, listSelectedItem,
								listItems[which]).sendToTarget();
					}
				});
		// Create the AlertDialog object and return it
		return getBuilder().create();
	}

	/**
	 * id is the long-clicked item, stored under SELECTED_ITEM_ON_LONG_CLICK.
	 */
	public static void showMyDialog(FragmentManager fm, int id)
	{
		// Create an instance of the dialog fragment and show it
		DialogFragment dialog = new LongClickDialog();
		Bundle b = new Bundle();
		b.putInt(Resource.SELECTED_ITEM_ON_LONG_CLICK, id);
		dialog.setArguments(b);
		dialog.setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
		dialog.show(fm, "NoticeDialogFragment");
	}
}
