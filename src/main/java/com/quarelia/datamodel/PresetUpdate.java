package com.quarelia.datamodel;

/**
 * An update of a block's options that {@link UpdateQueue} prepares in the
 * background and then applies to the block, if the block still accepts it.
 */
public interface PresetUpdate {

	/** Does the slow part of the update (reading, detecting, signing in) before it is applied. */
	void prepare();

	/** Whether the update still fits the block's current options. */
	boolean accepts(BlockOptions options);

	/** Writes the prepared result into the block's options. */
	void apply(BlockOptions options);

	/** Tells the update whether its task is still running. */
	void setRunning(boolean running);

	/** Whether a pending update is to be dropped when the options change from the first to the second. */
	default boolean matches(BlockOptions options1, BlockOptions options2) {
		return true;
	}
}
