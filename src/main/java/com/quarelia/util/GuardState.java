package com.quarelia.util;

/**
 * The guard marker that the loops of {@link AssertionRegistry} read: non-null on
 * the plain path, where each loop runs through all its items (they stop at the
 * first one when it is null).
 */
public final class GuardState {

	private static final String[] tags = new String[0];

	private GuardState() {
	}

	public static String[] tags() {
		return tags;
	}
}
