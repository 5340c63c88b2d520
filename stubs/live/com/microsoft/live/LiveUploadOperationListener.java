/*
 * Stand-in for the Live SDK's LiveUploadOperationListener (com.microsoft.live), which no registry here serves; see
 * LiveConnectClient.
 */
package com.microsoft.live;

public interface LiveUploadOperationListener {

	void onUploadProgress(int totalBytes, int bytesRemaining, LiveOperation operation);

	void onUploadFailed(LiveOperationException exception, LiveOperation operation);

	void onUploadCompleted(LiveOperation operation);
}
