package com.quarelia.datamodel;

/**
 * A block definition whose blocks run: whether a block can run and whether its run has finished
 * (DataStatusText leaves the preview note off a block whose run is done).
 */
public interface BlockExecutor {

	boolean canRun(Block block);

	boolean isFinished(Block block);
}
