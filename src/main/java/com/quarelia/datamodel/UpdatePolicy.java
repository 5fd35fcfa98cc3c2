package com.quarelia.datamodel;

/**
 * When a block's requirements ({@link ChartLayouts#builder}) let its inputs' fields be updated.
 */
public enum UpdatePolicy {
	ALWAYS;

	/** Whether updates of the program are blocked (the updater then tells the user and stops); set by its owner. */
	private static volatile boolean blocked;

	public static boolean isBlocked() {
		return blocked;
	}

	public static void setBlocked(boolean blocked) {
		UpdatePolicy.blocked = blocked;
	}
}
