package com.quarelia;

/**
 * The kind of resource that a file parameter takes: a single file, or a folder.
 */
public enum FieldLookup {
	FILE,
	FOLDER
}
