package com.quarelia;

/**
 * Checks on the relative paths that name an item inside a stored entry (entity.ResourcePath), which are joined to
 * the entry's own path.
 */
public final class SafePaths {

	private SafePaths() {
	}

	/**
	 * The path itself, where it is a relative path that stays inside its parent: not empty, not starting with '/',
	 * no '\\' or NUL, and no empty, "." or ".." segment (a trailing '/', as a folder's path has, is allowed); else an
	 * IllegalArgumentException.
	 */
	public static String requireSafe(String path) {
		if (path == null || path.isEmpty()) {
			throw new IllegalArgumentException("empty path");
		}
		if (path.charAt(0) == '/' || path.indexOf('\\') >= 0 || path.indexOf('\0') >= 0) {
			throw new IllegalArgumentException("unsafe path: " + path);
		}
		String inner = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
		for (String segment : inner.split("/", -1)) {
			if (segment.isEmpty() || segment.equals(".") || segment.equals("..")) {
				throw new IllegalArgumentException("unsafe path: " + path);
			}
		}
		return path;
	}
}
