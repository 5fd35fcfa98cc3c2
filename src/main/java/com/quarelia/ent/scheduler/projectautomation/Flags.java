package com.quarelia.ent.scheduler.projectautomation;

/**
 * The kind of a project automation: one for the whole project, or one for a block of it.
 */
public enum Flags {
	BASIC,
	BLOCK;

	private static volatile boolean set = true;

	public static boolean isSet() {
		return set;
	}

	public static boolean isEnabled() {
		return set;
	}
}
