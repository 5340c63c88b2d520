/*
 * Runs Google Drive queries and folder creation without blocking, and turns the returned metadata
 * into EntrySettings entries. The results are posted to GoogleDrive_FolderDetailFragment's static
 * handler, so that fragment must have created its handler before any callback fires. Paged listing
 * stores its state in the fragment's static mNextPageToken and mHasMore, which a folder's children
 * query or a search clears, since no further page of the listing belongs below its results.
 */
package com.belmedor.googledrive;

import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.belmedor.fileexplorer.ItemDetailFragment;
import com.belmedor.fileexplorer.io.FileManagement;
import com.belmedor.sendany.EntrySettings;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class GoogleDriverWorker {
	/**
	 * Handles one page of a paged query: the entries go to the handler as LIST, with arg1 1 when
	 * they are a next page, and mHasMore stays true only while the result carries a next-page token.
	 */
	private static final ResultCallback<DriveApi.MetadataBufferResult> metadataBufferCallback = new ResultCallback<DriveApi.MetadataBufferResult>() {
		@Override
		public void onResult(DriveApi.MetadataBufferResult result) {
			// On failure this only logs, so no message reaches the fragment and the list keeps its
			// old content.
			if (!result.getStatus().isSuccess()) {
				Log.i("Problem while retrieving files", "Error");
				return;
			}
			MetadataBuffer mResult = result.getMetadataBuffer();

			Log.i(" count", "" + mResult.getCount());
			// A query that was sent with a token asked for a next page.
			int nextPage = GoogleDrive_FolderDetailFragment.mNextPageToken != null ? 1 : 0;
			// Read before getEntries, which closes the buffer.
			GoogleDrive_FolderDetailFragment.mNextPageToken = result.getMetadataBuffer().getNextPageToken();
			ArrayList<EntrySettings> entries = getEntries(mResult);
			GoogleDrive_FolderDetailFragment.mHasMore = GoogleDrive_FolderDetailFragment.mNextPageToken != null;
			GoogleDrive_FolderDetailFragment.myHandler.obtainMessage(GoogleDrive_FolderDetailFragment.LIST,
					nextPage, 0, entries).sendToTarget();
		}
	};
	/**
	 * A successful folder creation sends FOLDER_CREATED, which makes the fragment reload its
	 * listing.
	 */
	static final ResultCallback<DriveFolder.DriveFolderResult> callback = new ResultCallback<DriveFolder.DriveFolderResult>() {
		@Override
		public void onResult(DriveFolder.DriveFolderResult result) {
			if (!result.getStatus().isSuccess()) {
				Log.i("error ", "Error while trying to create the folder");
				return;
			}
			GoogleDrive_FolderDetailFragment.myHandler.obtainMessage(ItemDetailFragment.FOLDER_CREATED)
					.sendToTarget();

		}
	};



	public static void retrieveNextPage(FragmentActivity activity, GoogleApiClient googleClient) {
		// Once the last page has cleared mHasMore, calls do nothing until something sets it true
		// again.
		if (GoogleDrive_FolderDetailFragment.mHasMore) {
			Query query = new Query.Builder().setPageToken(GoogleDrive_FolderDetailFragment.mNextPageToken)
					.build();
			  Drive.DriveApi.query(googleClient, query).setResultCallback(
					metadataBufferCallback);
			// No further page is asked for until this one has come back and set it again.
			GoogleDrive_FolderDetailFragment.mHasMore = false;

		}
	}


	public static void createFolder(String foldername, GoogleApiClient googleClient) {
		MetadataChangeSet changeset = new MetadataChangeSet.Builder()
				.setTitle(foldername).build();
		// The folder is always created in the Drive root, whatever folder is currently shown.
		Drive.DriveApi.getRootFolder(googleClient)
				.createFolder(googleClient, changeset)
				.setResultCallback(callback);
	}

	/**
	 * Handles a folder's children query or a search; the entries are posted to replace the list,
	 * and the paging fields are cleared.
	 */
	private static final ResultCallback<DriveApi.MetadataBufferResult> metadataResult = new ResultCallback<DriveApi.MetadataBufferResult>() {

		@Override
		public void onResult(DriveApi.MetadataBufferResult result) {
			if (!result.getStatus().isSuccess()) {
				Log.i("Error", "Problem while retrieving files");
				return;
			} else {
				GoogleDrive_FolderDetailFragment.mNextPageToken = null;
				GoogleDrive_FolderDetailFragment.mHasMore = false;
				ArrayList<EntrySettings> entries = getEntries(result
						.getMetadataBuffer());
				GoogleDrive_FolderDetailFragment.myHandler.obtainMessage(GoogleDrive_FolderDetailFragment.LIST, entries)
						.sendToTarget();
			}
		}
	};

	protected static ArrayList<EntrySettings> getEntries(
			MetadataBuffer mResult) {
		ArrayList<EntrySettings> entries = new ArrayList<EntrySettings>();
		for (int i = 0; i < mResult.getCount(); i++) {
			EntrySettings entry = new EntrySettings();
			Metadata metaData = mResult.get(i);
			// Null metadata entries are skipped, so the list can hold fewer entries than the
			// buffer count.
			if (metaData != null) {
				if (metaData.isFolder()) {
					entry.setDir(true);
				} else {
					entry.setDir(false);
				}
				entry.setEntrySize(metaData.getFileSize() + "");
				entry.setEntryName(metaData.getTitle());
				entry.setFileType(metaData.getMimeType());

				// The created date in milliseconds, as EntrySettings.getLastModified reads it.
				entry.setLastModified(metaData.getCreatedDate().getTime() + "");
				// This string is decoded again with DriveId.decodeFromString when the folder is
				// opened.
				entry.setId(metaData.getDriveId() + "");
				entry.setSource(metaData.getEmbedLink());
				entries.add(entry);
			}
		}
		// The buffer is closed here, so callers must not read entries from it afterwards.
		mResult.close();
		return entries;
	}

	public static void getFoldercontents(EntrySettings folderSelected) {
		Log.i("Seraching", "True" + folderSelected.getId());
		DriveId sFolderId = DriveId.decodeFromString(folderSelected.getId());
		DriveFolder folder = Drive.DriveApi.getFolder(
				GoogleDrive_FolderDetailFragment.googleClient, sFolderId);
		Query query = new Query.Builder().build();
		folder.queryChildren(
				GoogleDrive_FolderDetailFragment.googleClient, query).setResultCallback(metadataResult);
	}

	/**
	 * Downloads the file's contents into the SD card's "Google Drive Files" folder.
	 */
	public static void getFile(final EntrySettings item) {
		DriveId fileId = DriveId.decodeFromString(item.getId());
		Drive.DriveApi.getFile(GoogleDrive_FolderDetailFragment.googleClient, fileId)
				.open(GoogleDrive_FolderDetailFragment.googleClient, DriveFile.MODE_READ_ONLY, null)
				.setResultCallback(new ResultCallback<DriveApi.DriveContentsResult>() {

					@Override
					public void onResult(DriveApi.DriveContentsResult result) {
						if (!result.getStatus().isSuccess()) {
							Log.i("Error", "Problem while opening the file");
							return;
						}
						File outputFile = new File(FileManagement.getFolderOnSDCard("Google Drive Files"), item.getEntryName());
						try {
							copy(result.getDriveContents().getInputStream(), new FileOutputStream(outputFile));
						} catch (IOException e) {
							Log.i("Error", "Problem while downloading the file " + e.getMessage());
						}
					}
				});
	}

	/**
	 * Uploads the file into the Drive folder's root, under its own name.
	 */
	public static void uploadFile(final File fileToUpload, final GoogleApiClient googleClient) {
		Drive.DriveApi.newDriveContents(googleClient).setResultCallback(new ResultCallback<DriveApi.DriveContentsResult>() {

			@Override
			public void onResult(DriveApi.DriveContentsResult result) {
				if (!result.getStatus().isSuccess()) {
					Log.i("Error", "Problem while creating new contents");
					return;
				}
				try {
					copy(new FileInputStream(fileToUpload), result.getDriveContents().getOutputStream());
				} catch (IOException e) {
					Log.i("Error", "Problem while reading the file " + e.getMessage());
					return;
				}
				MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
						.setTitle(fileToUpload.getName()).build();
				Drive.DriveApi.getRootFolder(googleClient)
						.createFile(googleClient, changeSet, result.getDriveContents())
						.setResultCallback(new ResultCallback<DriveFolder.DriveFileResult>() {

							@Override
							public void onResult(DriveFolder.DriveFileResult result) {
								Log.i("upload", "success " + result.getStatus().isSuccess());
							}
						});
			}
		});
	}

	/**
	 * Lists the files whose title contains the term.
	 */
	public static void searchFiles(String term) {
		Query query = new Query.Builder()
				.addFilter(Filters.contains(SearchableField.TITLE, term)).build();
		Drive.DriveApi.query(GoogleDrive_FolderDetailFragment.googleClient, query)
				.setResultCallback(metadataResult);
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			in.close();
			out.close();
		}
	}

}
