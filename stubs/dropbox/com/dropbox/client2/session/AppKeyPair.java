/*
 * Stand-in for the Dropbox SDK's AppKeyPair (com.dropbox.client2), which no registry here serves;
 * see DropboxAPI.
 */
package com.dropbox.client2.session;

public class AppKeyPair {

	public final String key;
	public final String secret;

	public AppKeyPair(String key, String secret) {
		this.key = key;
		this.secret = secret;
	}
}
