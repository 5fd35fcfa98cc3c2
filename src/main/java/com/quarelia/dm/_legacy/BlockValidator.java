package com.quarelia.dm._legacy;

/**
 * Tells whether the block tree of a cached result (a {@link BlockBlueprint}: a block with the blueprints of its
 * inputs) can still be run: its block and the blocks of all its inputs are executable, as a blueprint requires when it
 * is made. {@link WorkspaceHost} enables the cache sessions of the valid trees only.
 */
final class BlockValidator {

	private BlockValidator() {
	}

	/** Whether the tree's block and all the blocks upstream of it are executable. */
	static boolean isValid(final BlockBlueprint tree) {
		final BlockBase block = tree.getBlock();
		if (block == null || !block.isExecutable()) {
			return false;
		}
		if (tree.__inputBlockBlueprints != null) {
			for (final BlockBlueprint input : tree.__inputBlockBlueprints) {
				if (input != null && !isValid(input)) {
					return false;
				}
			}
		}
		return true;
	}
}
