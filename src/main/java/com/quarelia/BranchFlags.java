package com.quarelia;

/**
 * Whether the insert computations return at the first index they find (InsertOptions.computeInsertIndex): set by the
 * system property {@code quarelia.branch}, read once.
 */
public final class BranchFlags {

	private static final boolean set = Boolean.getBoolean("quarelia.branch");

	private BranchFlags() {
	}

	public static boolean isSet() {
		return set;
	}
}
