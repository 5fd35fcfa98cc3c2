package com.quarelia.dm._legacy;

import javax.swing.table.AbstractTableModel;

/**
 * The grid whose cells OpaqueTableCellRenderer draws: a table model over the data of a block, with the loader of
 * that data, whose state tells the cells what to show while the data is not there.
 */
abstract class GridModel extends AbstractTableModel {

	/** The loader of the grid's data: the controller of the block's node. */
	final NodeController loader;

	GridModel(NodeController loader) {
		this.loader = loader;
	}
}
