package com.quarelia;

import java.util.function.Predicate;

import com.quarelia.util.res.Resource;

/**
 * The application as a source of resources: its resource root, the entries
 * found under a path, stored values, and where errors are reported
 * (ArchiveFileSystemAdapter and ResourceDelegate read it).
 */
public interface ResourceProvider {

	Resource getResources();

	void findEntries(String path, Predicate<String> pathFilter);

	boolean hasValue(String key, String value);

	void reportError(Exception e);

	/** The resource that the location options point at, as the group of the location resolves it (LocationSourceType). */
	@SuppressWarnings("unchecked")
	default Resource resolveResource(FileLocationOptions2 options) {
		return options.getTarget().resolve(options);
	}
}
