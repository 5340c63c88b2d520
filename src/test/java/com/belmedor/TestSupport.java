package com.belmedor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import com.belmedor.fileexplorer.FolderListActivity;
import com.belmedor.fileexplorer.FolderListFragment;
import com.belmedor.fileexplorer.ItemDetailFragment;
import com.belmedor.fileexplorer.R;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/**
 * Shared by the tests: clears the app's static state, which outlives a test, and drives the app
 * as a user does.
 */
public class TestSupport {

	/**
	 * Clears the static state that the app keeps across screens, so each test starts as a new
	 * run of the app does.
	 */
	public static void resetApp() throws Exception {
		FolderListActivity.mTwoPane = false;
		FolderListFragment.mGoogleApiClient = null;
		setStatic(FolderListFragment.class, "oneSession", null);
		setStatic(com.belmedor.dropbox.AuthSession.class, "mDBApi", null);
		com.belmedor.oneDrive.OneDrive_FolderDetailFragment.setClient(null);
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		java.lang.reflect.Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/**
	 * Runs the main thread's queued work until the condition holds, letting background work go
	 * on meanwhile; fails after ten seconds.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("waited ten seconds in vain");
	}

	private static String name(Object item) {
		return item instanceof com.belmedor.List.Elements ? ((com.belmedor.List.Elements) item).getElement()
				: ((com.belmedor.sendany.EntrySettings) item).getEntryName();
	}

	/**
	 * The names the list's rows show, each followed by ";"; empty while it has no adapter.
	 */
	public static String rows(ListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			names.append(name(list.getAdapter().getItem(i))).append(';');
		}
		return names.toString();
	}

	/**
	 * Waits until the list shows exactly these rows (as rows gives them).
	 */
	public static void waitForRows(ListView list, String rows) throws Exception {
		try {
			waitFor(() -> rows.equals(rows(list)));
		} catch (AssertionError e) {
			assertEquals(rows, rows(list));
		}
	}

	private static int position(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(name(list.getAdapter().getItem(i)))) {
				return i;
			}
		}
		fail("no row " + name);
		return -1;
	}

	/**
	 * Clicks the row of the list whose item's text is the given name.
	 */
	public static void clickRow(ListView list, String name) {
		int i = position(list, name);
		list.performItemClick(null, i, i);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Long-clicks the row of the given name; answers whether the list took the long click.
	 */
	public static boolean longClickRow(ListView list, String name) {
		int i = position(list, name);
		boolean taken = list.getOnItemLongClickListener().onItemLongClick(list, null, i, i);
		ShadowLooper.idleMainLooper();
		return taken;
	}

	/**
	 * The list of the folder view in the activity's detail container.
	 */
	public static ListView detailList(FragmentActivity activity) {
		return ((ItemDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.folder_detail_container))
				.getMyList();
	}

	/**
	 * Starts the activity that the given one asked to start, as the system would.
	 */
	public static <T extends Activity> T openStarted(Activity from, Class<T> type) {
		Intent started = Shadows.shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity was started", started);
		T activity = Robolectric.buildActivity(type, started).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/**
	 * Submits the term in the search view of the activity's action bar.
	 */
	public static void search(Activity activity, String term) {
		android.view.MenuItem item = Shadows.shadowOf(activity).getOptionsMenu().findItem(R.id.searchFile);
		item.expandActionView();
		((SearchView) item.getActionView()).setQuery(term, true);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Chooses the add-folder action and creates a folder of the given name in its dialog.
	 */
	public static void makeFolder(Activity activity, String name) {
		Shadows.shadowOf(activity).clickMenuItem(R.id.addFolder);
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.foldername)).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Clicks the given button (AlertDialog.BUTTON_POSITIVE, say) of the dialog shown last.
	 */
	public static void clickDialogButton(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Clicks the item of the given label in the list dialog shown last.
	 */
	public static void clickDialogItem(String label) {
		ShadowLooper.idleMainLooper();
		ShadowAlertDialog dialog = Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		int item = java.util.Arrays.asList(dialog.getItems()).indexOf(label);
		if (item < 0) {
			fail("no item " + label);
		}
		dialog.clickOnItem(item);
		ShadowLooper.idleMainLooper();
	}
}
