/*
 * Stand-in for the Live SDK's LiveConnectClient (com.microsoft.live), which no registry here
 * serves, and whose server can't be had. The OneDrive files live in a folder on this machine,
 * named by the system property "onedrive.root" (by default "onedrive" under the temporary
 * directory), and each call does its file work there for real, answering JSON as the Live API
 * does. "me/skydrive" is the root folder; other items have the id "folder." or "file." followed
 * by their encoded path below the root. Paths: "ID" (the item), "ID/files" (a folder's children
 * as {"data": [...]}), "ID/search?q=TERM" (the items below a folder whose names contain TERM,
 * ignoring case), "ID/content" (a file's bytes, for downloadAsync). A refused call answers an
 * "error" object with a code and a message. Each call runs in the background, one at a time in
 * the order given, and its listener is called back on the main thread.
 */
package com.microsoft.live;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LiveConnectClient {

	private static final String HOME = "me/skydrive";

	public LiveConnectClient(LiveConnectSession session) {
	}

	public LiveOperation getAsync(final String path, final LiveOperationListener listener) {
		final LiveOperation operation = new LiveOperation();
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected Object doInBackground(Void... params) {
				try {
					return LiveConnectClient.get(path);
				} catch (Exception e) {
					return e;
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				answer(operation, result, listener);
			}
		}.execute();
		return operation;
	}

	/**
	 * Makes the folder named by the body's "name" in the folder of the given id.
	 */
	public LiveOperation postAsync(final String path, final JSONObject body, final LiveOperationListener listener) {
		final LiveOperation operation = new LiveOperation();
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected Object doInBackground(Void... params) {
				try {
					return post(path, body.optString("name"));
				} catch (Exception e) {
					return e;
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				answer(operation, result, listener);
			}
		}.execute();
		return operation;
	}

	/**
	 * Writes the file into the folder of the given id under the given name, replacing one there.
	 */
	public LiveOperation uploadAsync(final String path, final String filename, final File file,
			final LiveUploadOperationListener listener) {
		final LiveOperation operation = new LiveOperation();
		new Transfer() {
			@Override
			protected Object doInBackground(Void... params) {
				try {
					File target = new File(fileFor(split(path)[0]), filename);
					copy(file, target);
					return item(target);
				} catch (Exception e) {
					return e;
				}
			}

			@Override
			boolean cancelled() {
				return operation.cancelled;
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				listener.onUploadProgress(values[0], values[1], operation);
			}

			@Override
			protected void onPostExecute(Object result) {
				if (operation.cancelled) {
					return;
				}
				if (result instanceof JSONObject) {
					operation.result = (JSONObject) result;
					listener.onUploadCompleted(operation);
				} else {
					listener.onUploadFailed(new LiveOperationException(((Exception) result).getMessage()), operation);
				}
			}
		}.execute();
		return operation;
	}

	/**
	 * Writes the bytes of the file "ID/content" names into the given file.
	 */
	public LiveDownloadOperation downloadAsync(final String path, final File file,
			final LiveDownloadOperationListener listener) {
		final LiveDownloadOperation operation = new LiveDownloadOperation();
		new Transfer() {
			@Override
			protected Object doInBackground(Void... params) {
				try {
					File source = fileFor(split(path)[0]);
					if (!source.isFile()) {
						throw new IOException("The resource " + path + " doesn't exist.");
					}
					copy(source, file);
					return file;
				} catch (Exception e) {
					return e;
				}
			}

			@Override
			boolean cancelled() {
				return operation.cancelled;
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				listener.onDownloadProgress(values[0], values[1], operation);
			}

			@Override
			protected void onPostExecute(Object result) {
				if (operation.cancelled) {
					return;
				}
				if (result instanceof File) {
					listener.onDownloadCompleted(operation);
				} else {
					listener.onDownloadFailed(new LiveOperationException(((Exception) result).getMessage()), operation);
				}
			}
		}.execute();
		return operation;
	}

	private static void answer(LiveOperation operation, Object result, LiveOperationListener listener) {
		if (operation.cancelled) {
			return;
		}
		if (result instanceof JSONObject) {
			operation.result = (JSONObject) result;
			listener.onComplete(operation);
		} else {
			listener.onError(new LiveOperationException(((Exception) result).getMessage()), operation);
		}
	}

	private static JSONObject get(String path) throws IOException, JSONException {
		String[] parts = split(path);
		File file = fileFor(parts[0]);
		if (!file.exists()) {
			return error("resource_not_found", "The resource " + parts[0] + " doesn't exist.");
		}
		JSONArray data = new JSONArray();
		if (parts[1].isEmpty()) {
			return item(file);
		} else if (parts[1].equals("/files")) {
			for (File child : sorted(file)) {
				data.put(item(child));
			}
		} else if (parts[1].startsWith("/search?q=")) {
			search(file, URLDecoder.decode(parts[1].substring("/search?q=".length()), "UTF-8")
					.toLowerCase(Locale.getDefault()), data);
		} else {
			return error("request_url_invalid", "The URL " + path + " isn't valid.");
		}
		return new JSONObject().put("data", data);
	}

	private static JSONObject post(String path, String name) throws IOException, JSONException {
		File folder = new File(fileFor(split(path)[0]), name);
		if (folder.exists()) {
			return error("resource_already_exists",
					"The resource couldn't be created because an item named " + name + " already exists.");
		}
		if (!folder.mkdirs()) {
			throw new IOException("The folder " + name + " couldn't be created.");
		}
		return item(folder);
	}

	private static void search(File folder, String term, JSONArray data) throws IOException, JSONException {
		for (File child : sorted(folder)) {
			if (child.getName().toLowerCase(Locale.getDefault()).contains(term)) {
				data.put(item(child));
			}
			if (child.isDirectory()) {
				search(child, term, data);
			}
		}
	}

	private static File[] sorted(File folder) {
		File[] files = folder.listFiles();
		if (files == null) {
			return new File[0];
		}
		Arrays.sort(files);
		return files;
	}

	/**
	 * The item's id and the rest of the path after it.
	 */
	private static String[] split(String path) {
		int cut = path.startsWith(HOME) ? HOME.length() : path.indexOf('/');
		if (cut < 0) {
			cut = path.length();
		}
		return new String[] { path.substring(0, cut), path.substring(cut) };
	}

	private static File root() {
		File root = new File(System.getProperty("onedrive.root",
				new File(System.getProperty("java.io.tmpdir"), "onedrive").getPath()));
		root.mkdirs();
		return root;
	}

	private static File fileFor(String id) throws IOException {
		if (id.equals(HOME)) {
			return root();
		}
		return new File(root(), URLDecoder.decode(id.substring(id.indexOf('.') + 1), "UTF-8"));
	}

	private static String id(File file) throws IOException {
		String relative = file.getAbsolutePath().substring(root().getAbsolutePath().length());
		if (relative.startsWith("/")) {
			relative = relative.substring(1);
		}
		return (file.isDirectory() ? "folder." : "file.") + URLEncoder.encode(relative, "UTF-8");
	}

	private static JSONObject item(File file) throws IOException, JSONException {
		SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
		iso.setTimeZone(TimeZone.getTimeZone("UTC"));
		JSONObject item = new JSONObject();
		item.put("id", id(file));
		item.put("name", file.getName());
		item.put("type", file.isDirectory() ? "folder" : "file");
		item.put("updated_time", iso.format(new Date(file.lastModified())));
		item.put("parent_id", id(file.getParentFile()));
		if (file.isDirectory()) {
			item.put("upload_location", id(file) + "/files");
		} else {
			item.put("source", file.toURI().toString());
			item.put("link", file.toURI().toString());
		}
		return item;
	}

	private static JSONObject error(String code, String message) throws JSONException {
		return new JSONObject().put("error", new JSONObject().put("code", code).put("message", message));
	}

	/**
	 * A background call that copies a file, publishing (total bytes, bytes remaining) as it goes.
	 */
	private abstract static class Transfer extends AsyncTask<Void, Integer, Object> {

		abstract boolean cancelled();

		void copy(File from, File to) throws IOException {
			InputStream in = new FileInputStream(from);
			try {
				OutputStream out = new FileOutputStream(to);
				try {
					byte[] buffer = new byte[8192];
					long total = from.length();
					long done = 0;
					int read;
					while (!cancelled() && (read = in.read(buffer)) != -1) {
						out.write(buffer, 0, read);
						done += read;
						publishProgress((int) total, (int) (total - done));
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		}
	}
}
