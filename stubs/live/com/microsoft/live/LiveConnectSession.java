/*
 * Stand-in for the Live SDK's LiveConnectSession (com.microsoft.live), which no registry here serves; see
 * LiveConnectClient.
 */
package com.microsoft.live;

/**
 * A signed-in session, as LiveAuthClient.login hands it on.
 */
public class LiveConnectSession {

	LiveConnectSession() {
	}
}
