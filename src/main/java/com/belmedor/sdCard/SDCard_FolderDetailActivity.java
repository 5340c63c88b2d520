package com.belmedor.sdCard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.view.MenuItem;

import com.belmedor.fileexplorer.FolderListActivity;
import com.belmedor.fileexplorer.ItemDetailFragment;
import com.belmedor.fileexplorer.R;

/**
 * An activity representing a single Folder detail screen.
 * <p>
 * This activity is mostly just a 'shell' activity containing nothing more than
 * a {@link SD_Card_FolderDetailFragment}.
 */

public class SDCard_FolderDetailActivity extends FragmentActivity {

	/**
	 * Called when the activity is first created.
	 */

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_folder_detail);

		// Only on first creation; after a restore the fragment manager re-adds the existing
		// fragment, so adding here again would stack a second copy.
		if (savedInstanceState == null) {
			// Create the detail fragment and add it to the activity
			// using a fragment transaction.
			Bundle arguments = new Bundle();
			arguments.putString(ItemDetailFragment.ARG_ITEM_ID, getIntent().getStringExtra(ItemDetailFragment.ARG_ITEM_ID));
			arguments.putString(ItemDetailFragment.ARG_DRIVE_ID, getIntent().getStringExtra(ItemDetailFragment.ARG_DRIVE_ID));
			SD_Card_FolderDetailFragment fragment = new SD_Card_FolderDetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction().add(R.id.folder_detail_container, fragment).commit();

		}

	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// In two-pane mode the list screen is told via the "back" extra that it was
				// reached by Up.
				if (FolderListActivity.mTwoPane) {
					Intent in = new Intent(this, FolderListActivity.class);
					in.putExtra("back", "back");
					NavUtils.navigateUpTo(this, in);
				} else {
					NavUtils.navigateUpTo(this, new Intent(this, FolderListActivity.class));
				}
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		Log.i("reached on backbressed sdcrard_folderDetail activity", "true");

		// Back is routed to the fragment's handler so it can pop its own path stack; super is not
		// called, so the activity only finishes if the fragment navigates away.
		SD_Card_FolderDetailFragment.myHandler.obtainMessage(SD_Card_FolderDetailFragment.BACK_Pressed, this).sendToTarget();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
