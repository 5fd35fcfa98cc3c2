package com.quarelia.datamodel;

import com.quarelia.util.res.Resource;
import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

class ImportSession {

	private final Resource contentDir;
	private final Resource rootDir;
	private final Set<String> allowedNames;
	final String name;
	final String path;
	final boolean isFile;
	final boolean isLocal;

	ImportSession(Set<String> allowedNames, Resource contentDir, Resource rootDir, String name, String path, boolean isFile, boolean isLocal) {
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

	boolean contains(String name) {
		return allowedNames.contains(name);
	}

	Resource getRootDir() {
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
		return rootDir.resolve(contentDir.getPath());
	}

	void commit() throws IOException {
		assert isFile;
		try {
			if (resolveFile().isDirectory()) {
				resolveFile().copyTo(contentDir);
			}
		} finally {
			rootDir.setReleased(true);
		}
	}

	public Set<String> getNames() {
		return allowedNames;
	}

}
