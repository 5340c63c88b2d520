/*
 * Stand-in for ftp4j's FTPIllegalReplyException (it.sauronsoftware.ftp4j), which no registry here serves; see
 * FTPClient in this folder.
 */
package it.sauronsoftware.ftp4j;

/**
 * The server's reply could not be understood.
 */
public class FTPIllegalReplyException extends Exception {

	public FTPIllegalReplyException(String message) {
		super(message);
	}
}
