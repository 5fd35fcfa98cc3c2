package com.quarelia;

/**
 * A settings bean of the views (T is the bean's own class) that is visited with a table and a node of it, besides
 * the visit with a node visitor that every {@link ValueCollector} takes.
 */
public abstract class VisitableBean<T> extends ValueCollector<T> {

	/** Visits the node with the fields of the table; false stops the visit. A bean with no references passes. */
	public boolean visitNode(final DataTable2 table, final Node node) {
		return true;
	}
}
