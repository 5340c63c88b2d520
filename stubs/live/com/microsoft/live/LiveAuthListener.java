/*
 * Stand-in for the Live SDK's LiveAuthListener (com.microsoft.live), which no registry here serves; see
 * LiveConnectClient.
 */
package com.microsoft.live;

public interface LiveAuthListener {

	void onAuthComplete(LiveStatus status, LiveConnectSession session, Object userState);

	void onAuthError(LiveAuthException exception, Object userState);
}
