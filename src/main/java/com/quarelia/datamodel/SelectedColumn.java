package com.quarelia.datamodel;

/**
 * A column picked out of each row by its index (see {@link BatchWriter2#selectColumns}).
 */
public class SelectedColumn {

	public final int columnIndex;

	public SelectedColumn(int columnIndex) {
		this.columnIndex = columnIndex;
	}
}
