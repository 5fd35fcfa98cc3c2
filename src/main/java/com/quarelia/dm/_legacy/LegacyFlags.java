package com.quarelia.dm._legacy;

import java.util.Arrays;

/**
 * Flags that switch the legacy readers and panels to their older behaviour. They are read once from
 * the system property {@code quarelia.legacyFlags} (numbers separated by commas); none is set by
 * default, and then the current behaviour is active.
 */
public final class LegacyFlags {

	private static final int[] FLAGS = parse(System.getProperty("quarelia.legacyFlags"));

	private LegacyFlags() {
	}

	private static int[] parse(String text) {
		if (text == null || text.trim().isEmpty()) {
			return null;
		}
		String[] parts = text.split(",");
		int[] flags = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			flags[i] = Integer.parseInt(parts[i].trim());
		}
		return flags;
	}

	/** @return the flags that are set, or null when none is. */
	public static int[] current() {
		return FLAGS == null ? null : FLAGS.clone();
	}

	/** @return whether any flag is set. */
	public static boolean isSet() {
		return FLAGS != null;
	}

	/** @return whether the current behaviour is active, that is no flag is set. */
	public static boolean isActive() {
		return FLAGS == null;
	}

	/** @return the first flag that is set, or 0 when none is. */
	public static int getFlag() {
		return FLAGS == null ? 0 : FLAGS[0];
	}

	/** @return the flags that are set as text, or null when none is. */
	public static String value() {
		return FLAGS == null ? null : Arrays.toString(FLAGS);
	}
}
