package com.quarelia;

/**
 * A component whose content can be put into editing, e.g. a tab whose title
 * is edited in place once the tab is shown.
 */
public interface Editable {
	void startEditing();
}
