package com.quarelia.entity;

/**
 * How a request path is matched to the served files: the file that exists at it, or the last folder on it that exists.
 */
public enum PathMatchMode {
	FILE_THAT_EXISTS,
	LAST_FOLDER_THAT_EXISTS
}
