package com.quarelia;

/**
 * The run-time level that the inline text fields test when they take a title and paint their border:
 * 0 unless a caller sets it (datamodel/SizmekOptions raises it in its copy constructor).
 */
public final class RuntimeLevels {

	private static volatile int level;

	private RuntimeLevels() {
	}

	public static int current() {
		return level;
	}

	/** Sets the level that {@link #current()} answers. */
	public static void set(final int level) {
		RuntimeLevels.level = level;
	}
}
