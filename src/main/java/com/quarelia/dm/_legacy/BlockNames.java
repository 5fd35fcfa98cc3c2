package com.quarelia.dm._legacy;

/**
 * The names of the blocks of a node's model, as the node's name editor sees them (SessionButton): whether another
 * block has a name, and the renaming of the node's block, with the blocks that read it pointed at the new name (as
 * DataModel.setSource renames a block).
 */
class BlockNames {

	private final ModelNode node;

	BlockNames(ModelNode node) {
		this.node = node;
	}

	/** Whether another block of the model has the name, whatever its case. */
	boolean contains(String name) {
		for (ModelNode other : node.getModelManager().getNodes()) {
			if (other != node && other.getState().name != null && other.getState().name.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Gives the node's block the new name, where it is one and no other block has it; references: the blocks that read
	 * the block are pointed at the new name too. Answers whether the block has the new name now.
	 */
	boolean accept(String newName, boolean references) {
		if (newName == null || newName.trim().isEmpty() || contains(newName)) {
			return false;
		}
		final BlockBase block = node.getState();
		final String oldName = block.name;
		if (references) {
			for (ModelNode other : node.getModelManager().getNodes()) {
				if (other != node) {
					other.getState().inputBlockNames.replace(oldName, newName);
				}
			}
		}
		block.name = newName;
		block.userDefinedName = true;
		return true;
	}
}
