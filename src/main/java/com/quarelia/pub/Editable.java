package com.quarelia.pub;

/**
 * A view whose content the user may edit (ProjectDocument, StandardViewPanel, the standard views' overlay
 * panel). A view that keeps its content in a cache or a local file of its own overrides the members below.
 */
public interface Editable {

	/** Brings the view's cached content up to date; a view that caches nothing has nothing to do. */
	default void isCached() {
	}

	/** Writes the view's state out for diagnosis; a view that keeps no state of its own writes nothing. */
	default void dump() {
	}

	/** Whether the view's content is kept in a local file; a view's content lies in none unless it says so. */
	default boolean hasLocalFile() {
		return false;
	}
}
