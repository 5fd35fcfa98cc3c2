package com.quarelia;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the rows that a reader finds (ServiceXmlHandler: the values of each record, and, where the collector keeps a
 * header row, the names of their elements before them), in the order found.
 */
public class RowCollector {

	private final int headerRows;
	private final List<List<String>> rows = new ArrayList<List<String>>();

	/** A collector that keeps the given number of header rows (0 or 1) before the values. */
	public RowCollector(int headerRows) {
		this.headerRows = headerRows;
	}

	public int getHeaderRows() {
		return headerRows;
	}

	/** Adds a copy of the row: the reader goes on to clear and fill the list it passes. */
	public void addRow(List<String> row) {
		rows.add(new ArrayList<String>(row));
	}

	/** The rows taken so far. */
	public List<List<String>> getRows() {
		return rows;
	}
}
