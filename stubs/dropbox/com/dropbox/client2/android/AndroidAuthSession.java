/*
 * Stand-in for the Dropbox SDK's AndroidAuthSession (com.dropbox.client2), which no registry here
 * serves, and whose sign-in server can't be had. The sign-in is a plain stand-in:
 * startOAuth2Authentication signs in at once, with no browser, so that when the activity resumes
 * authenticationSuccessful() is true and finishAuthentication() links the session with a new
 * token pair. A session built with a stored pair is linked.
 */
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

import java.util.UUID;

public class AndroidAuthSession implements Session {

	private AccessTokenPair accessTokenPair;
	private boolean authorized;

	public AndroidAuthSession(AppKeyPair appKeyPair, AccessType type) {
	}

	public AndroidAuthSession(AppKeyPair appKeyPair, AccessType type, AccessTokenPair accessTokenPair) {
		this.accessTokenPair = accessTokenPair;
	}

	@Override
	public boolean isLinked() {
		return accessTokenPair != null;
	}

	public void startOAuth2Authentication(Context context) {
		authorized = true;
	}

	public boolean authenticationSuccessful() {
		return authorized;
	}

	public void finishAuthentication() throws IllegalStateException {
		if (!authorized) {
			throw new IllegalStateException("No sign-in was started");
		}
		authorized = false;
		accessTokenPair = new AccessTokenPair(UUID.randomUUID().toString(), UUID.randomUUID().toString());
	}

	public AccessTokenPair getAccessTokenPair() {
		return accessTokenPair;
	}
}
