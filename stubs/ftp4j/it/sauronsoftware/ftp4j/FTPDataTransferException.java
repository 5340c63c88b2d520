/*
 * Stand-in for ftp4j's FTPDataTransferException (it.sauronsoftware.ftp4j), which no registry here serves; see
 * FTPClient in this folder.
 */
package it.sauronsoftware.ftp4j;

/**
 * A data transfer (list, upload, download) broke off.
 */
public class FTPDataTransferException extends Exception {

	public FTPDataTransferException(String message) {
		super(message);
	}
}
