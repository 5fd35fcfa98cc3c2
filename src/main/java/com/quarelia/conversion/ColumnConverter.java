package com.quarelia.conversion;

import com.quarelia.AbstractNode;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.util.TypeTokens;

/**
 * Changes the kind of a table column in place.
 */
public final class ColumnConverter {

	private ColumnConverter() {
	}

	/**
	 * Makes the column a text column: each cell becomes its value as the column writes it
	 * ({@link AbstractNode#format(Object, boolean)}), so that codes the reader took for numbers or dates keep the
	 * form they were read in. A missing value becomes null where {@code nullForMissing}, else an empty text.
	 */
	public static void convert(final AbstractNode column, final boolean nullForMissing) {
		final DataTable2 container = column.getContainer();
		// only a table that holds its own cells can have a column replaced
		if (!(container instanceof DataTable) || column.getType() == TypeTokens.STRING) {
			return;
		}
		final int index = column.getIndex();
		final int rows = container.getRowCount();
		final String[] text = new String[rows];
		for (int row = 0; row < rows; row++) {
			text[row] = column.format(container.getValue(index, row), nullForMissing);
		}
		((DataTable) container).setColumnData(index, text, TypeTokens.STRING, null, null, null);
	}
}
