package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.ExpandableTree;
import com.quarelia.Owner2;
import com.quarelia.TreePanel;

class RowHeightTable extends TreePanel {

	final ResultLoader owner;

	RowHeightTable(ResultLoader owner, Owner2 parentOwner) {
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
