/*
 * Checks the launcher's first screen: single pane on a normal screen, two panes with StartFragment
 * in the detail container on a large one, the five drives in order, and the six categories that
 * replace them when a drive is chosen. Each test starts from cleared static state.
 */
package com.belmedor.fileexplorer;

import android.app.Activity;

import com.belmedor.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FolderListActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
	}

	@Test
	public void theLauncherOpensTheDriveList() throws Exception {
		Activity activity = Start.launch();
		assertTrue(activity instanceof FolderListActivity);
		assertFalse(FolderListActivity.mTwoPane);
		assertEquals("SD Card;Dropbox;OneDrive;Google Drive;FTP;", TestSupport.rows(FolderListFragment.listFragment.getListView()));
	}

	@Test
	@Config(qualifiers = "large")
	public void aLargeScreenOpensTwoPanesWithTheStartPane() throws Exception {
		FolderListActivity activity = (FolderListActivity) Start.launch();
		assertTrue(FolderListActivity.mTwoPane);
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.folder_detail_container) instanceof StartFragment);
		assertEquals("SD Card;Dropbox;OneDrive;Google Drive;FTP;", TestSupport.rows(FolderListFragment.listFragment.getListView()));
	}

	@Test
	public void aDriveShowsItsCategories() throws Exception {
		Start.launch();
		TestSupport.clickRow(FolderListFragment.listFragment.getListView(), "SD Card");
		assertEquals("All elements;Music;Image;PDF;Video;Office;", TestSupport.rows(FolderListFragment.listFragment.getListView()));
	}
}
