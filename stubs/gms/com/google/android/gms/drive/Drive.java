/*
 * Stand-in for Google Play services' Drive (com.google.android.gms.drive), which no registry here serves, and whose server
 * can't be had. The Drive files live in a folder on this machine, named by the system property
 * "googledrive.root" (by default "googledrive" under the temporary directory); see DriveApi.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public class Drive {

	public static final Api API = new Api();
	public static final Scope SCOPE_FILE = new Scope("https://www.googleapis.com/auth/drive.file");
	public static final DriveApi DriveApi = new DriveApi();
}
