/*
 * Robolectric tests run the app's OneDrive screens against a local folder named by the system
 * property onedrive.root, made under a TemporaryFolder with Docs/Inner, Docs/Notes.txt and a
 * 5-byte notes.txt. The helper open launches the app, picks a drive and its "All elements"
 * category, and returns whichever activity holds the list: the start activity in two-pane layout,
 * or else the detail activity it started. Tests cover sign-in, folder navigation and Back, a
 * listing that arrives after its folder was left, folder creation, search, download, upload from
 * the SD card, and entries that vanish from disk between listing and click.
 */
package com.belmedor.oneDrive;

import android.app.AlertDialog;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.belmedor.TestSupport;
import com.belmedor.fileexplorer.FolderListActivity;
import com.belmedor.fileexplorer.FolderListFragment;
import com.belmedor.fileexplorer.R;
import com.belmedor.fileexplorer.Start;
import com.belmedor.fileexplorer.StartFragment;
import com.belmedor.sdCard.SDCard_FolderDetailActivity;
import com.belmedor.sendany.EntrySettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OneDriveTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	/**
	 * The drive root for the current test, a subfolder of temp, assigned afresh in setUp.
	 */
	private File root;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		root = temp.newFolder("onedrive");
		System.setProperty("onedrive.root", root.getPath());
		new File(root, "Docs/Inner").mkdirs();
		Files.write(new File(root, "Docs/Notes.txt").toPath(), "inner notes".getBytes());
		// The bytes include 0 and -1, so a download that treats the file as text would not
		// reproduce them.
		Files.write(new File(root, "notes.txt").toPath(), new byte[] { 1, 2, 3, 0, -1 });
	}

	@After
	public void tearDown() {
		System.clearProperty("onedrive.root");
	}

	/** Launches the app, opens a drive's "All elements" and answers the activity showing it. */
	private static FragmentActivity open(String drive, Class<? extends FragmentActivity> detail) throws Exception {
		FolderListActivity start = (FolderListActivity) Start.launch();
		ListView drives = FolderListFragment.listFragment.getListView();
		TestSupport.clickRow(drives, drive);
		// startsWith because open also serves the SD card, whose category list holds more rows
		// after "All elements".
		TestSupport.waitFor(() -> TestSupport.rows(drives).startsWith("All elements;"));
		TestSupport.clickRow(drives, "All elements");
		// mTwoPane is a static set by the launched layout; detail may be null when the caller
		// expects two-pane mode.
		return FolderListActivity.mTwoPane ? start : TestSupport.openStarted(start, detail);
	}

	/**
	 * Waits for the confirmation dialog whose positive button reads "Upload", presses it, then
	 * waits until the uploaded file holds exactly the given text.
	 */
	private static void clickUploadButton(File uploaded, String bytes) throws Exception {
		TestSupport.waitFor(() -> "Upload".equals(String.valueOf(ShadowAlertDialog.getLatestAlertDialog()
				.getButton(AlertDialog.BUTTON_POSITIVE).getText())));
		TestSupport.clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		TestSupport.waitFor(() -> uploaded.isFile() && bytes.equals(new String(Files.readAllBytes(uploaded.toPath()))));
	}

	@Test
	public void signsInListsTheRootGoesInAndBackOut() throws Exception {
		FragmentActivity activity = open("OneDrive", Onedrive_FolderDetailActivity.class);
		// A session exists after opening OneDrive, meaning sign-in happened before the listing.
		assertNotNull(FolderListFragment.getOneSession());
		ListView list = TestSupport.detailList(activity);
		TestSupport.waitForRows(list, "Docs;notes.txt;");
		// Position 1 is notes.txt; the format has no zero padding, e.g. 9:05 renders as "9:5".
		assertEquals(new SimpleDateFormat("d.M.yyyy/H:m").format(new Date(new File(root, "notes.txt").lastModified())),
				((EntrySettings) list.getAdapter().getItem(1)).getLastModified());
		TestSupport.clickRow(list, "Docs");
		TestSupport.waitForRows(list, "Inner;Notes.txt;");
		// The first Back goes up to the parent listing, and the second, at the root, starts
		// FolderListActivity and finishes this one.
		activity.onBackPressed();
		TestSupport.waitForRows(list, "Docs;notes.txt;");
		activity.onBackPressed();
		assertEquals(FolderListActivity.class.getName(),
				Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aFolderLeftBeforeItsListingCameShowsOnlyTheParentsEntries() throws Exception {
		FragmentActivity activity = open("OneDrive", Onedrive_FolderDetailActivity.class);
		ListView list = TestSupport.detailList(activity);
		TestSupport.waitForRows(list, "Docs;notes.txt;");
		// A paused executor holds the AsyncTask work, so the Docs listing is queued but not yet
		// run when Back is pressed.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		TestSupport.clickRow(list, "Docs");
		activity.onBackPressed();
		// The stale Docs listing runs only after Back; idling the main looper then delivers its
		// result, which must not replace the root rows.
		background.runAll();
		ShadowLooper.idleMainLooper();
		assertEquals("Docs;notes.txt;", TestSupport.rows(list));
	}

	@Test
	@Config(qualifiers = "large")
	public void twoPaneListsTheRootInTheDetailPaneAndBackLeaves() throws Exception {
		// No detail class is needed, because in two-pane mode open returns the start activity.
		FragmentActivity activity = open("OneDrive", null);
		ListView list = TestSupport.detailList(activity);
		TestSupport.waitForRows(list, "Docs;notes.txt;");
		TestSupport.clickRow(list, "Docs");
		TestSupport.waitForRows(list, "Inner;Notes.txt;");
		activity.onBackPressed();
		TestSupport.waitForRows(list, "Docs;notes.txt;");
		activity.onBackPressed();
		// The second Back puts StartFragment back in the detail pane, and the drive list returns
		// with all five drives.
		TestSupport.waitFor(() -> activity.getSupportFragmentManager()
				.findFragmentById(R.id.folder_detail_container) instanceof StartFragment);
		assertEquals("SD Card;Dropbox;OneDrive;Google Drive;FTP;", TestSupport.rows(FolderListFragment.listFragment.getListView()));
	}

	@Test
	public void newFolderIsMadeAndListed() throws Exception {
		FragmentActivity activity = open("OneDrive", Onedrive_FolderDetailActivity.class);
		ListView list = TestSupport.detailList(activity);
		TestSupport.waitForRows(list, "Docs;notes.txt;");
		TestSupport.makeFolder(activity, "Music");
		// Music lands between Docs and notes.txt in the refreshed listing.
		TestSupport.waitForRows(list, "Docs;Music;notes.txt;");
		assertTrue(new File(root, "Music").isDirectory());
	}

	@Test
	public void searchListsTheMatchesBelowTheFolder() throws Exception {
		FragmentActivity activity = open("OneDrive", Onedrive_FolderDetailActivity.class);
		ListView list = TestSupport.detailList(activity);
		TestSupport.waitForRows(list, "Docs;notes.txt;");
		TestSupport.search(activity, "NOTES");
		TestSupport.waitForRows(list, "Notes.txt;notes.txt;");
	}

	@Test
	public void fileClickDownloadsIntoOneDriveFiles() throws Exception {
		FragmentActivity activity = open("OneDrive", Onedrive_FolderDetailActivity.class);
		ListView list = TestSupport.detailList(activity);
		TestSupport.waitForRows(list, "Docs;notes.txt;");
		TestSupport.clickRow(list, "notes.txt");
		// A file click first asks for confirmation; only the positive button starts the download.
		TestSupport.clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		// OneDrive downloads go to "OneDrive Files" under external storage.
		final File out = new File(Environment.getExternalStorageDirectory(), "OneDrive Files/notes.txt");
		TestSupport.waitFor(() -> out.length() == 5);
		assertArrayEquals(new byte[] { 1, 2, 3, 0, -1 }, Files.readAllBytes(out.toPath()));
	}

	@Test
	public void sdCardUploadSignsInFirstThenMakesOrFindsSDCardFilesAndUploads() throws Exception {
		File photo = new File(Environment.getExternalStorageDirectory(), "photo.jpg");
		Files.write(photo.toPath(), "jpeg bytes".getBytes());
		FragmentActivity activity = open("SD Card", SDCard_FolderDetailActivity.class);
		ListView list = TestSupport.detailList(activity);
		TestSupport.waitFor(() -> TestSupport.rows(list).contains("photo.jpg;"));
		File uploaded = new File(root, "SDCardFiles/photo.jpg");
		// Three passes: the first only signs in, the second creates SDCardFiles and uploads "jpeg
		// bytes", and the third finds that folder and replaces the file with "new bytes".
		for (int pass = 0; pass < 3; pass++) {
			// The long click on a file row must report that it was handled.
			assertTrue(TestSupport.longClickRow(list, "photo.jpg"));
			TestSupport.clickDialogItem("Upload");
			TestSupport.clickDialogItem("OneDrive");
			if (pass == 0) {
				// no session yet: it only signs in
				TestSupport.waitFor(() -> FolderListFragment.getOneSession() != null);
				assertFalse(new File(root, "SDCardFiles").exists());
			} else {
				// the first upload makes SDCardFiles, the second finds it and replaces the file
				clickUploadButton(uploaded, pass == 1 ? "jpeg bytes" : "new bytes");
				// The photo is rewritten after each upload pass, so the next pass sends different
				// content; after the last pass nothing checks it.
				Files.write(photo.toPath(), "new bytes".getBytes());
			}
		}
	}

	@Test
	public void aVanishedFolderKeepsTheListAndAVanishedFileDownloadsNothing() throws Exception {
		FragmentActivity activity = open("OneDrive", Onedrive_FolderDetailActivity.class);
		ListView list = TestSupport.detailList(activity);
		TestSupport.waitForRows(list, "Docs;notes.txt;");
		// Files are deleted before their folders, because File.delete fails on a directory that is
		// not empty.
		new File(root, "Docs/Notes.txt").delete();
		new File(root, "Docs/Inner").delete();
		new File(root, "Docs").delete();
		new File(root, "notes.txt").delete();
		TestSupport.clickRow(list, "Docs");
		// Once the progress dialog closes, the old rows must remain, since the vanished folder
		// could not be listed.
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Docs;notes.txt;", TestSupport.rows(list));
		TestSupport.clickRow(list, "notes.txt");
		TestSupport.clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// A file gone from the drive leaves nothing in "OneDrive Files".
		assertFalse(new File(Environment.getExternalStorageDirectory(), "OneDrive Files/notes.txt").exists());
	}
}
