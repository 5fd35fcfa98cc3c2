package com.quarelia;

/**
 * How a {@link DataTable} is to be written out: whether its output is a spreadsheet (a step of a spreadsheet output
 * block marks it once the table's formulas are settled).
 */
public class TableOutputOptions {

	private boolean spreadsheetFormat;

	/** Marks the table's output as a spreadsheet. */
	public void setSpreadsheetFormat() {
		spreadsheetFormat = true;
	}

	public boolean isSpreadsheetFormat() {
		return spreadsheetFormat;
	}
}
