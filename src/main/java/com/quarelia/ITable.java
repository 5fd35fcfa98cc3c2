package com.quarelia;

import javax.swing.JTable;

/**
 * The table component that the views' tables build on (PivotViewTable): a plain JTable, whose model,
 * columns and header the subclasses set up.
 */
@SuppressWarnings("serial")
public class ITable extends JTable {

	public ITable() {
		super();
	}
}
