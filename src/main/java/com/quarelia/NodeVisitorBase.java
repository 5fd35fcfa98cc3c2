package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.NullResultPolicy;

/**
 * A bean that the visitors of a model's nodes pass through, and that compares
 * itself to others of its type by its values.
 */
public abstract class NodeVisitorBase<T> extends Bean<T> {

	/** Visits the node; false stops the visit. */
	public abstract boolean visitNode(DataTable2 context, NodeVisitor state);

	public abstract boolean isEqualTo(Bean obj, NullResultPolicy filterForNested);

	/** Whether the other bean, of the same type, holds the same values. */
	public abstract boolean equalsValue(Bean obj);
}
