/*
 * Robolectric tests, with native graphics so that images really decode, run the SD card browser
 * against the emulated external storage. setUp fills it with a Music tree, one file each of PDF,
 * video, Word and text, and an empty folder. The helpers open and openCategory walk from launch
 * through "SD Card" to a category and take the detail activity that was started; the drives field
 * keeps the start activity, so one test can open several categories from a single launch. Tests
 * check row text, Back navigation, category filters, search, folder creation, viewer lookup,
 * long-click actions and image thumbnails.
 */
package com.belmedor.sdCard;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belmedor.TestSupport;
import com.belmedor.fileexplorer.FolderListActivity;
import com.belmedor.fileexplorer.FolderListFragment;
import com.belmedor.fileexplorer.R;
import com.belmedor.fileexplorer.Start;
import com.belmedor.fileexplorer.StartFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SDCardTest {

	/**
	 * The emulated external storage directory, which every written file is placed under.
	 */
	private File storage;
	/**
	 * Null until open runs; eachCategoryShowsFoldersAndOnlyItsKindOfFile relies on that to launch
	 * only once.
	 */
	private Activity drives;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetApp();
		storage = Environment.getExternalStorageDirectory();
		write("Music/Rock/Song.MP3", "la");
		write("Music/notes.txt", "n");
		write("report.pdf", "%PDF");
		write("clip.mp4", "v");
		write("letter.docx", "d");
		write("readme.txt", "hello");
		// An empty folder, which appears in every category because folders are listed regardless
		// of file type.
		new File(storage, "Empty").mkdirs();
	}

	private File write(String name, String text) throws Exception {
		File file = new File(storage, name);
		// Parent folders are created first, so nested names such as "Music/Rock/Song.MP3" can be
		// written.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// UTF-8 bytes of ASCII text, so "hello" is exactly 5 bytes.
		out.write(text.getBytes("UTF-8"));
		out.close();
		return file;
	}

	/**
	 * From the app's start, chooses the SD card and the category, as a phone shows it.
	 */
	private SDCard_FolderDetailActivity open(String category) throws Exception {
		drives = Start.launch();
		TestSupport.clickRow(FolderListFragment.listFragment.getListView(), "SD Card");
		return openCategory(category);
	}

	private SDCard_FolderDetailActivity openCategory(String category) throws Exception {
		TestSupport.clickRow(FolderListFragment.listFragment.getListView(), category);
		return TestSupport.openStarted(drives, SDCard_FolderDetailActivity.class);
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.myList);
	}

	private static TextView text(android.view.View row, int id) {
		return (TextView) row.findViewById(id);
	}

	@Test
	public void allElementsListsTheStorageAndWalksItsFolders() throws Exception {
		SDCard_FolderDetailActivity activity = open("All elements");
		// Folders and files are mixed in one list ordered by name regardless of case, e.g.
		// clip.mp4 before Empty before letter.docx.
		TestSupport.waitForRows(list(activity), "clip.mp4;Empty;letter.docx;Music;readme.txt;report.pdf;");
		ListView list = list(activity);
		// Position 4 of that order is readme.txt.
		android.view.View row = list.getAdapter().getView(4, null, list);
		assertEquals("readme.txt", text(row, R.id.title).getText().toString());
		assertEquals(" 5.00 Byte", text(row, R.id.duration).getText().toString());
		assertEquals(new SimpleDateFormat("d.M.yyyy/H:m").format(new Date(new File(storage, "readme.txt").lastModified())),
				text(row, R.id.lastChanged).getText().toString());
		// The readme row is passed back as convertView, so the adapter must rebind it for Music:
		// "2 entries" (notes.txt and Rock) and an empty date in place of readme's.
		row = list.getAdapter().getView(3, row, list);
		assertEquals("2 entries", text(row, R.id.duration).getText().toString());
		assertEquals("", text(row, R.id.lastChanged).getText().toString());

		TestSupport.clickRow(list, "Music");
		TestSupport.waitForRows(list(activity), "notes.txt;Rock;");
		// The first Back returns from Music to the storage root; the second at the root starts
		// FolderListActivity and finishes this one.
		activity.onBackPressed();
		TestSupport.waitForRows(list(activity), "clip.mp4;Empty;letter.docx;Music;readme.txt;report.pdf;");
		activity.onBackPressed();
		TestSupport.waitFor(() -> {
			Intent started = shadowOf(activity).getNextStartedActivity();
			return started != null && started.getComponent().getClassName().equals(FolderListActivity.class.getName());
		});
		assertTrue(activity.isFinishing());
	}

	@Test
	@Config(qualifiers = "large")
	public void onALargeScreenTheListShowsInTheDetailPaneAndBackLeavesToTheStartPane() throws Exception {
		FolderListActivity activity = (FolderListActivity) Start.launch();
		TestSupport.clickRow(FolderListFragment.listFragment.getListView(), "SD Card");
		TestSupport.clickRow(FolderListFragment.listFragment.getListView(), "All elements");
		// In two-pane mode the SD card fragment fills the detail container instead of a new
		// activity starting.
		TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.folder_detail_container) instanceof SD_Card_FolderDetailFragment);
		TestSupport.waitForRows(list(activity), "clip.mp4;Empty;letter.docx;Music;readme.txt;report.pdf;");
		activity.onBackPressed();
		TestSupport.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.folder_detail_container) instanceof StartFragment);
		// After Back the drive list again holds its five drives.
		assertEquals(5, FolderListFragment.listFragment.getListAdapter().getCount());
	}

	@Test
	public void eachCategoryShowsFoldersAndOnlyItsKindOfFile() throws Exception {
		// The upper-case extension .JPG must still count as an image.
		write("photo.JPG", "not really an image");
		write("tune.wav", "w");
		write("sheet.xlsx", "x");
		// Each category keeps the Empty and Music folders but only matching top-level files, so
		// Song.MP3 inside Music/Rock does not appear under Music.
		String[][] expected = {
				{ "Music", "Empty;Music;tune.wav;" },
				{ "Image", "Empty;Music;photo.JPG;" },
				{ "PDF", "Empty;Music;report.pdf;" },
				{ "Video", "clip.mp4;Empty;Music;" },
				{ "Office", "Empty;letter.docx;Music;sheet.xlsx;" } };
		for (String[] category : expected) {
			// The first pass launches the app; later passes click the next category in the list
			// already showing.
			TestSupport.waitForRows(list(drives == null ? open(category[0]) : openCategory(category[0])), category[1]);
		}
	}

	@Test
	public void searchListsTheMatchesBelowTheCurrentFolderIgnoringCase() throws Exception {
		// This match lies outside Music, so searching from Music must not find it.
		write("song list.txt", "outside");
		write("Music/Songs/old.txt", "o");
		SDCard_FolderDetailActivity activity = open("All elements");
		TestSupport.clickRow(list(activity), "Music");
		TestSupport.waitForRows(list(activity), "notes.txt;Rock;Songs;");
		TestSupport.search(activity, "sOng");
		// "sOng" matches Song.MP3 in Rock and the Songs folder, but not old.txt inside Songs.
		TestSupport.waitForRows(list(activity), "Song.MP3;Songs;");
	}

	@Test
	public void newFolderMakesTheFolderAndListsIt() throws Exception {
		SDCard_FolderDetailActivity activity = open("All elements");
		TestSupport.makeFolder(activity, "Holiday");
		TestSupport.waitForRows(list(activity), "clip.mp4;Empty;Holiday;letter.docx;Music;readme.txt;report.pdf;");
		assertTrue(new File(storage, "Holiday").isDirectory());
	}

	@Test
	public void aFileClickOpensItInAViewerOrSaysThereIsNone() throws Exception {
		SDCard_FolderDetailActivity activity = open("All elements");
		TestSupport.clickRow(list(activity), "readme.txt");
		// With no activity able to view the file, a toast appears and no activity is started.
		assertEquals("no appropriate app", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());

		// A made-up viewer accepting ACTION_VIEW of text/plain file URIs is registered, so the
		// second click finds an activity to start.
		ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.View");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("file");
		filter.addDataType("text/plain");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewer);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewer, filter);
		TestSupport.clickRow(list(activity), "readme.txt");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(new File(storage, "readme.txt").getAbsolutePath(), started.getData().getPath());
		assertEquals("text/plain", started.getType());
	}

	private static void longClick(Activity activity, String name, String choice) {
		assertTrue(TestSupport.longClickRow(list(activity), name));
		TestSupport.clickDialogItem(choice);
	}

	@Test
	public void aLongClickDeletesSendsOrOffersTheDrivesToUploadTo() throws Exception {
		SDCard_FolderDetailActivity activity = open("All elements");
		ListView list = list(activity);
		// Position 1 is the Empty folder; its long click returns false, so folders offer no menu.
		assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1));

		longClick(activity, "readme.txt", "Delete");
		// Deleting removes the file from disk and the list is read again without it.
		TestSupport.waitForRows(list(activity), "clip.mp4;Empty;letter.docx;Music;report.pdf;");
		assertFalse(new File(storage, "readme.txt").exists());

		longClick(activity, "report.pdf", "Send to");
		// "Send to" wraps an ACTION_SEND intent, carrying the file as EXTRA_STREAM, in a chooser.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(new File(storage, "report.pdf").getAbsolutePath(),
				((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

		longClick(activity, "clip.mp4", "Upload");
		// The upload dialog offers the four remote drives, with SD Card left out.
		assertArrayEquals(new CharSequence[] { "Dropbox", "OneDrive", "Google Drive", "FTP" },
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
	}

	@Test
	public void anImageRowShowsItsThumbnail() throws Exception {
		// A 400×300 PNG, so the thumbnail size check shows both sides halved and the aspect ratio
		// kept.
		Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(new File(storage, "photo.png"));
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// A .png whose content cannot be decoded, listed first as broken.png.
		write("broken.png", "no image");
		SDCard_FolderDetailActivity activity = open("Image");
		TestSupport.waitForRows(list(activity), "broken.png;Empty;Music;photo.png;");
		ListView list = list(activity);
		ImageView thumbnail = (ImageView) list.getAdapter().getView(3, null, list).findViewById(R.id.list_file_icont);
		Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
		// The thumbnail for photo.png at position 3 is 200×150.
		assertEquals(200, shown.getWidth());
		assertEquals(150, shown.getHeight());
		// The undecodable broken.png at position 0 falls back to the foto drawable, compared pixel
		// by pixel with sameAs.
		ImageView placeholder = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.list_file_icont);
		Bitmap foto = ((BitmapDrawable) activity.getResources().getDrawable(R.drawable.foto)).getBitmap();
		assertTrue(((BitmapDrawable) placeholder.getDrawable()).getBitmap().sameAs(foto));
	}
}
