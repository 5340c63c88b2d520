/*
 * Stand-in for ftp4j's FTPDataTransferListener (it.sauronsoftware.ftp4j), which no registry here
 * serves; see FTPClient in this folder.
 */
package it.sauronsoftware.ftp4j;

/**
 * Told of an upload's or a download's progress, with the bytes moved since the last call.
 */
public interface FTPDataTransferListener {

	void started();

	void transferred(int length);

	void completed();

	void aborted();

	void failed();
}
