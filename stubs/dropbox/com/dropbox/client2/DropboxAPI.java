/*
 * Stand-in for the Dropbox SDK's DropboxAPI (com.dropbox.client2), which no registry here serves,
 * and whose server can't be had. The Dropbox files live in a folder on this machine, named by the
 * system property "dropbox.root" (by default "dropbox" under the temporary directory), and each
 * call does its file work there for real. Paths are taken from that folder's root; empty parts,
 * as in "//Photos", are left out.
 */
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.session.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class DropboxAPI<SESS_T extends Session> {

	/**
	 * A file or folder. size is readable, with a space before its unit ("12 bytes", "1.5 KB");
	 * modified is the last change in milliseconds, as text; contents is set for a listed folder.
	 */
	public static class Entry {
		public List<Entry> contents;
		public boolean isDir;
		public String mimeType;
		public String modified;
		public String size;
		public String path;
		public String rev;

		public String fileName() {
			return path.substring(path.lastIndexOf('/') + 1);
		}
	}

	private final SESS_T session;

	public DropboxAPI(SESS_T session) {
		this.session = session;
	}

	public SESS_T getSession() {
		return session;
	}

	public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev)
			throws DropboxException {
		File file = existing(path);
		Entry entry = entry(file, normalize(path));
		if (list && file.isDirectory()) {
			entry.contents = new ArrayList<Entry>();
			String[] names = file.list();
			Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
			for (String name : names) {
				entry.contents.add(entry(new File(file, name), normalize(entry.path + "/" + name)));
			}
		}
		return entry;
	}

	public Entry createFolder(String path) throws DropboxException {
		File folder = file(path);
		if (folder.exists()) {
			throw new DropboxException("403 Forbidden: there is already a file or folder at " + path);
		}
		if (!folder.mkdirs()) {
			throw new DropboxException("could not make the folder " + path);
		}
		return entry(folder, normalize(path));
	}

	/**
	 * Writes the file, making missing parent folders; an existing file is replaced.
	 */
	public Entry putFile(String path, InputStream is, long length, String parentRev,
			ProgressListener listener) throws DropboxException {
		File file = file(path);
		file.getParentFile().mkdirs();
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				copy(is, out, length, listener);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new DropboxException(e.getMessage());
		}
		return entry(file, normalize(path));
	}

	public Entry getFile(String path, String rev, OutputStream os, ProgressListener listener)
			throws DropboxException {
		File file = existing(path);
		if (file.isDirectory()) {
			throw new DropboxException("404 Not Found: " + path + " is a folder");
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				copy(in, os, file.length(), listener);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new DropboxException(e.getMessage());
		}
		return entry(file, normalize(path));
	}

	private static void copy(InputStream in, OutputStream out, long total, ProgressListener listener)
			throws IOException {
		byte[] buffer = new byte[8192];
		long done = 0;
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
			done += read;
			if (listener != null) {
				listener.onProgress(done, total);
			}
		}
		out.flush();
	}

	private File existing(String path) throws DropboxException {
		File file = file(path);
		if (!file.exists()) {
			throw new DropboxException("404 Not Found: " + path);
		}
		return file;
	}

	private File file(String path) throws DropboxException {
		if (!session.isLinked()) {
			throw new DropboxException("401 Unauthorized: the session is not linked");
		}
		File root = new File(System.getProperty("dropbox.root",
				new File(System.getProperty("java.io.tmpdir"), "dropbox").getPath()));
		root.mkdirs();
		return new File(root, normalize(path).substring(1));
	}

	private static String normalize(String path) {
		StringBuilder normal = new StringBuilder();
		for (String part : path.split("/")) {
			if (!part.isEmpty()) {
				normal.append('/').append(part);
			}
		}
		return normal.length() == 0 ? "/" : normal.toString();
	}

	private static Entry entry(File file, String path) {
		Entry entry = new Entry();
		entry.path = path;
		entry.isDir = file.isDirectory();
		entry.mimeType = entry.isDir ? null : URLConnection.guessContentTypeFromName(file.getName());
		entry.modified = String.valueOf(file.lastModified());
		entry.size = readable(entry.isDir ? 0 : file.length());
		entry.rev = Long.toHexString(file.lastModified());
		return entry;
	}

	private static String readable(long bytes) {
		if (bytes < 1024) {
			return bytes + " bytes";
		}
		String[] units = { "KB", "MB", "GB" };
		double value = bytes / 1024.0;
		int unit = 0;
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		return String.format(Locale.US, "%.1f %s", value, units[unit]);
	}
}
