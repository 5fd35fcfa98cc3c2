/*
 * Commits the owning EditHandler whenever the watched component loses focus, whatever the focus
 * event holds.
 */
package com.quarelia;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostHandler extends FocusAdapter {

	final EditHandler handler;

	FocusLostHandler(EditHandler owner) {
		this.handler = owner;
	}

	@Override
	public void focusLost(FocusEvent e) {
		handler.commit();
	}
}
