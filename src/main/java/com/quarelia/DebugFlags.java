package com.quarelia;

public class DebugFlags {

	private static final boolean DEBUG = false;

	/** Whether debug logging runs. */
	public static final boolean enabled = DEBUG;

	/** The debug flags in force, or null where debugging is off (the debug menu items show only then). */
	public static final DebugFlags instance = DEBUG ? new DebugFlags() : null;

	public static boolean isEnabled() {
		return DEBUG;
	}

	/** Whether failed queries are traced to the error stream. */
	public static boolean isTracing() {
		return DEBUG;
	}

	/** Whether a trace also dumps the stacks. */
	public static boolean isDumpEnabled() {
		return DEBUG;
	}

	/** Whether the program makes its checks as it goes (ChangesetApplier logs conflicting changesets then). */
	public static boolean isChecking() {
		return com.quarelia.util.DebugSettings.isCheckingEnabled();
	}

	public static boolean isCompactMode() {
		return DEBUG;
	}

	/** Whether debug logging is off. */
	public static boolean isDebugOff() {
		return !DEBUG;
	}

	/** Whether the debug log leaves out its extra sections (debug logging off). */
	public static boolean isSuppressed() {
		return !DEBUG;
	}
}
