/*
 * Stand-in for the Dropbox SDK's ProgressListener (com.dropbox.client2), which no registry here
 * serves; see DropboxAPI.
 */
package com.dropbox.client2;

/**
 * Told how many of a transfer's bytes have moved so far.
 */
public abstract class ProgressListener {

	public abstract void onProgress(long bytes, long total);
}
