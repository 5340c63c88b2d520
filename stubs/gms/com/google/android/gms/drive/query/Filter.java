/*
 * Stand-in for Google Play services' Filter (com.google.android.gms.drive.query), which no registry here serves; see Query.
 */
package com.google.android.gms.drive.query;

public class Filter {

	final String value;

	Filter(String value) {
		this.value = value;
	}
}
