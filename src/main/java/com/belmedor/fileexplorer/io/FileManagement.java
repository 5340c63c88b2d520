package com.belmedor.fileexplorer.io;

import android.os.Environment;

import java.io.File;

public class FileManagement {

	/**
	 * The folder of the given name on the external storage, made when it is missing.
	 */
	public static File getFolderOnSDCard(String name) {
		File folder = new File(Environment.getExternalStorageDirectory(), name);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		return folder;
	}
}
