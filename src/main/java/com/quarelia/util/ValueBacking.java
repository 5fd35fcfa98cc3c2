package com.quarelia.util;

import com.quarelia.DataTable2;

/**
 * The store in which a sheet value keeps the state it checks a table against (see ListBackedValue.createBacking()).
 * Two stores are equal where they recorded the same state.
 */
public interface ValueBacking {

	/** Records the state of the table, reporting its progress to the node where there is one. */
	void applyState(DataTable2 table, TaskNode node);
}
