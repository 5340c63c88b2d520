/*
 * Stand-in for the Live SDK's LiveDownloadOperationListener (com.microsoft.live), which no registry here serves; see
 * LiveConnectClient.
 */
package com.microsoft.live;

public interface LiveDownloadOperationListener {

	void onDownloadProgress(int totalBytes, int bytesRemaining, LiveDownloadOperation operation);

	void onDownloadFailed(LiveOperationException exception, LiveDownloadOperation operation);

	void onDownloadCompleted(LiveDownloadOperation operation);
}
