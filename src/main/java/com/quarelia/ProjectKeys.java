package com.quarelia;

/** The keys under which a project file's resource records its properties (ProjectOpener reads the version's). */
public enum ProjectKeys {
	VERSION("version");

	/** The name of the property. */
	public final String key;

	ProjectKeys(String key) {
		this.key = key;
	}
}
