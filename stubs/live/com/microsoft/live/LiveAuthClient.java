/*
 * Stand-in for the Live SDK's LiveAuthClient (com.microsoft.live), which no registry here serves,
 * and whose sign-in server can't be had. The sign-in is a plain stand-in: login answers CONNECTED
 * with a new session, on the main thread, with no browser.
 */
package com.microsoft.live;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LiveAuthClient {

	public LiveAuthClient(Context context, String clientId) {
	}

	public void login(Activity activity, Iterable<String> scopes, final LiveAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onAuthComplete(LiveStatus.CONNECTED, new LiveConnectSession(), null);
			}
		});
	}
}
