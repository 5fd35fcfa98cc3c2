package com.quarelia;

import com.quarelia.util.TypeTokens;

/**
 * Accepts columns that are not of the null type and are marked as important
 */
class VisibleCellFilter implements ItemFilter4 {

	@Override
	public boolean accept(DataTable2 table, int iCol) {
		if (table.getColumnType(iCol) == TypeTokens.NULL_TYPE) {
			return false;
		}
		if (!table.getColumn(iCol).isImportant()) {
			return false;
		}
		return true;
	}

}
