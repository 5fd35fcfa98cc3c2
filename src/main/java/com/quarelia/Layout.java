package com.quarelia;

/**
 * The rows of a render context ({@link RenderContext#getLayout()}): the row at each index of the context, as a
 * breakdown's {@link RowSource} gives them.
 */
public interface Layout {

	/** The row at the index, written into {@code alloc} where that is given. */
	Stamp getRowAt(int row, Stamp alloc);

	/** The row at the index (see {@link #getRowAt(int, Stamp)}). */
	default Stamp stampAt(int row, Stamp alloc) {
		return getRowAt(row, alloc);
	}
}
