/*
 * Stand-in for the Live SDK's LiveAuthException (com.microsoft.live), which no registry here serves; see
 * LiveConnectClient.
 */
package com.microsoft.live;

public class LiveAuthException extends RuntimeException {

	public LiveAuthException(String message) {
		super(message);
	}
}
