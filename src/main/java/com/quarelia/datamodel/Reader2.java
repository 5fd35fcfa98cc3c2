package com.quarelia.datamodel;

/**
 * Reads the rows of a source page by page: the page at a position, or null past the last one.
 *
 * @param <E> the exception that a read may throw
 */
@FunctionalInterface
public interface Reader2<E extends Exception> {

	/** A reader with no rows: every read gives null. */
	Reader2 EMPTY = position -> null;

	DataTable read(Position2 position) throws E;

	default DataTable readRows(Position2 position) throws E {
		return read(position);
	}

	/** A cursor over the pages of this source, each of the given size, from the first one on. */
	default PageCursor open(Grid grid) {
		return new PageCursor(new SafeIterable<>(Position2.atOrigin(grid), this));
	}

	/** This source as a row provider; it keeps no state, so a reset has nothing to do. */
	default RowProvider createRowProvider() {
		final Reader2<E> source = this;
		return new RowProvider() {
			@Override
			public DataTable readRows(Position2 position) throws Exception {
				return source.read(position);
			}

			@Override
			public void reset() {
			}
		};
	}
}
