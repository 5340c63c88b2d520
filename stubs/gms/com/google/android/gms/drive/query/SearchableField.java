/*
 * Stand-in for Google Play services' SearchableField (com.google.android.gms.drive.query), which no registry here serves; see Query.
 */
package com.google.android.gms.drive.query;

public class SearchableField {

	public static final SearchableField TITLE = new SearchableField();

	private SearchableField() {
	}
}
