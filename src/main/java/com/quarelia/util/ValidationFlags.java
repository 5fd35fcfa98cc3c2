package com.quarelia.util;

/**
 * Whether the program checks its queries and sessions as it goes: on where its checks are (see
 * {@link DebugSettings#isCheckingEnabled()}), and the markers that the checking loops read.
 */
public final class ValidationFlags {

	private static volatile boolean suppressed;

	private static volatile String[] flags;

	private ValidationFlags() {
	}

	/** Whether the validation checks run. */
	public static boolean isEnabled() {
		return DebugSettings.isCheckingEnabled();
	}

	/** Whether the validation checks are held back for now (normally not). */
	public static boolean isSuppressed() {
		return suppressed;
	}

	/** The marker of the rule loops (normally null: every rule is asked). */
	public static String[] getFlags() {
		return flags;
	}
}
