package com.quarelia.datamodel;

/**
 * The computation of a decomposition or a sample, which its constructor runs once to fill the
 * result fields.
 */
public interface Task {

	void run();
}
