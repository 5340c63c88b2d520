/*
 * Stand-in for Google Play services' Metadata (com.google.android.gms.drive), which no registry here serves; see DriveApi. It
 * describes a file or folder of the Drive folder on this machine.
 */
package com.google.android.gms.drive;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Date;

public class Metadata {

	private final File file;

	Metadata(File file) {
		this.file = file;
	}

	public boolean isFolder() {
		return file.isDirectory();
	}

	public long getFileSize() {
		return file.isDirectory() ? 0 : file.length();
	}

	public String getTitle() {
		return file.getName();
	}

	public String getMimeType() {
		return file.isDirectory() ? "application/vnd.google-apps.folder"
				: URLConnection.guessContentTypeFromName(file.getName());
	}

	public Date getCreatedDate() {
		try {
			return new Date(Files.readAttributes(file.toPath(), BasicFileAttributes.class).creationTime().toMillis());
		} catch (IOException e) {
			return new Date(file.lastModified());
		}
	}

	public DriveId getDriveId() {
		return DriveId.of(file);
	}

	public String getEmbedLink() {
		return file.isDirectory() ? null : file.toURI().toString();
	}
}
