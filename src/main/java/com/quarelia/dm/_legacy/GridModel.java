package com.quarelia.dm._legacy;

import javax.swing.table.AbstractTableModel;

/**
 * The grid whose cells OpaqueTableCellRenderer draws: a table model over the data of a block, with the loader of
 * that data, whose state tells the cells what to show while the data is not there.
 */
abstract class GridModel extends AbstractTableModel {

	/** The loader of the grid's data: the controller of the block's node. */
	final NodeController loader;

	/** The block's data summary that the grid shows: its preview settings and its preview table. */
	final DataTableModel summary;

	GridModel(NodeController loader, DataTableModel summary) {
		this.loader = loader;
		this.summary = summary;
	}
}
