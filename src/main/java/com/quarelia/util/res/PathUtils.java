package com.quarelia.util.res;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;

/**
 * Helpers for the texts of file paths: their kinds (URL, drive, UNC, root) and their normal forms.
 */
public final class PathUtils {

	private PathUtils() {
	}

	/**
	 * Answers whether the text is a URL: a scheme of two or more letters before a colon.
	 */
	public static boolean isUrl(final String path) {
		if (path == null) {
			return false;
		}
		final int colon = path.indexOf(':');
		if (colon < 2) {
			return false;
		}
		for (int i = 0; i < colon; i++) {
			final char c = path.charAt(i);
			if (!(Character.isLetterOrDigit(c) || c == '+' || c == '-' || c == '.')) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Answers whether the path starts with a drive letter, such as <code>C:</code>.
	 */
	public static boolean isDrivePath(final String path) {
		return path != null && path.length() >= 2 && Character.isLetter(path.charAt(0)) && path.charAt(1) == ':';
	}

	/**
	 * Answers whether the path is a network path, such as <code>\\server\share</code>.
	 */
	public static boolean isUncPath(final String path) {
		return path != null && (path.startsWith("\\\\") || path.startsWith("//"));
	}

	/**
	 * Answers whether the path starts at the root of its drive or file system.
	 */
	public static boolean isRootPath(final String path) {
		return path != null && !isUncPath(path) && (path.startsWith("/") || path.startsWith("\\"));
	}

	public static String stripTrailingSeparator(final String path) {
		if (path == null) {
			return null;
		}
		String p = path;
		while (p.length() > 1 && (p.endsWith("/") || p.endsWith("\\"))) {
			p = p.substring(0, p.length() - 1);
		}
		return p;
	}

	/**
	 * Answers the path of a URL with its escapes decoded.
	 */
	public static String decodePath(final String path) {
		if (path == null) {
			return null;
		}
		try {
			return URLDecoder.decode(path.replace("+", "%2B"), StandardCharsets.UTF_8);
		} catch (final IllegalArgumentException e) {
			return path;
		}
	}

	public static File toFile(final String path) {
		return new File(decodePath(path));
	}

	/**
	 * Answers whether the path can name a file on this system.
	 */
	public static boolean isValid(final String path) {
		if (path == null || path.isEmpty()) {
			return false;
		}
		try {
			Paths.get(path);
			return true;
		} catch (final InvalidPathException e) {
			return false;
		}
	}

	/**
	 * Answers the path with '/' between its parts and no "." or ".." parts.
	 */
	public static String normalizePath(final String path) {
		if (path == null) {
			return null;
		}
		final String slashed = path.replace('\\', '/');
		final String[] parts = slashed.split("/", -1);
		final java.util.Deque<String> out = new java.util.ArrayDeque<String>();
		for (final String part : parts) {
			if (part.equals(".")) {
				continue;
			}
			if (part.equals("..") && !out.isEmpty() && !out.peekLast().isEmpty() && !out.peekLast().equals("..")) {
				out.removeLast();
				continue;
			}
			out.addLast(part);
		}
		if (out.size() == 1 && out.peekFirst().isEmpty() && slashed.startsWith("/")) {
			return "/";
		}
		return String.join("/", out);
	}

	/**
	 * Answers the parts of a path joined with the separator between them.
	 */
	public static String join(final String[] parts, final String separator) {
		return String.join(separator, parts);
	}

	/**
	 * Answers the path that a renamed item takes: a new path that names a folder keeps it; a bare new name goes into
	 * the folder of the old path.
	 */
	public static String deriveName(final String newPath, final String oldPath) {
		if (newPath == null || oldPath == null || newPath.indexOf('/') >= 0 || newPath.indexOf('\\') >= 0) {
			return newPath;
		}
		final String old = stripTrailingSeparator(oldPath);
		final int slash = Math.max(old.lastIndexOf('/'), old.lastIndexOf('\\'));
		return slash < 0 ? newPath : old.substring(0, slash + 1) + newPath;
	}
}
