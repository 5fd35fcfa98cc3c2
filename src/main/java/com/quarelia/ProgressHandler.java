package com.quarelia;

/**
 * Hears of the progress of a run (datamodel's CounterListener counts it): that the run has started, and each step
 * that it handles.
 */
public interface ProgressHandler {

	/** The run has started. */
	void start();

	/** The run has handled a step. */
	void handle(Triple evt);
}
