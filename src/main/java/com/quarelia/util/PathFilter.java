package com.quarelia.util;

/**
 * The media types that the documented paths of the web API consume and produce.
 */
public final class PathFilter {

	public static final String JSON_MEDIA_TYPE = "application/json";

	public static final String TEXT_MEDIA_TYPE = Constants.TYPE_PLAIN;

	private PathFilter() {
	}
}
