package com.quarelia;

/**
 * A table's input settings that are bound to the table (ClearBindingTask): the binding is undone from the table
 * before the table lets go of them.
 */
public interface TableFormat extends FieldValue {

	/** Undoes the binding of these settings to the table. */
	void detach(DataTable table);
}
