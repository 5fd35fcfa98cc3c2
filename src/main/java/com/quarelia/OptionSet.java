package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens to the start row field of a source panel: keeps the end row from being before it and lays the panel out
 * again (see {@link AbstractSourcePanel#refreshLayout()}).
 */
class OptionSet implements ChangeListener {
	final AbstractSourcePanel host;

	OptionSet(AbstractSourcePanel host) {
		this.host = host;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		this.host.refreshLayout();
	}
}
