package com.quarelia.pub;

import com.quarelia.ChangeEvent2;
import com.quarelia.ModelListener;

/**
 * Listens to the session whose selections a {@link ViewBarometer} counts, and refreshes the barometer when the
 * session changes.
 */
class SessionChangeListener implements ModelListener {

	final ViewBarometer barometer;

	SessionChangeListener(final ViewBarometer barometer) {
		this.barometer = barometer;
	}

	@Override
	public void handle(final ChangeEvent2 event) {
		barometer.refreshBarometer();
	}
}
