/*
 * Stand-in for the Live SDK's LiveOperation (com.microsoft.live), which no registry here serves; see
 * LiveConnectClient.
 */
package com.microsoft.live;

import org.json.JSONObject;

/**
 * A running or finished call; its result is the JSON answer.
 */
public class LiveOperation {

	JSONObject result;
	volatile boolean cancelled;

	public JSONObject getResult() {
		return result;
	}

	public void cancel() {
		cancelled = true;
	}
}
