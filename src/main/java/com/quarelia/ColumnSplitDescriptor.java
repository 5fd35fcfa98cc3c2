package com.quarelia;

import com.quarelia.util.res.Resource;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ColumnSplitDescriptor
{
	/**
	 * Answers the resource beside the given one whose name has the current time, in the given
	 * pattern, added before its extension (after a space where insertSpace is set).
	 */
	public static Resource applyToResource(final Resource resource, final String pattern, final boolean insertSpace) {
		if (resource == null || pattern == null || pattern.isEmpty()) {
			return resource;
		}
		final String name = resource.getBaseName() + configure(true, pattern, insertSpace) + resource.getSuffix();
		final Resource sibling = resource.getSibling(name);
		return sibling == null ? resource : sibling;
	}

	/**
	 * Answers the path with the current time, in the given pattern, added before the extension of its
	 * last part (after a space where insertSpace is set).
	 */
	public static String applyToPath(final String path, final String pattern, final boolean insertSpace) {
		if (path == null || pattern == null || pattern.isEmpty()) {
			return path;
		}
		final int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		int dot = path.lastIndexOf('.');
		if (dot <= slash + 1) {
			dot = path.length();
		}
		return path.substring(0, dot) + configure(true, pattern, insertSpace) + path.substring(dot);
	}

	/**
	 * The same as {@link #applyToPath(String, String, boolean)}.
	 */
	public static String resolve(final String path, final String pattern, final boolean insertSpace) {
		return applyToPath(path, pattern, insertSpace);
	}

	/**
	 * Answers the current time in the given pattern.
	 */
	public static String format(final String pattern, final DateFormatter formatter) {
		if (pattern == null || pattern.isEmpty()) {
			return "";
		}
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/**
	 * Answers the file name with the current time, in the given pattern, added before its extension
	 * (after a space where insertSpace is set).
	 */
	public static String format(final String name, final String pattern, final boolean insertSpace, final DateFormatter formatter) {
		return applyToPath(name, pattern, insertSpace);
	}

	/**
	 * Answers the text that a timestamp adds to a name: nothing unless addTimestamp is set, else the
	 * current time in the given pattern (after a space where insertSpace is set). A pattern that
	 * SimpleDateFormat does not accept throws IllegalArgumentException.
	 */
	public static String configure(final boolean addTimestamp, final String pattern, final boolean insertSpace) {
		if (!addTimestamp || pattern == null || pattern.isEmpty()) {
			return "";
		}
		return (insertSpace ? " " : "") + format(pattern, null);
	}
}
