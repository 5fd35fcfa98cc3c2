package com.quarelia;

import com.quarelia.util.TrackedHandle;

/**
 * Makes the subset selections of a breakdown level over a table (BreakdownCursor): each request is a handle shared
 * through the registry's default holder, so that equal requests share one {@link SubsetSelection}.
 */
public final class SelectionFactory {

	private SelectionFactory() {
	}

	/**
	 * A handle to the selection of the level's subsets in the table, for the owner's position; it is tied to no one
	 * item of the table (index -1). Its parent is the {@link SubsetSelection}; release the handle when done.
	 */
	public static TrackedHandle create(PositionInfo owner, ResourceRegistry registry, DataTable2 table, Breakdown level, String name) {
		return registry.getDefaultHolder().resolve(new PositionHandle(owner, level, table, -1), name);
	}
}
