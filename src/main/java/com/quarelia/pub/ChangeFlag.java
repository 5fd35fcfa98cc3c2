package com.quarelia.pub;

/**
 * Markers that a change event carries among the things it concerns (see {@code ChangeEvent2.hasFlag(Object)}), as
 * {@code Constants.REFRESH_FLAG} is one.
 */
public final class ChangeFlag {

	/** Marks a change that the program makes itself, which the cycling of the views does not stop for. */
	public static final Object INTERNAL = new Object();

	private ChangeFlag() {
	}
}
