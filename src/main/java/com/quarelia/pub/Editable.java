package com.quarelia.pub;

import com.quarelia.AbstractCachedBitSet;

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

	/** Brings the view's content up to date where its data is at hand; a view that holds nothing of its own has nothing to do. */
	default void refreshIfReady() {
	}

	/** Called when the view is hidden; a view that holds nothing while hidden has nothing to do. */
	default void onHidden() {
	}

	/** Whether the view's content is active for editing; a view is, unless it says otherwise (a linked view is not). */
	default boolean isActivated2() {
		return true;
	}

	/** Whether the user may work in the view's content now; a view lets them, unless it says otherwise. */
	default boolean isInteractive() {
		return true;
	}

	/** Drops the components that the view laid out for its content; a view that lays out none has nothing to drop. */
	default void clearComponents() {
	}

	/** Lays out the components of the view's content anew; a view that lays out none has nothing to do. */
	default void buildLayout() {
	}

	/** The rows that the view's content stands on; none unless the view says so. */
	default AbstractCachedBitSet getNode() {
		return null;
	}

	/** Whether the view is the primary view of its window; a view is not unless it says so. */
	default boolean isPrimary() {
		return false;
	}

	/** Whether the view's content scrolls in its own pane; it does not unless the view says so. */
	default boolean isScrollable() {
		return false;
	}

	/** Whether the user may resize the view; not unless the view says so. */
	default boolean isResizable() {
		return false;
	}

	/** Makes the view's content active or inactive; a view with nothing to switch has nothing to do. */
	default void setActive(boolean active) {
	}

	/** Whether the view's content is shown; it is unless the view says otherwise. */
	default boolean isContentVisible() {
		return true;
	}

	/** Called when the user enters the view's content to edit it; a view with nothing to prepare has nothing to do. */
	default void onEnter() {
	}

	/** Called when the user leaves the view's content; a view with nothing to finish has nothing to do. */
	default void onExit() {
	}

	/** Whether the view holds edits that are not saved yet; a view that keeps no edits of its own holds none. */
	default boolean isDirty() {
		return false;
	}
}
