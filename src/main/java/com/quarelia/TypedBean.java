package com.quarelia;

/**
 * A bean of the views' options (T is the bean's own class) that is visited with the table it belongs to.
 */
public abstract class TypedBean<T> extends ValueCollector<T> {

	/** Visits this bean in the given table; false stops the visit. */
	public abstract boolean visitNode(DataTable2 table, BeanVisitor visitor);
}
