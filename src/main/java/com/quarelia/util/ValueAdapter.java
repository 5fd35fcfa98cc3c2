package com.quarelia.util;

import com.quarelia.DataTable2;

/**
 * Adapts the values of a step; an adapter step (root AdapterStep, StepAdapter) creates the one it uses.
 */
public interface ValueAdapter {

	/** Adapts the values of the table, reporting its progress to the node. */
	void applyState(DataTable2 table, TaskNode node);
}
