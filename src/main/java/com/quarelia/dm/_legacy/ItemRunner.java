package com.quarelia.dm._legacy;

/**
 * Runs items of the side panel's element tree (see {@link Project#getActionRunner()}): a block taken from an item
 * is added to the flow's model, as a block dropped from the tree is, and run where asked.
 */
public class ItemRunner {

	final Project owner;

	ItemRunner(final Project owner) {
		this.owner = owner;
	}

	/** Adds a copy of the block to the model of the side panel's flow; with execute, the new block is run. */
	public void run(final BlockBase block, final boolean execute) {
		final ModelManager model = owner.getPage().getModel();
		if (model == null) {
			return;
		}
		final BlockBase added = (BlockBase) block.copy();
		model.addBlock(added);
		if (execute) {
			final ModelNode node = model.getNodeByName(added.name);
			if (node != null) {
				node.recalculate();
			}
		}
	}
}
