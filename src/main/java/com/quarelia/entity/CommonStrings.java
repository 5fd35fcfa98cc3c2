package com.quarelia.entity;

/**
 * What a {@link FolderPermissionsAppRequest} asks for: to update the permissions of the folder, or to delete them
 * (the folder goes back to the permissions it inherits).
 */
public enum CommonStrings {
	UPDATE,
	DELETE;

	private static String[] flags;

	public static String[] getFlags() {
		return flags;
	}

	public static void setFlags(final String[] value) {
		flags = value;
	}
}
