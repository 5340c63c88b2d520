/*
 * Hosts FTP_FolderDetailFragment and passes the item and drive ids from the launching Intent on as
 * fragment arguments. Up navigates to FolderListActivity, and Back is handed to the fragment's
 * static onBackPressed.
 */
package com.belmedor.ftp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import com.belmedor.fileexplorer.FolderListActivity;
import com.belmedor.fileexplorer.ItemDetailFragment;
import com.belmedor.fileexplorer.R;

public class FTP_FolderDetailActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_folder_detail);
		// Only on first creation. After recreation the fragment manager restores the existing
		// fragment, and adding another here would stack a second one.
		if (savedInstanceState == null) {
			Bundle arguments = new Bundle();
			arguments.putString(ItemDetailFragment.ARG_ITEM_ID,
					getIntent().getStringExtra(ItemDetailFragment.ARG_ITEM_ID));
			arguments.putString(ItemDetailFragment.ARG_DRIVE_ID,
					getIntent().getStringExtra(ItemDetailFragment.ARG_DRIVE_ID));
			ItemDetailFragment fragment = new FTP_FolderDetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.folder_detail_container, fragment).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		if (item.getItemId() == android.R.id.home) {
			NavUtils.navigateUpTo(this, new Intent(this, FolderListActivity.class));
			result = true;
		} else
			result = super.onOptionsItemSelected(item);
		return result;
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so whether the activity closes is left to the
		// fragment method.
		FTP_FolderDetailFragment.onBackPressed(this);

	}
}
