/*
 * Stand-in for Google Play services' DriveApi (com.google.android.gms.drive), which no registry here serves, and whose
 * server can't be had. Each call does its file work for real in the Drive folder on this machine
 * (see Drive): a query answers every file and folder below the root that its filters let through,
 * in pages of as many items as the system property "googledrive.pagesize" says (all in one page by
 * default); a page's token is the index of its first item.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.query.Query;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class DriveApi {

	public static class MetadataBufferResult {

		private final MetadataBuffer metadataBuffer;

		MetadataBufferResult(MetadataBuffer metadataBuffer) {
			this.metadataBuffer = metadataBuffer;
		}

		public Status getStatus() {
			return new Status(metadataBuffer != null);
		}

		public MetadataBuffer getMetadataBuffer() {
			return metadataBuffer;
		}
	}

	public static class DriveContentsResult {

		private final DriveContents driveContents;

		DriveContentsResult(DriveContents driveContents) {
			this.driveContents = driveContents;
		}

		public Status getStatus() {
			return new Status(driveContents != null);
		}

		public DriveContents getDriveContents() {
			return driveContents;
		}
	}

	public PendingResult<MetadataBufferResult> query(GoogleApiClient client, final Query query) {
		return new PendingResult<MetadataBufferResult>(new Callable<MetadataBufferResult>() {
			@Override
			public MetadataBufferResult call() {
				List<Metadata> found = new ArrayList<Metadata>();
				collect(DriveId.root(), query, found, true);
				int first = query.getPageToken() == null ? 0 : Integer.parseInt(query.getPageToken());
				int end = Math.min(found.size(), first + Integer.getInteger("googledrive.pagesize", found.size()));
				return new MetadataBufferResult(new MetadataBuffer(new ArrayList<Metadata>(found.subList(first, end)),
						end < found.size() ? String.valueOf(end) : null));
			}
		});
	}

	public DriveFolder getRootFolder(GoogleApiClient client) {
		return new DriveFolder(DriveId.root());
	}

	public DriveFolder getFolder(GoogleApiClient client, DriveId driveId) {
		return new DriveFolder(driveId.file());
	}

	public DriveFile getFile(GoogleApiClient client, DriveId driveId) {
		return new DriveFile(driveId.file());
	}

	/**
	 * New, empty contents, for DriveFolder.createFile.
	 */
	public PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client) {
		return new PendingResult<DriveContentsResult>(new Callable<DriveContentsResult>() {
			@Override
			public DriveContentsResult call() throws Exception {
				return new DriveContentsResult(new DriveContents(File.createTempFile("drive", ".contents")));
			}
		});
	}

	static void collect(File folder, Query query, List<Metadata> found, boolean deep) {
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (File file : files) {
			Metadata metadata = new Metadata(file);
			if (query.matches(metadata)) {
				found.add(metadata);
			}
			if (deep && file.isDirectory()) {
				collect(file, query, found, true);
			}
		}
	}
}
