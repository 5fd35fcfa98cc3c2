package com.quarelia.dm._legacy;

/**
 * One find of the search of a {@link TextSearchPanel}: the title it is listed and shown under, and the type of element
 * it is (the heading it is listed below).
 */
class SearchResult {

	final String title;
	final String type;

	SearchResult(final String title, final String type) {
		this.title = title;
		this.type = type;
	}

	@Override
	public String toString() {
		return title;
	}
}
