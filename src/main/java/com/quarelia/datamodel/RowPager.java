package com.quarelia.datamodel;

import java.io.IOException;

/**
 * Reads the rows of a {@link PagedSource} page by page, from a first position on ({@link PagedIterator} walks its
 * rows; a loop may also take {@link #nextPage()} and {@link #advance()} itself).
 */
public class RowPager {

	/** The source whose pages are read. */
	final PagedSource fetcher;

	private final Position2 start;

	private Position2 cursor;

	private DataTable page;

	public RowPager(PagedSource fetcher, Position2 start) {
		this.fetcher = fetcher;
		this.start = start;
		this.cursor = start;
	}

	/** The position of the first page. */
	public Position2 initialCursor() {
		return start;
	}

	/** The first page: the rows at the first position (null where there are none). */
	public DataTable initialPage() throws IOException {
		return fetcher.fetchPage(start);
	}

	/** The page at the current position (null past the last one). */
	public DataTable nextPage() throws IOException {
		if (page == null) {
			page = fetcher.fetchPage(cursor);
		}
		return page;
	}

	/** Moves on to the position of the next page. */
	public void advance() {
		cursor = cursor.next();
		page = null;
	}
}
