package com.quarelia.dm._legacy;

import java.util.Arrays;

/**
 * Flags that the legacy readers and panels read. They are none until {@link #setFlags(int[])} sets
 * them, which the report plug-in does when no bean keys are loaded.
 */
public final class LegacyFlags {

	private static volatile int[] flags;

	private LegacyFlags() {
	}

	/** Sets the flags; null clears them. */
	public static void setFlags(int[] values) {
		flags = values;
	}

	/** @return the flags that are set, or null when none is. */
	public static int[] current() {
		int[] set = flags;
		return set == null ? null : set.clone();
	}

	/** @return whether the flags are set. */
	public static boolean isSet() {
		return flags != null;
	}

	/** @return whether the flags are set. */
	public static boolean isEnabled() {
		return flags != null;
	}

	/** @return whether no flag is set, that is the current behaviour is active. */
	public static boolean isActive() {
		return flags == null;
	}

	/** @return the first flag, or 0 when none is set. */
	public static int getFlag() {
		return flag(0);
	}

	/** @return the first flag, or 0 when none is set. */
	public static int primaryFlag() {
		return flag(0);
	}

	/** @return the second flag, or 0 when it isn't set. */
	public static int secondaryFlag() {
		return flag(1);
	}

	private static int flag(int index) {
		int[] set = flags;
		return set == null || set.length <= index ? 0 : set[index];
	}

	/** @return the flags as text, or null when none is set. */
	public static String value() {
		int[] set = flags;
		return set == null ? null : Arrays.toString(set);
	}
}
