/*
 * Contract for reading a DataTable2's values and their count, and applying a ChangeSet to it.
 */
package com.quarelia;

public interface ArrayAccessor {

	Object[] getValues(DataTable2 context);

	int size(DataTable2 context);

	void apply(ChangeSet values, DataTable2 context);

}
