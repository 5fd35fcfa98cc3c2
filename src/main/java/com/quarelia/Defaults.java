package com.quarelia;

/**
 * The defaults that a reset of a sidebar's device list announces: {@link #flags} is the property whose change the
 * reset posts on the list's table (ShowActionListener). It is none (a change of the whole table) until it is set.
 */
public final class Defaults {

	/** The property that a reset of the device filters changes; none until it is set. */
	public static NodeProperty<?> flags;

	private Defaults() {
	}
}
