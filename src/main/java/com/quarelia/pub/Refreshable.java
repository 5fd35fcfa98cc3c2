package com.quarelia.pub;

import java.util.Collections;
import java.util.List;

/**
 * A view or window of this package that shows its current state again when asked: the same thing as
 * {@link com.quarelia.Refreshable}, under the name that the views and windows import from here. A view that holds
 * items (its display items and the further ones beside them) gives and clears them here.
 */
public interface Refreshable extends com.quarelia.Refreshable {

	/** Whether the view is shown enabled; a view that keeps no enabled state of its own always is. */
	public default boolean isEnabled2() {
		return true;
	}

	/** The further items that the view shows beside its own; none unless the view has its own. */
	public default List getSecondaryItems() {
		return Collections.EMPTY_LIST;
	}

	/** Drops the items that the view holds; a view that holds none has nothing to drop. */
	public default void clearItems() {
	}

	/** Collects the view's items again; a view without items of its own has none to collect. */
	public default void rebuildItems() {
	}

	/** The selection that the view hands on; none unless the view has its own. */
	public default com.quarelia.AbstractCachedBitSet getSelectionBits() {
		return null;
	}

	/** Shows the view's state again: the same as {@link #refresh()}. */
	public default void refreshView() {
		refresh();
	}

	/** Whether the view's tiles draw their decoration; a view without tiles has none to draw. */
	public default boolean isTileDecorated() {
		return false;
	}
}
