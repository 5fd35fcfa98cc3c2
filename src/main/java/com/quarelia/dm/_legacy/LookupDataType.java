package com.quarelia.dm._legacy;

/**
 * How a remote lookup parameter ({@link LookupDataSource}) writes the items chosen for it: by their ids or by their
 * names ({@link ItemRef}).
 */
public enum LookupDataType {
	ID,
	NAME;

	/** Set (non-zero) from the start, so that its readers keep the plain path. */
	private static int flags = 1;

	public static int getFlags() {
		return flags;
	}
}
