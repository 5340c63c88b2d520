/*
 * Stand-in for the Live SDK's LiveDownloadOperation (com.microsoft.live), which no registry here serves; see
 * LiveConnectClient.
 */
package com.microsoft.live;

/**
 * A running or finished download.
 */
public class LiveDownloadOperation {

	volatile boolean cancelled;

	public void cancel() {
		cancelled = true;
	}
}
