package com.quarelia;

import com.quarelia.bean.Bean;

/**
 * A bean of a view's options (T is the bean's own class) that is bound to the data of the view: it is visited with
 * the table and the selection it is shown for, and settles there what the table no longer holds.
 */
public abstract class DataBoundBean<T> extends Bean<T> {

	/** Visits this bean with the given table and selection; false stops the visit. */
	public abstract boolean visitNode(DataTable2 table, Selection selection);
}
