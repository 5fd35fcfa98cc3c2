package com.quarelia;

/**
 * Access level of a connected user, and the scope flag that bean code reads and sets around its
 * copies.
 */
public enum UserScope {
	VIEWER,
	EDITOR;

	private static boolean active;

	public static boolean isActive() {
		return active;
	}

	public static boolean isEnabled() {
		return active;
	}

	public static void setActive(boolean value) {
		active = value;
	}
}
