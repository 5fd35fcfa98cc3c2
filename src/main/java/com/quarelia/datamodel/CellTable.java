package com.quarelia.datamodel;

/**
 * A table whose values can be read one cell at a time.
 */
public interface CellTable {

	/** @return the value of the cell of the given field (row of meta-data) and record */
	Object getCell(int rowIndex, int columnIndex);
}
