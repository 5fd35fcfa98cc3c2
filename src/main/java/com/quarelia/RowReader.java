package com.quarelia;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.List;

/**
 * The rows of a data file as its reader gives them (DataFileLoader streams them into a store): the header, the columns
 * of the columns, and then the rows, each a list of values in the header's order. Closing it closes what it reads
 * from.
 */
public class RowReader implements AutoCloseable, Iterable<List<Object>> {

	private final List<?> header;
	private final Iterator<List<Object>> rows;
	private final AutoCloseable source;

	public RowReader(List<?> header, Iterator<List<Object>> rows, AutoCloseable source) {
		this.header = header;
		this.rows = rows;
		this.source = source;
	}

	/** The columns: their names or definitions, as the reader gives them. */
	public List<?> getHeader() {
		return header;
	}

	/** The rows that are left to read. */
	@Override
	public Iterator<List<Object>> iterator() {
		return rows;
	}

	@Override
	public void close() throws Exception {
		if (source != null) {
			source.close();
		}
	}

	/** The rows of a record file: its header, then its records until the end; closing it ends the reading. */
	public static RowReader read(final RecordFileStream in) throws IOException {
		final List<?> header = in.loadItems2();
		final Iterator<List<Object>> rows = new Iterator<List<Object>>() {
			private List<Object> next;

			@Override
			public boolean hasNext() {
				if (next == null) {
					try {
						next = in.loadItems();
					} catch (IOException e) {
						throw new UncheckedIOException(e);
					}
				}
				return next != null;
			}

			@Override
			public List<Object> next() {
				if (!hasNext()) {
					throw new NoSuchElementException();
				}
				final List<Object> row = next;
				next = null;
				return row;
			}
		};
		return new RowReader(header, rows, in::endRead);
	}
}
