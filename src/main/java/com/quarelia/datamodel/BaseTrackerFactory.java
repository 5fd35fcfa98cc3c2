package com.quarelia.datamodel;

/**
 * A maker of the reader that runs a block for an execution context ({@link TrackerFactory} makes the data
 * validation block's stream reader).
 */
abstract class BaseTrackerFactory {

	protected abstract AbstractReader create(ExecutionContext2 settings);
}
