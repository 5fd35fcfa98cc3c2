package com.quarelia.util;

/**
 * A value that may hold nothing (BytesValue holds bytes, and is empty where it holds none). Not the bean base of
 * the same name in com.quarelia, whose values apply a state to a table.
 */
public abstract class ValueBase {

	/** Whether the value holds nothing. */
	public abstract boolean isEmpty();
}
