/*
 * Holds one import: a sorted set of allowed names, a content directory, a root directory, and the
 * name, path and file/local flags. For file imports, resolveFile locates the content under the
 * root through contentDir's path, and commit copies it back to contentDir.
 */
package com.quarelia.datamodel;

import com.quarelia.util.res.Resource;
import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

public class ImportSession {

	private final Resource contentDir;
	private final Resource rootDir;
	private final Set<String> allowedNames;
	public final String name;
	public final String path;
	public final boolean isFile;
	public final boolean isLocal;

	public ImportSession(Set<String> allowedNames, Resource contentDir, Resource rootDir, String name, String path, boolean isFile, boolean isLocal) {
		// With assertions on, the set must be a TreeSet, and a file import needs an existing root
		// whose resolved entry is not a directory.
		assert allowedNames instanceof TreeSet;
		assert !isFile || rootDir.exists();
		this.allowedNames = allowedNames;
		this.rootDir = rootDir;
		this.name = name;
		this.path = path;
		this.contentDir = contentDir;
		this.isFile = isFile;
		this.isLocal = isLocal;
		assert !isFile || !resolveFile().isDirectory();
	}

	public boolean contains(String name) {
		return allowedNames.contains(name);
	}

	public Resource getRootDir() {
		return rootDir;
	}

	String getName() {
		return name;
	}

	String getPath() {
		return path;
	}

	Resource resolveFile() {
		assert isFile;
		assert rootDir.exists();
		// The root is the base and contentDir supplies only the relative path to look up under it.
		return rootDir.resolve(contentDir.getPath());
	}

	/**
	 * Only for file imports; rootDir is released in the finally block, so the release happens even
	 * when the copy throws.
	 */
	public void commit() throws IOException {
		assert isFile;
		try {
			if (resolveFile().isDirectory()) {
				resolveFile().copyTo(contentDir, null, true);
			}
		} finally {
			rootDir.release();
		}
	}

	/**
	 * Returns the held set itself, so changes through it affect contains.
	 */
	public Set<String> getNames() {
		return allowedNames;
	}

}
