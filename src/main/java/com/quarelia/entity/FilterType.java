package com.quarelia.entity;

import java.util.List;

/**
 * What a directory listing or an upload offers: {@link #FOLDERS} lists folders only, so no file extension is
 * offered.
 */
public enum FilterType {
	FOLDERS;

	/**
	 * The file extensions that this filter lets through of the given ones, for a user with the given permissions;
	 * null where none is.
	 */
	public List<String> apply(final List<String> extensions, final FolderPermissions2 permissions) {
		return (this == FOLDERS) ? null : extensions;
	}
}
