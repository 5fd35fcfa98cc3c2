package com.quarelia;

/**
 * The view of a column's meta whose sort order its copy action ({@link CopySortOrderAction}) puts on the clipboard.
 */
public class ModelView {

	/** The meta of the column the view shows. */
	final ColumnMeta model;

	public ModelView(final ColumnMeta model) {
		this.model = model;
	}
}
