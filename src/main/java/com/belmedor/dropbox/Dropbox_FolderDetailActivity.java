/*
 * Hosts the Dropbox folder detail fragment on its own screen. On first creation it copies the item
 * and drive ids from the launching intent into the fragment's arguments. After recreation the
 * fragment manager restores the existing fragment, so no second one is added. Up goes to
 * FolderListActivity, and Back is handed to the fragment's static onBackpressed.
 */
package com.belmedor.dropbox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.MenuItem;

import com.belmedor.fileexplorer.FolderListActivity;
import com.belmedor.fileexplorer.ItemDetailFragment;
import com.belmedor.fileexplorer.R;

public class Dropbox_FolderDetailActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_folder_detail);
		
		// On recreation the saved fragment is restored automatically; adding another here would
		// stack a duplicate in the container.
		if (savedInstanceState == null) {
			// Create the detail fragment and add it to the activity
			// using a fragment transaction.
			Bundle arguments = new Bundle();
			// Both ids pass straight from the intent; a missing extra arrives as a null string
			// argument.
			arguments.putString(ItemDetailFragment.ARG_ITEM_ID,
					getIntent().getStringExtra(ItemDetailFragment.ARG_ITEM_ID));
			arguments.putString(ItemDetailFragment.ARG_DRIVE_ID,
					getIntent().getStringExtra(ItemDetailFragment.ARG_DRIVE_ID));
			ItemDetailFragment fragment = new Dropbox_FolderDetailFragment();
			fragment.setArguments(arguments);

			getSupportFragmentManager().beginTransaction()
					.add(R.id.folder_detail_container, fragment).commit();
		}
		
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			// This ID represents the Home or Up button. Use NavUtils to
			// navigate up to the folder list.
			NavUtils.navigateUpTo(this, new Intent(this, FolderListActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onResume() {
		// Logs each time the activity comes to the foreground.
		Log.i("resoumeeee......","reached");
		super.onResume();
	}
	@Override
	public void onBackPressed() {
		// The default back handling does not run here; what Back does is left to
		// Dropbox_FolderDetailFragment.onBackpressed.
		Dropbox_FolderDetailFragment.onBackpressed(this);
	}
}
