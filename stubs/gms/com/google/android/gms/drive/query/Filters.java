/*
 * Stand-in for Google Play services' Filters (com.google.android.gms.drive.query), which no registry here serves; see Query.
 */
package com.google.android.gms.drive.query;

public class Filters {

	public static Filter contains(SearchableField field, String value) {
		return new Filter(value);
	}
}
