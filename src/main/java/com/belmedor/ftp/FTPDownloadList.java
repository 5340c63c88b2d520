/*
 * Lists one remote directory, or searches it recursively by name, and turns each ftp4j FTPFile
 * into an EntrySettings. getFTPDirectoryList connects on a background thread, changes into path,
 * and dispatches on action through the FTPClient overload of getEntrySettings. It disconnects and
 * posts the list, or null, to FTP_FolderDetailFragment's handler. Every helper works through the
 * one client's current directory, so each step into a child directory is paired with a return to
 * the parent before listing goes on. The instance field and its accessors are not used by the
 * static methods.
 */
package com.belmedor.ftp;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.belmedor.fileexplorer.ItemDetailFragment;
import com.belmedor.sendany.EntrySettings;

import it.sauronsoftware.ftp4j.FTPAbortedException;
import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferException;
import it.sauronsoftware.ftp4j.FTPException;
import it.sauronsoftware.ftp4j.FTPFile;
import it.sauronsoftware.ftp4j.FTPIllegalReplyException;
import it.sauronsoftware.ftp4j.FTPListParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class FTPDownloadList {
	private ArrayList<EntrySettings> result;

	/**
	 * Lists path on the server and posts the resulting list as SET_LIST to the detail fragment;
	 * on any failure null is posted in its place, so that the fragment still closes its dialog.
	 */
	public static void getFTPDirectoryList(final String path,
			final FTPAuth ftpAuth, final Context context, final int action,
			final String searchItem) {
		new AsyncTask<Void, String, String>() {

			@Override
			protected String doInBackground(Void... params) {
				FTPClient f = new FTPClient();
				// Stays null when connecting, login or changeDirectory fails, and is posted as
				// null.
				ArrayList<EntrySettings> FTPresult = null;
				try {
					// Security must be set before connect, as in FTP.Login.
					f.setSecurity(ftpAuth.getSecurity(context));
					f.connect(ftpAuth.getServer());
					f.login(ftpAuth.getUsername(), ftpAuth.getPassword());
					// list() lists the current directory, so this change is what makes the listing
					// cover path.
					f.changeDirectory(path);
					FTPresult = getEntrySettings(f,
							path, action, searchItem);

				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (FTPIllegalReplyException e) {
					e.printStackTrace();
				} catch (FTPException e) {
					e.printStackTrace();
				} finally {
					try {
						f.disconnect(true);
					} catch (IllegalStateException e) {
						// not connected, as when connect failed: nothing to close
					} catch (IOException e) {
						
						e.printStackTrace();
						e.printStackTrace();
					} catch (FTPIllegalReplyException e) {
						e.printStackTrace();
					} catch (FTPException e) {
						e.printStackTrace();
					}
				}
				// Posted from the background thread; sendToTarget queues the message, and the
				// handler's own thread handles it.
				FTP_FolderDetailFragment.myHandler.obtainMessage(FTP_FolderDetailFragment.SET_LIST,
						FTPresult).sendToTarget();
				// Only logged by onPostExecute.
				return "done";
			}

			@Override
			protected void onPostExecute(String result) {
				Log.i("Result", result);
			}

		}.execute(null, null, null);

	}

	protected void setResult(ArrayList<EntrySettings> result) {
		this.result = result;
	}

	public ArrayList<EntrySettings> getResult() {
		return result;
	}

	/**
	 * GET_FULL_LIST lists path only, GET_SEARCHED_LIST searches it recursively; any other action or a
	 * listing failure returns null.
	 */
	public static ArrayList<EntrySettings> getEntrySettings(FTPClient f,
			String path, final int action, final String searchItem)
			throws IOException {
		// Action codes come from ItemDetailFragment. FTP and transfer errors are caught here and
		// lead to null, while an IOException goes up to the caller's catch.
		switch (action) {
		case ItemDetailFragment.GET_FULL_LIST:
			try {
				return getFullListEntrySettings(f, path);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (FTPIllegalReplyException e) {
				e.printStackTrace();
			} catch (FTPException e) {
				e.printStackTrace();
			} catch (FTPDataTransferException e) {
				e.printStackTrace();
			} catch (FTPAbortedException e) {
				e.printStackTrace();
			} catch (FTPListParseException e) {
				e.printStackTrace();
			}
			// Falls through to the null return after a caught failure.
			break;
		case ItemDetailFragment.GET_SEARCHED_LIST:
			try {
				return getSearchedEntrySettings(f, path, searchItem);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (FTPIllegalReplyException e) {
				e.printStackTrace();
			} catch (FTPException e) {
				e.printStackTrace();
			} catch (FTPDataTransferException e) {
				e.printStackTrace();
			} catch (FTPAbortedException e) {
				e.printStackTrace();
			} catch (FTPListParseException e) {
				e.printStackTrace();
			}
			break;
		}
		return null;
	}

	/**
	 * Matches case-insensitive substrings, so "Rep" matches "report.txt". A matching directory is
	 * added and is also searched. Entries that are neither directory nor file are neither added
	 * nor entered. searchItem must be non-null.
	 */
	private static ArrayList<EntrySettings> getSearchedEntrySettings(
			FTPClient f, String path, String searchItem)
			throws IllegalStateException, IOException,
			FTPIllegalReplyException, FTPException, FTPDataTransferException,
			FTPAbortedException, FTPListParseException {
		ArrayList<EntrySettings> entrySettingsArray = new ArrayList<EntrySettings>();
		FTPFile dirContents[];
			dirContents = f.list();
			for (FTPFile aDirContent : dirContents) {

				if (aDirContent.getName().toLowerCase(Locale.getDefault())
						.contains(searchItem.toLowerCase())) {
					if (aDirContent.getType() == FTPFile.TYPE_DIRECTORY) {
						entrySettingsArray.add(getEntrySettings(aDirContent,
								true, f));
					} else if (aDirContent.getType() == FTPFile.TYPE_FILE) {
						entrySettingsArray.add(getEntrySettings(aDirContent,
								false, f));
					}
				}
				if (aDirContent.getType() == FTPFile.TYPE_DIRECTORY) {
					// The parent is saved so that, after the recursive call lists the child as the
					// current directory, the loop returns to it. In /a with child b this enters
					// /a/b, searches it, then goes back to /a.
					String temp = f.currentDirectory();
					String subdirectory = temp + "/" + aDirContent.getName();
					f.changeDirectory(subdirectory);
					entrySettingsArray.addAll(getSearchedEntrySettings(f,
							f.currentDirectory() + "/" + aDirContent.getName(),
							searchItem));
					f.changeDirectory(temp);
				}
			}
		return entrySettingsArray;

	}

	/**
	 * Lists one level only, and entries that are neither directory nor file are skipped.
	 */
	private static ArrayList<EntrySettings> getFullListEntrySettings(
			FTPClient f, String path) throws IOException,
			IllegalStateException, FTPIllegalReplyException, FTPException,
			FTPDataTransferException, FTPAbortedException,
			FTPListParseException {
		FTPFile dirContents[];
		ArrayList<EntrySettings> entrySettingsArray = new ArrayList<EntrySettings>();

		dirContents = f.list();
		for (FTPFile aDirContent : dirContents) {
			if (aDirContent.getType() == FTPFile.TYPE_DIRECTORY) {
				entrySettingsArray.add(getEntrySettings(aDirContent, true,
						f));
			} else if (aDirContent.getType() == FTPFile.TYPE_FILE) {
				entrySettingsArray.add(getEntrySettings(aDirContent, false,
						f));
			}
		}

		return entrySettingsArray;

	}

	/**
	 * For a directory, counts its children by entering it and listing it, then steps back up.
	 * filePath is read only after that return, so it is the directory that holds the entry.
	 */
	public static EntrySettings getEntrySettings(FTPFile dirContents,
			boolean isDir, FTPClient f) throws IllegalStateException,
			IOException, FTPIllegalReplyException, FTPException,
			FTPDataTransferException, FTPAbortedException,
			FTPListParseException {
		EntrySettings entry = new EntrySettings();
		if (isDir) {
			entry.setDir(true);
			f.changeDirectory(f.currentDirectory() + "/" + dirContents.getName());
			if(f!=null){
			FTPFile[] files = f.list();
				if (files != null) {
					// Counts every listed entry, of any type.
					entry.setChildernCount(files.length);
				} else {
					entry.setChildernCount(0);
				}
			}
			f.changeDirectoryUp();

		} else {
			entry.setDir(false);
		}
		entry.setEntryName(dirContents.getName());
		entry.setFilePath(f.currentDirectory());
		// Both values are stored as strings, the date as epoch milliseconds.
		entry.setLastModified(String.valueOf(dirContents.getModifiedDate().getTime()));
		entry.setEntrySize(String.valueOf(dirContents.getSize()));
		return entry;
	}

}
