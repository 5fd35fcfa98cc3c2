package com.quarelia;

/**
 * A list of entries that {@link RangeFolder} folds into one value of type T: it hands out the
 * entry at an index and the operations that join values, starting from the true value.
 */
public interface IndexCursorSource<T> {

	/** The entry at the index. */
	IndexCursor getOperation(int index);

	T and(T a, T b);

	T or(T a, T b);

	/** The value that the fold starts from (no entries). */
	T getTrueValue();

	T not(T value);
}
