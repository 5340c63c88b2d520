/*
 * Robolectric tests drive the app's Google Drive screens against a local temporary folder named by
 * the system property googledrive.root, so listing, paging, folder creation, download, search and
 * upload all act on plain files the test can inspect. setUp seeds that folder with notes.txt (5
 * bytes) and Photos/beach.jpg, and tearDown removes the property again. The helpers connect and
 * openDrive repeat a user's clicks: launch, pick Google Drive, wait for its single "All elements"
 * category, then open the folder view and wait for an expected listing. Listings are compared as
 * row texts, each followed by a semicolon.
 */
package com.belmedor.googledrive;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belmedor.TestSupport;
import com.belmedor.fileexplorer.FolderListActivity;
import com.belmedor.fileexplorer.FolderListFragment;
import com.belmedor.fileexplorer.R;
import com.belmedor.fileexplorer.Start;
import com.belmedor.sdCard.SDCard_FolderDetailActivity;
import com.belmedor.sendany.EntrySettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GoogleDriveTest {

	/**
	 * A fresh directory for each test stands in as the drive's root, so tests never see each
	 * other's files.
	 */
	@Rule
	public TemporaryFolder drive = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		// Set in setUp because every test launches the app later, inside its own body, after this
		// has run.
		System.setProperty("googledrive.root", drive.getRoot().getPath());
		// Five bytes of text, shown by the size column as " 5.00 Byte" and checked by the download
		// test through its length.
		Files.write(drive.newFile("notes.txt").toPath(), "hello".getBytes());
		// The folder must exist first, because TemporaryFolder.newFile does not make missing
		// parent directories.
		drive.newFolder("Photos");
		Files.write(drive.newFile("Photos/beach.jpg").toPath(), new byte[] { 1, 2, 3 });
	}

	@After
	public void tearDown() {
		// Without this, later test classes in the same JVM would still see a root that no longer
		// exists.
		System.clearProperty("googledrive.root");
	}

	/** Starts the app and clicks Google Drive in the drive list; waits for its categories. */
	private static Activity connect() throws Exception {
		Activity start = Start.launch();
		TestSupport.clickRow(FolderListFragment.listFragment.getListView(), "Google Drive");
		// equals rather than startsWith, because Google Drive offers only the one category row.
		TestSupport.waitFor(() -> TestSupport.rows(FolderListFragment.listFragment.getListView()).equals("All elements;"));
		return start;
	}

	/** Opens Google Drive's folder view in single-pane mode and waits for the listing. */
	private static FragmentActivity openDrive(String listing) throws Exception {
		Activity start = connect();
		TestSupport.clickRow(FolderListFragment.listFragment.getListView(), "All elements");
		// With default qualifiers the layout is single-pane, so the listing lives in a detail
		// activity started by the launched one.
		FragmentActivity view = TestSupport.openStarted(start, GoogleDrive_FolderDetailActivity.class);
		TestSupport.waitFor(() -> TestSupport.rows(TestSupport.detailList(view)).equals(listing));
		return view;
	}

	private static String rowText(ListView list, int position, int id) {
		// A null convertView makes the adapter inflate a new row, so the text read is exactly what
		// it binds for that position.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void googleDriveConnectsAndShowsAllElements() throws Exception {
		connect();
		// Connecting leaves a client in the static FolderListFragment field, which later calls
		// rely on.
		assertTrue(FolderListFragment.mGoogleApiClient != null);
	}

	@Test
	public void allElementsListsTheDriveFolderWithSizesAndDates() throws Exception {
		ListView list = TestSupport.detailList(openDrive("Photos;beach.jpg;notes.txt;"));
		Calendar now = Calendar.getInstance();
		// Position 2 of "Photos;beach.jpg;notes.txt;" is notes.txt, whose 5 bytes show with a
		// leading space.
		assertEquals(" 5.00 Byte", rowText(list, 2, R.id.duration));
		// Only the date before the slash is compared, so the time of day is not pinned; it has no
		// zero padding and uses MONTH+1 because Calendar months count from 0, e.g. day 7 of month
		// index 2 gives "7.3.<year>/".
		assertTrue(rowText(list, 2, R.id.lastChanged).startsWith(
				now.get(Calendar.DAY_OF_MONTH) + "." + (now.get(Calendar.MONTH) + 1) + "." + now.get(Calendar.YEAR) + "/"));
		// Row 0 is Photos, whose adapter item must report itself as a folder.
		assertTrue(((EntrySettings) list.getAdapter().getItem(0)).isDir());
	}

	@Test
	@Config(qualifiers = "large")
	public void twoPanesListTheDriveFolderInTheDetailPane() throws Exception {
		// The "large" qualifier gives the two-pane layout, so no detail activity starts and the
		// list is found in the start activity.
		FragmentActivity start = (FragmentActivity) connect();
		TestSupport.clickRow(FolderListFragment.listFragment.getListView(), "All elements");
		ListView list = TestSupport.detailList(start);
		TestSupport.waitFor(() -> TestSupport.rows(list).equals("Photos;beach.jpg;notes.txt;"));
	}

	@Test
	public void aListingInPagesShowsThePagesOneBelowTheOtherAndANewFolderListsFromTheFirstPage() throws Exception {
		// A page size of 2 splits the three seeded entries over two pages, yet the expected
		// listing shows them all in one list.
		System.setProperty("googledrive.pagesize", "2");
		try {
			openDrive("Photos;beach.jpg;notes.txt;");
			// Names f10 to f49 all have two digits, so text order equals number order.
			for (int i = 10; i < 50; i++) {
				drive.newFile("f" + i);
			}
			// Raised before the second launch, so the 43 entries (3 seeded plus 40 new) arrive in
			// pages of 20.
			System.setProperty("googledrive.pagesize", "20");
			Activity start = connect();
			TestSupport.clickRow(FolderListFragment.listFragment.getListView(), "All elements");
			FragmentActivity view = TestSupport.openStarted(start, GoogleDrive_FolderDetailActivity.class);
			ListView list = TestSupport.detailList(view);
			// startsWith checks only the head of the 43-row listing.
			TestSupport.waitFor(() -> TestSupport.rows(list).startsWith("Photos;beach.jpg;f10;"));
			TestSupport.makeFolder(view, "Music");
			// Music heads the list instead of following the last page, which shows the new folder
			// is listed again from the first page.
			TestSupport.waitFor(() -> TestSupport.rows(list).startsWith("Music;Photos;beach.jpg;f10;"));
		} finally {
			// In finally so a failed assertion cannot leave the small page size for later tests.
			System.clearProperty("googledrive.pagesize");
		}
	}

	@Test
	public void aFolderClickListsItsChildren() throws Exception {
		FragmentActivity view = openDrive("Photos;beach.jpg;notes.txt;");
		TestSupport.clickRow(TestSupport.detailList(view), "Photos");
		// The folder's single child replaces the whole root listing.
		TestSupport.waitFor(() -> TestSupport.rows(TestSupport.detailList(view)).equals("beach.jpg;"));
	}

	@Test
	public void newFolderMakesTheFolderAndListsAgain() throws Exception {
		FragmentActivity view = openDrive("Photos;beach.jpg;notes.txt;");
		TestSupport.makeFolder(view, "Music");
		TestSupport.waitFor(() -> TestSupport.rows(TestSupport.detailList(view)).equals("Music;Photos;beach.jpg;notes.txt;"));
		// The folder is created on disk inside the temporary root, not only added to the list.
		assertTrue(new File(drive.getRoot(), "Music").isDirectory());
	}

	@Test
	public void aFileClickDownloadsItWithTheSameBytes() throws Exception {
		FragmentActivity view = openDrive("Photos;beach.jpg;notes.txt;");
		TestSupport.clickRow(TestSupport.detailList(view), "notes.txt");
		// Downloads go to "Google Drive Files" under external storage, keeping the file's name.
		File downloaded = new File(Environment.getExternalStorageDirectory(), "Google Drive Files/notes.txt");
		// The test waits for the full 5 bytes before reading, so a half-written file is never
		// compared.
		TestSupport.waitFor(() -> downloaded.length() == 5);
		assertArrayEquals("hello".getBytes(), Files.readAllBytes(downloaded.toPath()));
	}

	@Test
	public void searchListsTheMatches() throws Exception {
		FragmentActivity view = openDrive("Photos;beach.jpg;notes.txt;");
		// Upper-case "BEA" still finds beach.jpg inside Photos, while Photos itself does not
		// match.
		TestSupport.search(view, "BEA");
		TestSupport.waitFor(() -> TestSupport.rows(TestSupport.detailList(view)).equals("beach.jpg;"));
	}

	/** Long-clicks the SD card file report.pdf and chooses Upload, then Google Drive. */
	private static void uploadFromTheSDCard(Activity start) throws Exception {
		// Four bytes, which the upload test later waits for in the drive folder.
		Files.write(new File(Environment.getExternalStorageDirectory(), "report.pdf").toPath(), "pdf!".getBytes());
		// Expects the drive list to be showing, so callers must not have a drive's categories
		// open.
		TestSupport.clickRow(FolderListFragment.listFragment.getListView(), "SD Card");
		TestSupport.clickRow(FolderListFragment.listFragment.getListView(), "All elements");
		// In two-pane mode the SD card list is in the start activity, otherwise in the detail
		// activity it started.
		ListView files = FolderListActivity.mTwoPane ? TestSupport.detailList((FragmentActivity) start)
				: (ListView) TestSupport.openStarted(start, SDCard_FolderDetailActivity.class).findViewById(R.id.myList);
		// contains, since the SD card may hold other entries besides the report.
		TestSupport.waitFor(() -> TestSupport.rows(files).contains("report.pdf;"));
		TestSupport.longClickRow(files, "report.pdf");
		TestSupport.clickDialogItem("Upload");
		TestSupport.clickDialogItem("Google Drive");
	}

	@Test
	@Config(qualifiers = "large")
	public void anSDCardFileUploadsIntoTheDriveFolderAfterBackLeftIt() throws Exception {
		// Google Drive is opened and then left with Back, so the upload starts from the drive list
		// but after a connection exists.
		FragmentActivity start = (FragmentActivity) connect();
		TestSupport.clickRow(FolderListFragment.listFragment.getListView(), "All elements");
		TestSupport.waitFor(() -> TestSupport.rows(TestSupport.detailList(start)).equals("Photos;beach.jpg;notes.txt;"));
		start.onBackPressed();
		uploadFromTheSDCard(start);
		File uploaded = new File(drive.getRoot(), "report.pdf");
		// The upload is done once the drive-side file holds the 4 bytes of "pdf!".
		TestSupport.waitFor(() -> uploaded.length() == 4);
		assertArrayEquals("pdf!".getBytes(), Files.readAllBytes(uploaded.toPath()));
	}

	@Test
	public void anUploadBeforeGoogleDriveWasOpenedAsksToOpenItFirst() throws Exception {
		// connect is never called, so Google Drive has not been opened when the upload is chosen.
		Activity start = Start.launch();
		uploadFromTheSDCard(start);
		AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(start.getString(R.string.googledrive_message),
				((TextView) message.findViewById(android.R.id.message)).getText().toString());
		// After the message the upload is not carried out, so no file reaches the drive root.
		assertFalse(new File(drive.getRoot(), "report.pdf").exists());
	}
}
