package com.quarelia.dm._legacy;

import com.quarelia.util.BaseTask3;
import com.quarelia.util.EdtTask;

class ItemOpenTask extends BaseTask3 implements EdtTask {
	final ItemTree tree; final ItemNode node;
	ItemOpenTask(ItemTree tree,ItemNode node) { this.tree=tree; this.node=node; }
	@Override
	public void run() { this.tree.editNode((Category)this.node); }
}
