package com.quarelia.entity;

/**
 * How a request of the list-directory app updates the app parameters of a folder ({@link FolderAppParametersRequest#updateType}):
 * the whole parameter file at once, or a patch of it.
 */
public enum ProjectListener {
	WHOLE_FILE,
	PATCH
}
