package com.quarelia.pub;

/**
 * The flag that the recent-files menu reads while it builds and runs its entries: set from the start, so that the
 * menu lists all of its entries.
 */
public final class MacUtil {

	private static boolean enabled;

	static {
		if (!isEnabled()) {
			setEnabled(true);
		}
	}

	private MacUtil() {
	}

	public static void setEnabled(final boolean flag) {
		enabled = flag;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static boolean isDisabled() {
		return !isEnabled();
	}
}
