package com.quarelia;

/**
 * Copies of data context trees.
 */
public class ContextTrees
{
	/**
	 * A sealed copy of the table at the root of a tree: its fields with their names and types and the values of
	 * all its records as they are now, so that what is computed from it no longer changes with the table.
	 */
	public static DataTable2 copyTree(final DataTable2 root)
	{
		if (root == null) {
			return null;
		}
		final int columnCount = root.getColumnCount();
		final int rowCount = root.getRowCount();
		final String[] names = new String[columnCount];
		final Class<?>[] types = new Class<?>[columnCount];
		final Object[] columns = new Object[columnCount];
		for (int column = 0; column < columnCount; column++) {
			names[column] = root.getColumnName(column);
			types[column] = root.getColumnType(column);
			final Object[] values = new Object[rowCount];
			for (int row = 0; row < rowCount; row++) {
				values[row] = root.getValue(column, row);
			}
			columns[column] = values;
		}
		return new DataTable(names, types, columns, rowCount, root.getDefaultValue(), true, null);
	}
}
