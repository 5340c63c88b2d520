package com.belmedor.oneDrive;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import com.belmedor.fileexplorer.FolderListActivity;
import com.belmedor.fileexplorer.ItemDetailFragment;
import com.belmedor.fileexplorer.R;

/**
 * An activity representing a single OneDrive folder detail screen.
 * <p>
 * This activity is mostly just a 'shell' activity containing nothing
 * more than a {@link OneDrive_FolderDetailFragment}.
 */

public class Onedrive_FolderDetailActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_folder_detail);
		// The fragment is added only on first creation, because after a restore the fragment
		// manager brings the earlier one back.
		if (savedInstanceState == null) {
			Bundle arguments = new Bundle();
			arguments.putString(ItemDetailFragment.ARG_ITEM_ID, getIntent().getStringExtra(ItemDetailFragment.ARG_ITEM_ID));
			arguments.putString(ItemDetailFragment.ARG_DRIVE_ID, getIntent().getStringExtra(ItemDetailFragment.ARG_DRIVE_ID));
			ItemDetailFragment fragment = new OneDrive_FolderDetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction().add(R.id.folder_detail_container, fragment).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// navigate up to the folder list
			NavUtils.navigateUpTo(this, new Intent(this, FolderListActivity.class));

			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {

		// Back is handed to the fragment's folder stack instead of finishing the activity, so it
		// steps up one folder at a time.
		OneDrive_FolderDetailFragment.onBackPressed(this);
	}
}
