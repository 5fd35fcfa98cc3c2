package com.quarelia;

/**
 * A named query of a document: the filter state that it applies and whether the user has revealed it.
 */
public class TrackedQuery {

	public String name;
	public QueryFilter queryState;
	public boolean _revealed;

	public TrackedQuery() {
	}

	public TrackedQuery(String name, QueryFilter queryState) {
		this.name = name;
		this.queryState = queryState;
	}

	/** Copy constructor; the filter state is shared. */
	public TrackedQuery(TrackedQuery src) {
		this.name = src.name;
		this.queryState = src.queryState;
		this._revealed = src._revealed;
	}

	public TrackedQuery copy() {
		return new TrackedQuery(this);
	}

	/** Applies the filter state of the query to the table. */
	public void performWrite(DataTable2 table, boolean removeInvalidOperations) {
		if (queryState != null)
			queryState.applyAll(table, removeInvalidOperations);
	}

	/** Whether every operation of the query applies to the table. */
	public boolean canRead(DataTable2 table) {
		return queryState == null || queryState.matchesAll(table);
	}

	@Override
	public String toString() {
		return name;
	}
}
