package com.belmedor.ftp;

import android.content.Context;

import com.belmedor.fileexplorer.R;

import it.sauronsoftware.ftp4j.FTPClient;

/**
 * The FTP settings as FTP.getAuthParams reads them from the preferences.
 */
public class FTPAuth {

	private String username;
	private String password;
	private String server;
	private String security;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public void setSecurity(String security) {
		this.security = security;
	}

	/**
	 * The client's security constant for the chosen setting: FTPS (implicit TLS), FTPES (explicit
	 * TLS), or plain FTP for the default and anything else.
	 */
	public int getSecurity(Context context) {
		if ("FTPS".equals(security)) {
			return FTPClient.SECURITY_FTPS;
		} else if ("FTPES".equals(security)) {
			return FTPClient.SECURITY_FTPES;
		}
		return FTPClient.SECURITY_FTP;
	}
}
