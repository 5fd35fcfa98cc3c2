package com.quarelia;

/**
 * One entry that {@link RangeFolder} folds: its value, and the flags that choose how the value
 * is joined to the entries before it (with and/or, as it is or negated).
 */
public interface IndexCursor {

	boolean hasNext();

	boolean isVisible();

	boolean isEnabled();

	boolean isClosed();

	/** The value that is joined to the result of the entries before it. */
	Object getValue();
}
