package com.quarelia.standardviews;

/**
 * Where a custom view that is uploaded to the standard views handler comes from: a view file sent with the
 * request, or URLs to fetch it from (the request names the constant).
 */
public enum SourceType {
	FILE,
	URLS
}
