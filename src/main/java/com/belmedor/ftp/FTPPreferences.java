/*
 * Settings screen that FTP.setPrefrences opens, built from R.xml.ftp_preferences.
 */
package com.belmedor.ftp;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.belmedor.fileexplorer.R;

public class FTPPreferences extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		    addPreferencesFromResource(R.xml.ftp_preferences);
	}
	@Override
	protected boolean isValidFragment(String fragmentName) {
	    return true;
	}

}
