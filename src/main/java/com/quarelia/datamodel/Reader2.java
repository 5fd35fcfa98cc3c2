package com.quarelia.datamodel;

/**
 * Reads the rows of a source page by page: the page at a position, or null past the last one.
 *
 * @param <E> the exception that a read may throw
 */
@FunctionalInterface
public interface Reader2<E extends Exception> {

	DataTable read(Position2 position) throws E;

	default DataTable readRows(Position2 position) throws E {
		return read(position);
	}
}
