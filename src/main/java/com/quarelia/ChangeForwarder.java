package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Calls {@link ChangeNotifier#notifyListeners()} on every ChangeEvent,
 * without passing the event on.
 */
class ChangeForwarder implements ChangeListener {
	
	final ChangeNotifier target;
	
	ChangeForwarder( ChangeNotifier target ) {
		this.target=target;
	}
	
	@Override
	public void stateChanged(ChangeEvent ev) {
		target.notifyListeners();
	}

}
