package com.quarelia.util;

import com.quarelia.util.res.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * The files that the program writes as it runs, such as its log files
 * ({@code LoggingSetup} registers each one with its folder), so that they can be
 * found again, e.g. to erase them all.
 */
public final class FileRegistry {

	private static final List<Resource[]> entries = new ArrayList<Resource[]>();

	private FileRegistry() {
	}

	/** Registers the file, kept in the folder; a file registered before is not added twice. */
	public static synchronized void register(final Resource folder, final Resource file) {
		if (file == null) {
			return;
		}
		for (final Resource[] entry : entries) {
			if (entry[1].equals(file)) {
				entry[0] = folder;
				return;
			}
		}
		entries.add(new Resource[] { folder, file });
	}

	/** The files registered so far, in the order they were registered. */
	public static synchronized List<Resource> getFiles() {
		final List<Resource> files = new ArrayList<Resource>(entries.size());
		for (final Resource[] entry : entries) {
			files.add(entry[1]);
		}
		return files;
	}
}
