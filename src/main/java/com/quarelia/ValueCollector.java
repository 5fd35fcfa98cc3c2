package com.quarelia;

import com.quarelia.bean.Bean;

/**
 * A settings bean of the views (T is the bean's own class): the model that a typed renderer draws, which the visitors
 * of a model's nodes pass through. {@link VisitableBase} and {@link TypedBean} are such beans.
 */
public abstract class ValueCollector<T> extends Bean<T> {

	/** Visits the node with the fields of the table; false stops the visit. A bean with no references passes. */
	public boolean visitNode(final DataTable2 fields, final NodeVisitor visitor) {
		return true;
	}

	/** Visits the node with the fields of the table as {@link #visitNode(DataTable2, NodeVisitor)} does. */
	public boolean visitNode(final DataTable2 fields, final VisitContext context) {
		return visitNode(fields, (NodeVisitor) context);
	}

	/** Visits the node in its context with the fields of the table; false stops the visit. A bean with no references passes. */
	public boolean visitNode(final DataTable2 fields, final NodeContext context) {
		return true;
	}

	/** Visits the root of a view with the view's context; false stops the visit. A bean with no references passes. */
	public boolean visitNode(final com.quarelia.standardviews.ViewContext context, final ViewRoot root) {
		return true;
	}

	/** Whether the bean holds for the table (the fields it names are there); a bean with no references does. */
	public boolean accepts(final DataTable2 fields, final ValidationContext context) {
		return true;
	}

	/** Whether the change concerns the bean (the settings or fields it names); a bean with no references is concerned by none. */
	public boolean accepts(final ChangeEvent2 change) {
		return false;
	}

	/** Applies the resolver's renames to the names the bean holds; true where it changed. A bean with no references takes none. */
	public boolean applyChange(final ResolverBase resolver) throws FilterException {
		return false;
	}
}
