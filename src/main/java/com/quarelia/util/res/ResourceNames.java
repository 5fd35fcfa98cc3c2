package com.quarelia.util.res;

/**
 * Tells apart the kinds of text that name a resource by its path.
 */
public final class ResourceNames {

	private ResourceNames() {
	}

	/**
	 * Answers whether the text is a full path: a URL, a path from a drive or from the root of the file system, or a
	 * network path.
	 */
	public static boolean isFullPath(final String text) {
		if (text == null || text.trim().isEmpty()) {
			return false;
		}
		return PathUtils.isUrl(text) || PathUtils.isDrivePath(text) || PathUtils.isUncPath(text)
				|| PathUtils.isRootPath(text);
	}

	/**
	 * Answers whether the text is a short path: a path relative to the current folder that can name a file on this
	 * system.
	 */
	public static boolean isShortPath(final String text) {
		if (text == null || text.trim().isEmpty() || isFullPath(text)) {
			return false;
		}
		return PathUtils.isValid(text);
	}
}
