package com.quarelia;

/**
 * A task that a {@link com.quarelia.datamodel.TaskQueue} holds and resets when the queue starts.
 */
public interface ResettableTask {

	void reset();
}
