package com.quarelia;

/**
 * The owner of a column field panel (ColumnFieldPanel): the row that shows the panel's field, as FilterRowPanel owns
 * its FieldEditor2.
 */
interface FieldOwner {

	/** The field that the owner shows, as its view binds it (a {@link BoundField}). */
	Object getBoundField();
}
