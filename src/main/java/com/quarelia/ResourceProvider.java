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
}
