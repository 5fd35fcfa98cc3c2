package com.quarelia.dm._legacy;

import com.quarelia.BaseSelector;

/** The chooser of the service that a {@link ServiceSelectionPanel} shows (its items: the services of {@link AbstractBase}). */
@SuppressWarnings("rawtypes")
class Task4 extends BaseSelector {

	final ServiceSelectionPanel owner;

	Task4(final ServiceSelectionPanel owner) {
		this.owner = owner;
	}
}
