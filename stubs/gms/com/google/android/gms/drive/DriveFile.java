/*
 * Stand-in for Google Play services' DriveFile (com.google.android.gms.drive), which no registry here serves; see DriveApi.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.io.File;
import java.util.concurrent.Callable;

public class DriveFile {

	public static final int MODE_READ_ONLY = 268435456;

	public interface DownloadProgressListener {
		void onProgress(long bytesDownloaded, long bytesExpected);
	}

	private final File file;

	DriveFile(File file) {
		this.file = file;
	}

	/**
	 * Mode and listener are ignored here, unlike Play services, which honours the mode and reports
	 * download progress.
	 */
	public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode,
			DownloadProgressListener listener) {
		return new PendingResult<DriveApi.DriveContentsResult>(new Callable<DriveApi.DriveContentsResult>() {
			@Override
			public DriveApi.DriveContentsResult call() {
				return new DriveApi.DriveContentsResult(file.isFile() ? new DriveContents(file) : null);
			}
		});
	}
}
