package com.quarelia;

/**
 * Checks on the id strings that name stored items (revision ids and the like), which go into
 * paths and keys.
 */
public final class IdStrings {

	private IdStrings() {
	}

	/** The id itself, where it is non-empty and only letters, digits, '-' or '_'; else an error. */
	public static String requireSafe(String id) {
		if (id == null || id.isEmpty()) throw new IllegalArgumentException("empty id");
		for (int i = 0; i < id.length(); i++) {
			char c = id.charAt(i);
			if (!(Character.isLetterOrDigit(c) || c == '-' || c == '_')) {
				throw new IllegalArgumentException("unsafe id: " + id);
			}
		}
		return id;
	}
}
