package com.quarelia;

import java.util.Iterator;
import java.util.List;

/**
 * The rows of a data file as its reader gives them (DataFileLoader streams them into a store): the header, the names
 * of the columns, and then the rows, each a list of values in the header's order. Closing it closes what it reads
 * from.
 */
public class RowReader implements AutoCloseable, Iterable<List<Object>> {

	private final List<String> header;
	private final Iterator<List<Object>> rows;
	private final AutoCloseable source;

	public RowReader(List<String> header, Iterator<List<Object>> rows, AutoCloseable source) {
		this.header = header;
		this.rows = rows;
		this.source = source;
	}

	/** The names of the columns. */
	public List<String> getHeader() {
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
}
