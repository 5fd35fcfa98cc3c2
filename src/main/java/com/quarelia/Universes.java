package com.quarelia;

/**
 * The universes of a table: the row sets (by index, 0 the whole table) that a subset's selection is
 * made within ({@link SubsetOptions#universe}).
 */
public final class Universes {

	private Universes() {
	}

	/** The text that names the universe with the given index in a description of the options. */
	public static String describe(final int universe) {
		return Integer.toString(universe);
	}
}
