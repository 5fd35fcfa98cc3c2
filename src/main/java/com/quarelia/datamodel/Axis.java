/*
 * Presents a DataTable as an axis: its items are the table's columns and its groups are the column
 * data, both read from the table on each call.
 */
package com.quarelia.datamodel;

import com.quarelia.RequestContext;

import java.util.List;
import java.util.Objects;

public class Axis extends StockDataFetcher {

	private final DataTable source;

	public Axis(DataTable source) {
		// A null table fails here, not in the getters.
		this.source = Objects.requireNonNull(source);
	}

	public List<? extends RequestContext> getItems() {
		return source.listColumns();
	}

	@SuppressWarnings("rawtypes")
	public List<? extends List> getGroups() {
		return source.getColumnData();
	}

}
