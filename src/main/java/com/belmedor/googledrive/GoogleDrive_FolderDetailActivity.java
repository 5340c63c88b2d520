/*
 * Hosts a GoogleDrive_FolderDetailFragment in the detail container, passing it the "item_id" and
 * "drive_id" extras from the launching intent. The Up button goes to FolderListActivity, and every
 * other menu item is passed to the superclass.
 */
package com.belmedor.googledrive;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import com.belmedor.fileexplorer.FolderListActivity;
import com.belmedor.fileexplorer.ItemDetailFragment;
import com.belmedor.fileexplorer.R;

/**
 * An activity hosting a {@link GoogleDrive_FolderDetailFragment}.
 */
public class GoogleDrive_FolderDetailActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_folder_detail);

		// savedInstanceState is non-null when there is fragment state
		// saved from previous configurations of this activity
		// (e.g. when rotating the screen from portrait to landscape).
		// In this case, the fragment will automatically be re-added
		// to its container so we don't need to manually add it.
		if (savedInstanceState == null) {
			// Create the detail fragment and add it to the activity
			// using a fragment transaction.
			Bundle arguments = new Bundle();
			// Both extras are copied unchanged; an extra that is missing becomes a null argument.
			arguments.putString(ItemDetailFragment.ARG_ITEM_ID,getIntent().getStringExtra(ItemDetailFragment.ARG_ITEM_ID));
			arguments.putString(ItemDetailFragment.ARG_DRIVE_ID,getIntent().getStringExtra(ItemDetailFragment.ARG_DRIVE_ID));
			ItemDetailFragment fragment = new GoogleDrive_FolderDetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.folder_detail_container, fragment).commit();
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnVal;
		int id = item.getItemId();
		if (id == android.R.id.home) {
			// This ID represents the Home or Up button; navigate up to the
			// folder list.
			NavUtils.navigateUpTo(this, new Intent(this, FolderListActivity.class));
			returnVal = true;
		}else{
			
			// Any other item, including the fragment's own menu items, gets the superclass's
			// result.
			returnVal =super.onOptionsItemSelected(item);
		}

		return returnVal;
	}
	
	
	

}
