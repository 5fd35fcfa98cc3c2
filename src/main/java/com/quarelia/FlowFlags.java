package com.quarelia;

/**
 * The flow state shared by the classes that test it: null while they run in
 * full, and set where a caller has marked a shortened run.
 */
public final class FlowFlags {

	private static volatile int[] flags = null;

	private static volatile String[] texts = null;

	private static volatile int loop = 1;

	private FlowFlags() {
	}

	/** The shared state; null where the callers run in full. */
	public static int[] get() {
		return flags;
	}

	public static int[] getFlags() {
		return get();
	}

	public static void set(final int[] value) {
		flags = value;
	}

	public static void setFlags(final int[] value) {
		set(value);
	}

	/** The shared texts; null where the callers run in full. */
	public static String[] current() {
		return texts;
	}

	public static void set(final String[] value) {
		texts = value;
	}

	/** Whether the callers run in full. */
	public static boolean isEnabled() {
		return get() == null;
	}

	public static boolean isDisabled() {
		return !isEnabled();
	}

	/** True while loops go past their first pass. */
	public static boolean primary() {
		return isEnabled();
	}

	/** True where loops stop after their first pass. */
	public static boolean secondary() {
		return isDisabled();
	}

	public static int getPrimaryFlag() {
		return primary() ? 1 : 0;
	}

	public static int getSecondaryFlag() {
		return secondary() ? 1 : 0;
	}

	/** Non-zero while loops run to their end; zero where they stop after the first pass. */
	public static int loopFlag() {
		return isEnabled() ? loop : 0;
	}

	public static void setLoopFlag(final int value) {
		loop = value;
	}

	/** Non-zero while both branches are taken; zero where the first one returns. */
	public static int branchFlag() {
		return isEnabled() ? 1 : 0;
	}
}
