package com.quarelia;

import com.quarelia.util.RuntimeFlags;

/**
 * The run-time level that the inline text fields test when they take a title and paint their border:
 * the primary run-time flag, 0 unless a caller sets it.
 */
public final class RuntimeLevels {

	private RuntimeLevels() {
	}

	public static int current() {
		return RuntimeFlags.primary();
	}
}
