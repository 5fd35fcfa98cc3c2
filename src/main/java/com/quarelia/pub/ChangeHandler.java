/*
 * Forwards each change event it is registered for to the menu, which then refreshes its action
 * menu.
 */
package com.quarelia.pub;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeHandler implements ChangeListener {

	ChangeHandler(ModeMenu menu) {
		this.menu = menu;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		menu.refreshActionMenu();
	}

	final ModeMenu menu;

}
