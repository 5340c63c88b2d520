/*
 * Drives the Dropbox screens through Robolectric against a temporary folder that the
 * "dropbox.root" system property points at. The tests then check the real files under that folder:
 * the listings, a new folder, downloads to external storage and uploads from the SD card view.
 * Each test clears the app's static state, launches through the manifest's launcher with
 * Start.launch and acts through TestSupport's clicks and waits. Most tests link first by storing
 * keys with AuthSession.storeKeys; the others take the unlinked sign-in path.
 */
package com.belmedor.dropbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belmedor.TestSupport;
import com.belmedor.fileexplorer.FolderListActivity;
import com.belmedor.fileexplorer.FolderListFragment;
import com.belmedor.fileexplorer.R;
import com.belmedor.fileexplorer.Start;
import com.belmedor.fileexplorer.StartFragment;
import com.belmedor.sdCard.SDCard_FolderDetailActivity;
import com.dropbox.client2.android.AndroidAuthSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DropboxTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private File root;
	/**
	 * "hello dropbox" is 13 bytes, which is why the row for notes.txt must read "13 bytes".
	 */
	private final byte[] notes = "hello dropbox".getBytes();

	@Before
	public void setUp() throws Exception {
		// Static fields such as the Dropbox session survive from one test to the next, so they are
		// cleared before each test.
		TestSupport.resetApp();
		root = folder.getRoot();
		// Cleared in tearDown, so the property does not reach other test classes.
		System.setProperty("dropbox.root", root.getPath());
		Files.write(new File(root, "cat.txt").toPath(), "meow".getBytes());
		Files.write(new File(root, "notes.txt").toPath(), notes);
		// Resulting tree: root holds cat.txt, notes.txt and Photos; Photos holds cat.jpg and Old;
		// Old holds cat-old.png and Cats; Cats holds kitten.png.
		new File(root, "Photos/Old").mkdirs();
		Files.write(new File(root, "Photos/cat.jpg").toPath(), new byte[] { 1, 2 });
		Files.write(new File(root, "Photos/Old/cat-old.png").toPath(), new byte[] { 3 });
		new File(root, "Photos/Old/Cats").mkdirs();
		Files.write(new File(root, "Photos/Old/Cats/kitten.png").toPath(), new byte[] { 4 });
	}

	@After
	public void tearDown() {
		System.clearProperty("dropbox.root");
	}

	@Test
	public void unlinkedDropboxSignsInOnResumeAndStoredKeysLinkNextStart() throws Exception {
		Activity activity = Start.launch();
		TestSupport.clickRow(drives(), "Dropbox");
		TestSupport.waitFor(() -> AuthSession.getmDBApi() != null && session().authenticationSuccessful());
		// No keys are stored until the activity resumes after the sign-in.
		assertNull(AuthSession.getKeys(activity));
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
		TestSupport.waitForRows(drives(), "All elements;");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("successful"));
		String[] keys = AuthSession.getKeys(activity);
		assertTrue(session().isLinked());

		// resetApp drops the session object, while the stored keys stay in preferences, so the
		// second launch can only link from those keys.
		TestSupport.resetApp();
		Start.launch();
		TestSupport.clickRow(drives(), "Dropbox");
		TestSupport.waitForRows(drives(), "All elements;");
		// A false authenticationSuccessful shows that no new sign-in was started this time.
		assertFalse(session().authenticationSuccessful());
		assertArrayEquals(keys, AuthSession.getKeys(activity));
	}

	@Test
	public void allElementsListsTheRootAndBackWalksUpThenLeaves() throws Exception {
		FragmentActivity activity = openDropbox();
		ListView list = TestSupport.detailList(activity);
		TestSupport.waitForRows(list, "cat.txt;notes.txt;Photos;");
		// getView with a null convertView builds a new row, so the text and icon checked are those
		// the adapter sets for that position.
		View file = list.getAdapter().getView(1, null, list);
		assertEquals("13 bytes", ((TextView) file.findViewById(R.id.duration)).getText().toString());
		assertEquals(R.drawable.file, icon(file));
		View photos = list.getAdapter().getView(2, null, list);
		assertEquals("2 entries", ((TextView) photos.findViewById(R.id.duration)).getText().toString());
		assertEquals(R.drawable.folder, icon(photos));

		TestSupport.clickRow(list, "Photos");
		TestSupport.waitForRows(list, "cat.jpg;Old;");
		activity.onBackPressed();
		TestSupport.waitForRows(list, "cat.txt;notes.txt;Photos;");
		activity.onBackPressed();
		assertEquals(FolderListActivity.class.getName(),
				Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	@Config(qualifiers = "large")
	public void twoPaneListsInTheDetailPaneAndBackAtTheRootShowsTheDrives() throws Exception {
		AuthSession.storeKeys("key", "secret", RuntimeEnvironment.getApplication());
		FragmentActivity activity = (FragmentActivity) Start.launch();
		TestSupport.clickRow(drives(), "Dropbox");
		TestSupport.waitForRows(drives(), "All elements;");
		TestSupport.clickRow(drives(), "All elements");
		ListView list = TestSupport.detailList(activity);
		TestSupport.waitForRows(list, "cat.txt;notes.txt;Photos;");
		TestSupport.clickRow(list, "Photos");
		TestSupport.waitForRows(list, "cat.jpg;Old;");
		activity.onBackPressed();
		TestSupport.waitForRows(list, "cat.txt;notes.txt;Photos;");
		activity.onBackPressed();
		// Runs the queued fragment transaction before the container is inspected.
		ShadowLooper.idleMainLooper();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.folder_detail_container) instanceof StartFragment);
		assertEquals("SD Card;Dropbox;OneDrive;Google Drive;FTP;", TestSupport.rows(drives()));
	}

	@Test
	public void aListingThatArrivesAfterBackLeftDropboxIsDropped() throws Exception {
		AuthSession.storeKeys("key", "secret", RuntimeEnvironment.getApplication());
		Activity start = Start.launch();
		TestSupport.clickRow(drives(), "Dropbox");
		TestSupport.waitForRows(drives(), "All elements;");
		PausedExecutorService background = new PausedExecutorService();
		// From here on, AsyncTasks queue on this executor and run only when runAll is called.
		ShadowPausedAsyncTask.overrideExecutor(background);
		TestSupport.clickRow(drives(), "All elements");
		ActivityController<Dropbox_FolderDetailActivity> dropbox = Robolectric
				.buildActivity(Dropbox_FolderDetailActivity.class, Shadows.shadowOf(start).getNextStartedActivity()).setup();
		dropbox.get().onBackPressed();
		dropbox.pause().stop().destroy();
		background.runAll();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void newFolderIsMadeAndListed() throws Exception {
		FragmentActivity activity = openDropbox();
		TestSupport.waitForRows(TestSupport.detailList(activity), "cat.txt;notes.txt;Photos;");
		TestSupport.makeFolder(activity, "Music");
		TestSupport.waitForRows(TestSupport.detailList(activity), "cat.txt;Music;notes.txt;Photos;");
		assertTrue(new File(root, "Music").isDirectory());
	}

	@Test
	public void searchListsMatchesBelowTheCurrentFolderAndAFoundFolderOpens() throws Exception {
		FragmentActivity activity = openDropbox();
		ListView list = TestSupport.detailList(activity);
		TestSupport.waitForRows(list, "cat.txt;notes.txt;Photos;");
		TestSupport.clickRow(list, "Photos");
		TestSupport.waitForRows(list, "cat.jpg;Old;");
		TestSupport.search(activity, "CAT");
		TestSupport.waitForRows(list, "cat.jpg;cat-old.png;Cats;");
		TestSupport.clickRow(list, "Cats");
		TestSupport.waitForRows(list, "kitten.png;");
	}

	@Test
	public void fileClickDownloadsTheSameBytesIntoDropboxFiles() throws Exception {
		FragmentActivity activity = openDropbox();
		TestSupport.waitForRows(TestSupport.detailList(activity), "cat.txt;notes.txt;Photos;");
		TestSupport.clickRow(TestSupport.detailList(activity), "notes.txt");
		TestSupport.clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		File copy = new File(Environment.getExternalStorageDirectory(), "Dropbox Files/notes.txt");
		TestSupport.waitFor(() -> copy.exists() && Arrays.equals(notes, Files.readAllBytes(copy.toPath())));
	}

	@Test
	public void aDownloadOfAFileThatIsGoneLeavesNoFileBehind() throws Exception {
		FragmentActivity activity = openDropbox();
		TestSupport.waitForRows(TestSupport.detailList(activity), "cat.txt;notes.txt;Photos;");
		assertTrue(new File(root, "cat.txt").delete());
		TestSupport.clickRow(TestSupport.detailList(activity), "cat.txt");
		TestSupport.clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "Dropbox Files/cat.txt").exists());
	}

	@Test
	public void sdCardUploadOnceLinkedPutsTheFileIntoSDCardFolder() throws Exception {
		AuthSession.storeKeys("key", "secret", RuntimeEnvironment.getApplication());
		Activity start = Start.launch();
		TestSupport.clickRow(drives(), "Dropbox");
		TestSupport.waitForRows(drives(), "All elements;");
		start.onBackPressed();
		uploadFromSDCard(start);
		TestSupport.clickDialogButton(AlertDialog.BUTTON_POSITIVE);
		File uploaded = new File(root, "SDCard/report.txt");
		TestSupport.waitFor(() -> uploaded.exists() && Arrays.equals(notes, Files.readAllBytes(uploaded.toPath())));
	}

	@Test
	public void sdCardUploadUnlinkedWarnsInSinglePane() throws Exception {
		uploadFromSDCard(Start.launch());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dropbox_message),
				Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(AuthSession.getmDBApi());
	}

	@Test
	@Config(qualifiers = "large")
	public void sdCardUploadUnlinkedStartsTheSignInInTwoPane() throws Exception {
		uploadFromSDCard(Start.launch());
		TestSupport.waitFor(() -> AuthSession.getmDBApi() != null && session().authenticationSuccessful());
		assertFalse(new File(root, "SDCard").exists());
	}

	/**
	 * Opens "All elements" of Dropbox, linked by stored keys, in the single-pane detail activity.
	 */
	private static FragmentActivity openDropbox() throws Exception {
		AuthSession.storeKeys("key", "secret", RuntimeEnvironment.getApplication());
		Activity start = Start.launch();
		TestSupport.clickRow(drives(), "Dropbox");
		TestSupport.waitForRows(drives(), "All elements;");
		TestSupport.clickRow(drives(), "All elements");
		return TestSupport.openStarted(start, Dropbox_FolderDetailActivity.class);
	}

	/**
	 * Opens the SD card's "All elements" from the drive list, long-clicks report.txt there and
	 * chooses Upload, then Dropbox.
	 */
	private void uploadFromSDCard(Activity start) throws Exception {
		Files.write(new File(Environment.getExternalStorageDirectory(), "report.txt").toPath(), notes);
		TestSupport.clickRow(drives(), "SD Card");
		TestSupport.clickRow(drives(), "All elements");
		// In two panes the SD listing appears in the start activity's own detail pane; in single
		// pane it appears in a newly started SDCard_FolderDetailActivity.
		FragmentActivity activity = FolderListActivity.mTwoPane ? (FragmentActivity) start
				: TestSupport.openStarted(start, SDCard_FolderDetailActivity.class);
		ListView list = TestSupport.detailList(activity);
		// Waits only for report.txt to be listed, whatever else external storage holds.
		TestSupport.waitFor(() -> TestSupport.rows(list).contains("report.txt;"));
		TestSupport.longClickRow(list, "report.txt");
		TestSupport.clickDialogItem("Upload");
		TestSupport.clickDialogItem("Dropbox");
	}

	private static AndroidAuthSession session() {
		return AuthSession.getmDBApi().getSession();
	}

	private static ListView drives() {
		// The drive list is reached through FolderListFragment's static listFragment, which holds
		// the current instance.
		return FolderListFragment.listFragment.getListView();
	}

	private static int icon(View row) {
		// The resource id of the drawable set on the row's icon, compared against R.drawable.file
		// and R.drawable.folder.
		return Shadows.shadowOf(((ImageView) row.findViewById(R.id.list_file_icont)).getDrawable()).getCreatedFromResId();
	}

}
