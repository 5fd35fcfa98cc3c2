/*
 * Presents a DataTable2 through ArrayAccessor: getValues returns its column arrays with each
 * element cloned, size is its row count, and apply copies a DataTable source into a ChangeSet.
 */
package com.quarelia;

class ArrayAccessorImpl implements ArrayAccessor {

	@Override
	public Object[] getValues(final DataTable2 sourceTable) {
		Object[] values = sourceTable.getColumnValues();
		for (int i = 0; i < values.length; ++i) {
			Object value = values[i];

			// Any element that is neither long[] nor double[] is cast to String[].
			if (value instanceof long[])
				values[i] = ((long[])value).clone();
			
			else if (value instanceof double[])
				values[i] = ((double[])value).clone();
			
			else
				values[i] = ((String[])value).clone();
		}
		return values;
	}

	@Override
	public int size(final DataTable2 sourceTable) {
		return sourceTable.getRowCount();
	}

	@Override
	public void apply(final ChangeSet targetTable, final DataTable2 sourceTable) {
		// Sources that are not DataTable instances leave the target unchanged.
		if (!(sourceTable instanceof DataTable))
			return;

		DataTable sourceTable_ = (DataTable) sourceTable;
		targetTable.copyFrom(sourceTable_, true);
	}

}
