/*
 * Stand-in for Google Play services' Query (com.google.android.gms.drive.query), which no registry here serves; see DriveApi. Its
 * filters are title filters; a query with none lets every item through.
 */
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Query {

	private final List<Filter> filters;
	private final String pageToken;

	private Query(List<Filter> filters, String pageToken) {
		this.filters = filters;
		this.pageToken = pageToken;
	}

	public String getPageToken() {
		return pageToken;
	}

	/**
	 * True when the item's title contains the value of every filter, ignoring case.
	 */
	public boolean matches(Metadata metadata) {
		for (Filter filter : filters) {
			if (!metadata.getTitle().toLowerCase(Locale.getDefault())
					.contains(filter.value.toLowerCase(Locale.getDefault()))) {
				return false;
			}
		}
		return true;
	}

	public static class Builder {

		private final List<Filter> filters = new ArrayList<Filter>();
		private String pageToken;

		public Builder addFilter(Filter filter) {
			filters.add(filter);
			return this;
		}

		/**
		 * The token of a page that an earlier answer named; null asks for the first page.
		 */
		public Builder setPageToken(String token) {
			pageToken = token;
			return this;
		}

		public Query build() {
			return new Query(filters, pageToken);
		}
	}
}
