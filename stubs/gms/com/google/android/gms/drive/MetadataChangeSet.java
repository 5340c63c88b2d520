/*
 * Stand-in for Google Play services' MetadataChangeSet (com.google.android.gms.drive), which no registry here serves; see DriveApi.
 */
package com.google.android.gms.drive;

public class MetadataChangeSet {

	final String title;

	private MetadataChangeSet(String title) {
		this.title = title;
	}

	public static class Builder {

		private String title;

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public MetadataChangeSet build() {
			return new MetadataChangeSet(title);
		}
	}
}
