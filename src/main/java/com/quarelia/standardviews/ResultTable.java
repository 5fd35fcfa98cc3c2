package com.quarelia.standardviews;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/** The table of a {@link ResultDialog}: one row per fit result. */
class ResultTable extends JTable {

	final ResultDialog owner;

	ResultTable(ResultDialog owner, TableModel model) {
		super(model);
		this.owner = owner;
	}
}
