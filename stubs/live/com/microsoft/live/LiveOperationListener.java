/*
 * Stand-in for the Live SDK's LiveOperationListener (com.microsoft.live), which no registry here serves; see
 * LiveConnectClient.
 */
package com.microsoft.live;

public interface LiveOperationListener {

	void onComplete(LiveOperation operation);

	void onError(LiveOperationException exception, LiveOperation operation);
}
