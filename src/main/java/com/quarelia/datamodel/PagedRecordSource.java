package com.quarelia.datamodel;

/**
 * Reads the records of a source page by page: {@link #nextPage()} gives the page that is due,
 * {@link #advance()} moves on to the one after it.
 */
public class PagedRecordSource {

	private final SafeIterable<?> source;
	private Position2 position;

	public PagedRecordSource(final SafeIterable<?> source) {
		this.source = source;
		this.position = source.getRoot();
	}

	/** The page that is due, or null once the records are used up. */
	public DataTable nextPage() throws Exception {
		if (position == null) {
			return null;
		}
		final DataTable page = source.filter(position);
		if (page == null) {
			position = null;
		}
		return page;
	}

	/** Moves on to the following page. */
	public void advance() {
		if (position != null) {
			position = position.next();
		}
	}
}
