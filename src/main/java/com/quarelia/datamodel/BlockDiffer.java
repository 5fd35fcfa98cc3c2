package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.dm.WorkflowSync;

/**
 * Compares two sets of blocks of a project, the way workflow changes are found when the project is synchronised
 * ({@link WorkflowSync#blocksChanged}).
 */
public final class BlockDiffer {

	private BlockDiffer() {
	}

	/** Whether the blocks of the new network differ from those of the old one, for the project of the given entry. */
	public static boolean blocksChanged(BlockEntry entry, BlockGraph oldNetwork, BlockGraph newNetwork) {
		return WorkflowSync.blocksChanged(entry, oldNetwork, newNetwork);
	}

}
