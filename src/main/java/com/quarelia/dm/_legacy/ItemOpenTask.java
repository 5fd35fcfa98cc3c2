/*
 * Task marked as EdtTask that opens the given node for editing in its tree; the node must be a
 * Category or the cast throws.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.BaseTask3;
import com.quarelia.util.EdtTask;

class ItemOpenTask extends BaseTask3 implements EdtTask {
	final ItemTree tree; final TreeElement node;
	ItemOpenTask(ItemTree tree,TreeElement node) { this.tree=tree; this.node=node; }
	@Override
	public void run() { this.tree.editNode((Category)this.node); }
}
