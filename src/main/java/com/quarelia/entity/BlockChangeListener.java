package com.quarelia.entity;

import com.quarelia.BlockChangedEvent;
import com.quarelia.datamodel.WorkflowSync;

import java.util.function.Consumer;

/**
 * Listens, on the server, to changes of a project's blocks: hands each change to {@link WorkflowSync}, which drops the
 * cached query results of the blocks and outputs that changed.
 */
public final class BlockChangeListener implements Consumer<BlockChangedEvent> {

	public static final BlockChangeListener INSTANCE = new BlockChangeListener();

	private BlockChangeListener() {
	}

	@Override
	public void accept(BlockChangedEvent event) {
		WorkflowSync.INSTANCE.compareWorkflows(event);
	}
}
