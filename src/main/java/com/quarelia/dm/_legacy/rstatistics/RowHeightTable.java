/*
 * Checkable list of ItemEntry values whose tree has a fixed row height of 20. It keeps the
 * ResultLoader separately from the parent callback that goes to the superclass.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.ExpandableTree;
import com.quarelia.Callback4;
import com.quarelia.CheckableListPanel;

class RowHeightTable extends CheckableListPanel<ItemEntry> {

	final ResultLoader owner;

	RowHeightTable(ResultLoader owner, Callback4 parentOwner) {
		super(parentOwner);
		this.owner = owner;
	}

	@Override
	protected ExpandableTree createTree () {
		ExpandableTree tree = super.createTree ();
		tree.setRowHeight (20);
		return tree;
	}
}
