/*
 * Stand-in for ftp4j's FTPAbortedException (it.sauronsoftware.ftp4j), which no registry here serves; see
 * FTPClient in this folder.
 */
package it.sauronsoftware.ftp4j;

/**
 * A data transfer was aborted by abortCurrentDataTransfer.
 */
public class FTPAbortedException extends Exception {

	public FTPAbortedException(String message) {
		super(message);
	}
}
