package com.quarelia;

import java.awt.Component;

/**
 * The document that a query pane works on (NamedQueryMenu): the view's target, whose table holds the named queries
 * and takes the query state of the one chosen, and the window that the pane's dialogs are shown over.
 */
public class QueryDocument {

	private final ActionTarget2 target;

	/** The window that the pane's dialogs are shown over. */
	public final Component frame;

	public QueryDocument(ActionTarget2 target, Component frame) {
		this.target = target;
		this.frame = frame;
	}

	/** The table whose named queries the pane lists: the target's table. */
	public DataTable2 getContext() {
		return target.getTable();
	}

	/** The table that a named query is copied for: the target's table. */
	public DataTable2 getDataSource() {
		return target.getTable();
	}

	/** Applies a query state to the target. */
	public void applyQueryState(QueryFilter query) {
		target.applyQueryState(query);
	}
}
