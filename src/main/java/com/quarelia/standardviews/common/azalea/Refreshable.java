package com.quarelia.standardviews.common.azalea;

import javax.swing.JComponent;

/**
 * A menu or button in a row of a cell view ({@link ItemCell}): the row shows its component and brings it up to
 * date with the row's value. The implementations name their component and their hooks in different ways; each
 * name leads to the same component and update.
 */
public interface Refreshable {

	/** The component that shows the item in its row: the item itself where it is a component. */
	default JComponent getComponent() {
		return this instanceof JComponent ? (JComponent) this : null;
	}

	default JComponent getComponent4() {
		return getComponent();
	}

	default JComponent asComponent() {
		return getComponent();
	}

	/** Brings the item up to date with the value of its row. */
	default void doRefresh() {
		refresh();
	}

	/** The buttons' name for the same update ({@link CascadeToggle}, {@link SortByMeasureMenuItem}). */
	default void refresh() {
		updateState();
	}

	default void updateState() {
	}

	/** Brings the item up to date after the row's value was replaced. */
	default void reset() {
		doRefresh();
	}

	/** The row has been shown. */
	default void onShow() {
	}

	/** The row has been hidden. */
	default void onHide() {
	}

	/** The item's menu has been closed. */
	default void onClose() {
	}
}
