/*
 * Stand-in for ftp4j's FTPListParseException (it.sauronsoftware.ftp4j), which no registry here serves; see
 * FTPClient in this folder.
 */
package it.sauronsoftware.ftp4j;

/**
 * A directory listing could not be parsed.
 */
public class FTPListParseException extends Exception {

	public FTPListParseException(String message) {
		super(message);
	}
}
