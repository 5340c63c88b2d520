/*
 * Stand-in for the Dropbox SDK's DropboxException (com.dropbox.client2), which no registry here
 * serves; see DropboxAPI.
 */
package com.dropbox.client2.exception;

public class DropboxException extends Exception {

	public DropboxException(String message) {
		super(message);
	}
}
