package com.quarelia.pub;

import com.quarelia.ChangeEvent2;
import com.quarelia.ModelListener;

/**
 * Listens to the table of the view that a {@link ViewBarometer} shows, and refreshes the barometer when the table
 * changes.
 */
class TableChangeListener implements ModelListener {

	final ViewBarometer barometer;

	TableChangeListener(final ViewBarometer barometer) {
		this.barometer = barometer;
	}

	@Override
	public void handle(final ChangeEvent2 event) {
		barometer.refreshBarometer();
	}
}
