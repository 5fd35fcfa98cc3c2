package com.quarelia;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import com.quarelia.queryapi.DefaultQuerySource;
import com.quarelia.queryapi.TableQueryOutput;

/**
 * Goes through the rows of a query's result from its position on (QueryResultSet), a page at a time: each page is
 * queried as the rows up to the page's end, of which those before the position are skipped; the values are converted
 * as {@link QueryResultSet#convertRows} converts them. Beside {@link RowIterator}, which reads a file's rows.
 */
class RowIterator2 implements Iterator<List<Object>> {

	private final QueryResultSet owner;
	private List<ArrayList<Object>> page = new ArrayList<ArrayList<Object>>();
	private int index;

	RowIterator2(QueryResultSet owner) {
		this.owner = owner;
	}

	@Override
	public boolean hasNext() {
		if (index < page.size()) {
			return true;
		}
		if (owner.position >= owner.rowCount) {
			return false;
		}
		fetchPage();
		return index < page.size();
	}

	@Override
	public List<Object> next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		return page.get(index++);
	}

	private void fetchPage() {
		final long end = Math.min(owner.rowCount, owner.position + owner.pageSize);
		final TableQueryOutput output = owner.connection.queryTable(DefaultQuerySource.INSTANCE, end, null, null);
		final ArrayList<ArrayList<Object>> rows = new ArrayList<ArrayList<Object>>();
		for (int row = (int) owner.position; row < output.records.size() && row < end; row++) {
			rows.add(output.records.get(row));
		}
		QueryResultSet.convertRows(rows);
		page = rows;
		index = 0;
		owner.position = rows.isEmpty() ? owner.rowCount : owner.position + rows.size();
	}
}
