/*
 * Stand-in for the Dropbox SDK's Session (com.dropbox.client2), which no registry here serves;
 * see DropboxAPI.
 */
package com.dropbox.client2.session;

public interface Session {

	enum AccessType {
		DROPBOX
	}

	boolean isLinked();
}
