package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens to the end row field of a source panel: brings the row count's state up to date with the row range
 * (see {@link AbstractSourcePanel#validateRowRange()}).
 */
class RangeListener implements ChangeListener {
	final AbstractSourcePanel host;

	RangeListener(AbstractSourcePanel host) {
		this.host = host;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		this.host.validateRowRange();
	}
}
