package com.quarelia.datamodel;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The cursors of a {@link ModelSelector} by their grid. The cursor that becomes the best is released (its rows are
 * no longer held back for a better one); once the selection is done it is removed from the selector's candidates.
 */
class CursorRegistry {

	private final Map<Grid, ResultCursor2> cursors;

	private final Set<Grid> released = new HashSet<Grid>();

	CursorRegistry(Map<Grid, ResultCursor2> cursors) {
		this.cursors = cursors;
	}

	/** Releases the cursor of the grid, where the selector holds one. */
	void release(Grid id) {
		if (cursors.containsKey(id)) {
			released.add(id);
		}
	}

	/** Takes the cursor of the grid out of the selector's candidates, once it is released. */
	void remove(Grid id) {
		if (released.remove(id)) {
			cursors.remove(id);
		}
	}
}
