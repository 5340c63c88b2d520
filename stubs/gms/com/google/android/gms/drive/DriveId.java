/*
 * Stand-in for Google Play services' DriveId (com.google.android.gms.drive), which no registry here serves; see Drive. An id is
 * the item's path below the Drive folder, and toString gives the text decodeFromString reads.
 */
package com.google.android.gms.drive;

import java.io.File;

public class DriveId {

	private static final String PREFIX = "DriveId:";

	private final String path;

	private DriveId(String path) {
		this.path = path;
	}

	public static DriveId decodeFromString(String encoded) {
		if (encoded == null || !encoded.startsWith(PREFIX)) {
			throw new IllegalArgumentException("Invalid DriveId: " + encoded);
		}
		return new DriveId(encoded.substring(PREFIX.length()));
	}

	static DriveId of(File file) {
		return new DriveId(file.getAbsolutePath().substring(root().getAbsolutePath().length()));
	}

	static File root() {
		File root = new File(System.getProperty("googledrive.root",
				new File(System.getProperty("java.io.tmpdir"), "googledrive").getPath()));
		root.mkdirs();
		return root;
	}

	File file() {
		return new File(root(), path);
	}

	@Override
	public String toString() {
		return PREFIX + path;
	}
}
