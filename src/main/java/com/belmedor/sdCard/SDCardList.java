/*
 * Builds the list of EntrySettings for one folder of local storage and hands it to
 * SD_Card_FolderDetailFragment's static handler as a SET_LIST message. run chooses by action
 * between a flat, name-sorted listing of the folder and a depth-first search of the whole tree
 * below it. getEndings turns the category label into the name endings to keep, and matches applies
 * them to each file. Folders pass every category filter. The message is sent from whatever thread
 * runs this Runnable, and it is sent even when the list is empty.
 */
package com.belmedor.sdCard;

import android.app.Activity;

import com.belmedor.fileexplorer.ItemDetailFragment;
import com.belmedor.fileexplorer.R;
import com.belmedor.sendany.EntrySettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

/**
 * Lists a folder of the SD card (GET_FULL_LIST) or searches the tree below it (GET_SEARCHED_LIST),
 * keeping the entries of the chosen category, and posts the list to SD_Card_FolderDetailFragment's
 * handler as SET_LIST.
 */
public class SDCardList implements Runnable {

	/**
	 * Endings are lowercase and include the dot, because matches lowercases the file name before
	 * it compares: "Photo.JPG" becomes "photo.jpg", which matches ".jpg".
	 */
	private static final String[] MUSIC = { ".mp3", ".wav", ".m4a", ".wma", ".amr", ".aac" };
	private static final String[] VIDEO = { ".mp4", ".mov", ".avi", ".mpeg", ".3gp" };
	private static final String[] PDF = { ".pdf" };
	private static final String[] IMAGE = { ".jpg", ".png", ".bmp", ".jpeg" };
	private static final String[] OFFICE = { ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx" };

	private Activity activity;
	private String path;
	/**
	 * A category label, compared in getEndings against the app's string resources; null or any
	 * other label applies no filter.
	 */
	private String itemId;
	/**
	 * Only ItemDetailFragment.GET_SEARCHED_LIST selects the recursive search; every other value
	 * gives the flat listing of path.
	 */
	private int action;
	/**
	 * Read only by search, where it is lowercased, so it must not be null when action is
	 * GET_SEARCHED_LIST.
	 */
	private String searchItem;

	public SDCardList(Activity activity, String path, String itemId, int action, String searchItem) {
		this.activity = activity;
		this.path = path;
		this.itemId = itemId;
		this.action = action;
		this.searchItem = searchItem;
	}

	@Override
	public void run() {
		ArrayList<EntrySettings> entries = new ArrayList<EntrySettings>();
		String[] endings = getEndings();
		// The search visits entries in pre-order, with each folder's children sorted by name.
		// Searching "cat" from a folder holding cat.jpg and Old (which holds cat-old.png and Cats)
		// yields cat.jpg, cat-old.png, Cats.
		if (action == ItemDetailFragment.GET_SEARCHED_LIST) {
			search(new File(path), endings, entries);
		} else {
			for (File file : listSorted(new File(path))) {
				if (matches(file, endings)) {
					entries.add(getEntrySettings(file));
				}
			}
		}
		// The list is posted as the message's obj, so the handler receives the entries without
		// copying them.
		SD_Card_FolderDetailFragment.myHandler.obtainMessage(SD_Card_FolderDetailFragment.SET_LIST, entries).sendToTarget();
	}

	private void search(File folder, String[] endings, ArrayList<EntrySettings> entries) {
		for (File file : listSorted(folder)) {
			// The match is a case-insensitive substring test, so the term "CAT" matches
			// "cat-old.png" and "Cats". The category filter must also pass, and for folders it
			// always does.
			if (file.getName().toLowerCase(Locale.getDefault()).contains(searchItem.toLowerCase(Locale.getDefault()))
					&& matches(file, endings)) {
				entries.add(getEntrySettings(file));
			}
			// Recurses into every subfolder whether or not its own name matched, so matches nested
			// under non-matching folders are still found.
			if (file.isDirectory()) {
				search(file, endings, entries);
			}
		}
	}

	/**
	 * The name endings of the chosen category, or null for "All elements".
	 */
	private String[] getEndings() {
		if (itemId == null) {
			return null;
		} else if (itemId.equals(activity.getResources().getString(R.string.music))) {
			return MUSIC;
		} else if (itemId.equals(activity.getResources().getString(R.string.image))) {
			return IMAGE;
		} else if (itemId.equals(activity.getResources().getString(R.string.pdf))) {
			return PDF;
		} else if (itemId.equals(activity.getResources().getString(R.string.video))) {
			return VIDEO;
		} else if (itemId.equals(activity.getResources().getString(R.string.office))) {
			return OFFICE;
		}
		// Any label that is not one of the five categories, such as the all-elements row, ends up
		// here and applies no filter.
		return null;
	}

	/**
	 * Folders always match, so the user can walk into them; files match by their name ending.
	 */
	private static boolean matches(File file, String[] endings) {
		if (endings == null || file.isDirectory()) {
			return true;
		}
		// Lowercasing with Locale.US keeps the comparison independent of the device locale; a
		// Turkish locale, for instance, would turn "I" into a dotless i.
		String name = file.getName().toLowerCase(Locale.US);
		for (String ending : endings) {
			if (name.endsWith(ending)) {
				return true;
			}
		}
		return false;
	}

	private static File[] listSorted(File folder) {
		File[] files = folder.listFiles();
		// listFiles gives null when the path is not a readable directory. The empty array lets
		// both callers loop without a check, so such a folder yields no entries.
		if (files == null) {
			return new File[0];
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// Case-insensitive order puts "cat.txt", "Music", "notes.txt", "Photos" in that
				// sequence, instead of putting capitals first.
				return a.getName().compareToIgnoreCase(b.getName());
			}
		});
		return files;
	}

	private static EntrySettings getEntrySettings(File file) {
		EntrySettings entry = new EntrySettings();
		entry.setEntryName(file.getName());
		entry.setFilePath(file.getAbsolutePath());
		entry.setDir(file.isDirectory());
		if (file.isDirectory()) {
			// A folder whose contents cannot be listed reports 0 children instead of failing.
			String[] children = file.list();
			entry.setChildernCount(children == null ? 0 : children.length);
		}
		// Size and modification time are stored as decimal strings, in bytes and in milliseconds
		// since the epoch.
		entry.setEntrySize(String.valueOf(file.length()));
		entry.setLastModified(String.valueOf(file.lastModified()));
		return entry;
	}
}
