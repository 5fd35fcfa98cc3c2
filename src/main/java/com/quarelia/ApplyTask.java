/*
 * Task that, when run, asks the stored tree to load the stored node, so the load happens whenever
 * a caller runs it.
 */
package com.quarelia;

import com.quarelia.util.BaseTask3;

class ApplyTask extends BaseTask3 {

	final LazyLoadTree target;
	final ExpandableTreeNode value;

	ApplyTask(LazyLoadTree tree, ExpandableTreeNode node) {

		target = tree;
		value = node;

	}

	@Override
	public void run() {

		target.loadNode(value);

	}

}
