package com.quarelia.util;

/**
 * Splits URL paths into their segments.
 */
public final class UrlPaths {

	private UrlPaths() {
	}

	/**
	 * Splits an absolute path after its first segment; the rest keeps its leading slash, so that it can be split
	 * again. Answers null for null or a path that does not start with a slash.
	 */
	public static PathSplit split(final String path) {
		if (path == null || !path.startsWith("/")) {
			return null;
		}
		final int slash = path.indexOf('/', 1);
		if (slash < 0) {
			return new PathSplit(path.substring(1), null);
		}
		return new PathSplit(path.substring(1, slash), path.substring(slash));
	}
}
