/*
 * Stand-in for Google Play services' MetadataBuffer (com.google.android.gms.drive), which no registry here serves; see DriveApi.
 */
package com.google.android.gms.drive;

import java.util.Collections;
import java.util.List;

/**
 * One page of query results, with the token of the next page, if there is one. Closing releases
 * it: it then holds no items and no token.
 */
public class MetadataBuffer {

	private List<Metadata> metadata;
	private String nextPageToken;

	MetadataBuffer(List<Metadata> metadata, String nextPageToken) {
		this.metadata = metadata;
		this.nextPageToken = nextPageToken;
	}

	public int getCount() {
		return metadata.size();
	}

	public Metadata get(int index) {
		return metadata.get(index);
	}

	public String getNextPageToken() {
		return nextPageToken;
	}

	public void close() {
		metadata = Collections.emptyList();
		nextPageToken = null;
	}
}
