package com.quarelia;

import javax.swing.text.Element;

/**
 * A walk over the cells of an HTML table ({@link ElementScanner}) that rewrites each cell it is handed
 * (TableCellStyler gives the cells their border classes); its result starts empty.
 */
abstract class TableCellWriter<T> extends ElementScanner<T> {

	protected TableCellWriter() {
		super(null);
	}

	/**
	 * Rewrites one cell of the table; the arguments are those of {@link ElementScanner#accept}.
	 *
	 * @return true to go on with the next cell, false to end the walk
	 */
	public abstract boolean writeCell(int rowIndex, int row, int column, int cellIndex, int rowSpan, int colSpan, Element rowElement, Element cell);

	@Override
	public final boolean accept(int rowIndex, int row, int column, int cellIndex, int rowSpan, int colSpan, Element rowElement, Element cell) {
		return writeCell(rowIndex, row, column, cellIndex, rowSpan, colSpan, rowElement, cell);
	}
}
