package com.quarelia.standardviews;

import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockGraph;
import com.quarelia.Project;
import com.quarelia.ProjectModel3;

/**
 * An object which binds a given Block instance with a flag
 * indicating whether or not it is in a given block set 
 */
public class BlockBinding implements com.quarelia.bean.Provider<BlockBinding> {

	public final Block<?> block;
	public final boolean inBlockSet;
	
	
	private BlockBinding(Block block, boolean inBlockSet) {
		this.block = block;
		this.inBlockSet = inBlockSet;
	}

	@Override
	public BlockBinding get2() {
		return new BlockBinding(com.quarelia.bean.BeanUtils3.copyBlock(block), inBlockSet);
	}
	
	public static BlockBinding forWorkflow(Project project, final String blockKey)
			throws BlockLookupException {
		return project.callWithModel((ProjectModel3 project2) -> {
			final Block<?> found = BlockGraph.findBlockIn(project2.workflow, blockKey);
			final Block<?> block = Bindings.requireBlock(found, blockKey);
			final boolean inBlockSet = BlockGraph.anyConnectedSpecial(project2.workflow.blocks, found);
			return new BlockBinding(block, inBlockSet);
		});
	}

	/**
	 * @param blocks a BlockGraph for looking up the given block
	 * @param blockKey the key of the required block
	 * @return a new BlockBinding instance
	 */
	@Deprecated
	public static BlockBinding forBlocks(BlockGraph blocks, String blockKey)
			throws BlockLookupException {
		Block<?> found = blocks.getBlock(blockKey);
		Block<?> block = Bindings.requireBlock(found, blockKey);
		return new BlockBinding(block, blocks.hasSpecialConnection(found));
	}
}
