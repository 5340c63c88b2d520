/*
 * Stand-in for Google Play services' MetadataBuffer (com.google.android.gms.drive), which no registry here serves; see DriveApi.
 */
package com.google.android.gms.drive;

import java.util.List;

/**
 * One page of query results; there is never a next page.
 */
public class MetadataBuffer {

	private final List<Metadata> metadata;

	MetadataBuffer(List<Metadata> metadata) {
		this.metadata = metadata;
	}

	public int getCount() {
		return metadata.size();
	}

	public Metadata get(int index) {
		return metadata.get(index);
	}

	public String getNextPageToken() {
		return null;
	}

	public void close() {
	}
}
