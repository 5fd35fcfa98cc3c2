package com.quarelia.datamodel;

import java.util.List;

/**
 * One page of the records of a remote source: the records (one list of values a record), the number of records
 * that the source holds in all where it tells it, and the cursor of the next page (null after the last).
 */
public class PageResult {

	private final Long total;
	private final List<? extends List<Object>> rows;
	private final String cursor;

	public PageResult(final Long total, final List<? extends List<Object>> rows, final String cursor) {
		this.total = total;
		this.rows = rows;
		this.cursor = cursor;
	}

	public Long getTotal() {
		return this.total;
	}

	public List<? extends List<Object>> getRows() {
		return this.rows;
	}

	public String getCursor() {
		return this.cursor;
	}
}
