package com.quarelia.dm._legacy;

import com.quarelia.util.NetworkAdapterList;

/**
 * The drop-down of a {@link ValueEditorPanel} that the installation of the product is chosen in: the installations
 * that the program found ({@link NetworkAdapterList}), for the editor that shows it.
 */
class FilterList extends NetworkAdapterList {

	/** The editor whose product this list chooses. */
	final ValueEditorPanel owner;

	FilterList(final ValueEditorPanel owner) {
		this.owner = owner;
	}
}
