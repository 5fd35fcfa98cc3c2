package com.quarelia.datamodel;

import java.util.concurrent.Future;

/**
 * Holds an update's source and future, together with a label.
 */
class PendingUpdate {
	final String label;
	final PresetUpdate source;
	final Future future;

	PendingUpdate(PresetUpdate source, Future future, String label) {
		this.source = source;
		this.future = future;
		this.label = label;
	}
	final String getLabel() { return this.label; }

}
