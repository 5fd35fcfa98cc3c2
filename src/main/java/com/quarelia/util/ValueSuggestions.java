package com.quarelia.util;

import java.util.BitSet;

/**
 * The arguments of a formula function for which the formula editor suggests values (the names of the columns), by
 * their index in the function's argument list ({@code RepeatedParamFunction.getSuggestions}).
 */
public class ValueSuggestions {

	private final BitSet indexes = new BitSet();

	/**
	 * Suggests values for the argument at the given index.
	 */
	public void add(final int index) {
		indexes.set(index);
	}
}
