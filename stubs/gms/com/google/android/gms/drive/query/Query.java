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

	private Query(List<Filter> filters) {
		this.filters = filters;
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

		public Builder addFilter(Filter filter) {
			filters.add(filter);
			return this;
		}

		/**
		 * Every answer is one whole page, so the token changes nothing.
		 */
		public Builder setPageToken(String token) {
			return this;
		}

		public Query build() {
			return new Query(filters);
		}
	}
}
