package com.quarelia.datamodel;

/**
 * Finds the {@link BlockDefinition} of a block; the definitions themselves are held by {@link DefinitionRegistry}.
 */
public final class BlockTypes {

	private BlockTypes() {
	}

	/** The definition of the given block, or null when the block or its definition is unknown. */
	public static <OPTIONS extends BlockOptions> BlockDefinition<OPTIONS> forBlock(Block<OPTIONS> block) {
		return DefinitionRegistry.getDefinition(block);
	}

}
