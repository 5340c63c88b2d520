/*
 * Stand-in for Google Play services' Scope (com.google.android.gms.common.api), which no registry here serves; it names an access
 * scope that a client is built with.
 */
package com.google.android.gms.common.api;

public class Scope {

	private final String scopeUri;

	public Scope(String scopeUri) {
		this.scopeUri = scopeUri;
	}

	@Override
	public String toString() {
		return scopeUri;
	}
}
