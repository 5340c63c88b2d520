/*
 * Stand-in for ftp4j's FTPException (it.sauronsoftware.ftp4j), which no registry here serves; see
 * FTPClient in this folder.
 */
package it.sauronsoftware.ftp4j;

/**
 * The server refused a command; the message is its reply, code first.
 */
public class FTPException extends Exception {

	public FTPException(String reply) {
		super(reply);
	}
}
