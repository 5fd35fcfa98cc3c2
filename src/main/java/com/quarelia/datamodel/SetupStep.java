package com.quarelia.datamodel;

/**
 * A step that computes its result when it is run.
 */
public interface SetupStep {

	void run();
}
