/*
 * Stand-in for Google Play services' DriveFolder (com.google.android.gms.drive), which no registry here serves; see DriveApi.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.query.Query;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class DriveFolder {

	public static class DriveFolderResult {

		private final boolean success;

		DriveFolderResult(boolean success) {
			this.success = success;
		}

		public Status getStatus() {
			return new Status(success);
		}
	}

	public static class DriveFileResult {

		private final boolean success;

		DriveFileResult(boolean success) {
			this.success = success;
		}

		public Status getStatus() {
			return new Status(success);
		}
	}

	private final File folder;

	DriveFolder(File folder) {
		this.folder = folder;
	}

	/**
	 * Fails when the folder already holds an item of that title.
	 */
	public PendingResult<DriveFolderResult> createFolder(GoogleApiClient client, final MetadataChangeSet changeSet) {
		return new PendingResult<DriveFolderResult>(new Callable<DriveFolderResult>() {
			@Override
			public DriveFolderResult call() {
				return new DriveFolderResult(new File(folder, changeSet.title).mkdir());
			}
		});
	}

	/**
	 * The folder's own items that the query lets through, in one page.
	 */
	public PendingResult<DriveApi.MetadataBufferResult> queryChildren(GoogleApiClient client, final Query query) {
		return new PendingResult<DriveApi.MetadataBufferResult>(new Callable<DriveApi.MetadataBufferResult>() {
			@Override
			public DriveApi.MetadataBufferResult call() {
				if (!folder.isDirectory()) {
					return new DriveApi.MetadataBufferResult(null);
				}
				List<Metadata> found = new ArrayList<Metadata>();
				DriveApi.collect(folder, query, found, false);
				return new DriveApi.MetadataBufferResult(new MetadataBuffer(found, null));
			}
		});
	}

	/**
	 * Stores the contents as a file of the change set's title in this folder, replacing one there.
	 */
	public PendingResult<DriveFileResult> createFile(GoogleApiClient client, final MetadataChangeSet changeSet,
			final DriveContents contents) {
		return new PendingResult<DriveFileResult>(new Callable<DriveFileResult>() {
			@Override
			public DriveFileResult call() throws Exception {
				Files.move(contents.file.toPath(), new File(folder, changeSet.title).toPath(),
						StandardCopyOption.REPLACE_EXISTING);
				return new DriveFileResult(true);
			}
		});
	}
}
