package com.quarelia.util;

import java.io.File;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Listings of the files in a folder.
 */
public final class FileUtils {

	private FileUtils() {
	}

	/**
	 * Answers the names of the files in the folder whose names match the pattern (a glob such as *.csv; an empty or null
	 * pattern matches every file), sorted; where recursive is set, the files in its subfolders too, named by their paths
	 * relative to the folder. Null where the folder is not a readable folder.
	 */
	public static List<String> listFiles(final String folder, final String pattern, final boolean recursive) {
		final File root = new File(folder);
		if (!root.isDirectory()) {
			return null;
		}
		final PathMatcher matcher = pattern == null || pattern.isEmpty() ? null
				: FileSystems.getDefault().getPathMatcher("glob:" + pattern);
		final List<String> names = new ArrayList<String>();
		collect(root, "", matcher, recursive, names);
		Collections.sort(names);
		return names;
	}

	private static void collect(final File dir, final String prefix, final PathMatcher matcher, final boolean recursive,
			final List<String> names) {
		final File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		Arrays.sort(children);
		for (final File child : children) {
			if (child.isDirectory()) {
				if (recursive) {
					collect(child, prefix + child.getName() + File.separator, matcher, true, names);
				}
			} else {
				final Path name = Paths.get(child.getName());
				if (matcher == null || matcher.matches(name)) {
					names.add(prefix + child.getName());
				}
			}
		}
	}
}
