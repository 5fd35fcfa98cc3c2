package com.quarelia;

/**
 * The editor panel that owns a {@link ListFilterItem}: the item tells it when its field choice changed, so that the
 * panel brings its controls up to date and tells its listeners that its value changed.
 */
interface FilterListEditor {

	/** Brings the editor's controls up to date with its values. */
	void updateState();

	/** Tells the editor's listeners that its value changed. */
	void notifyEdited();
}
