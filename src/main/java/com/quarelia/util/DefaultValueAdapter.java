package com.quarelia.util;

import com.quarelia.DataTable2;

/**
 * The value adapter that a plain StepAdapter creates: it leaves the values as they are.
 */
public class DefaultValueAdapter implements ValueAdapter {

	/** Leaves the table's values as they are. */
	@Override
	public void applyState(final DataTable2 table, final TaskNode node) {
	}
}
