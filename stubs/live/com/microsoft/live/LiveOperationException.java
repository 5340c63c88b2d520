/*
 * Stand-in for the Live SDK's LiveOperationException (com.microsoft.live), which no registry here serves; see
 * LiveConnectClient.
 */
package com.microsoft.live;

public class LiveOperationException extends Exception {

	public LiveOperationException(String message) {
		super(message);
	}
}
