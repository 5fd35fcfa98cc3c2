/*
 * Forwards every Swing ChangeEvent to the owning ConnectionDialogBase's onModelChanged, without
 * using the event itself.
 */
package com.quarelia.datamodel;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ModelChangeListener implements ChangeListener {
	
	final ConnectionDialogBase owner;
	
	ModelChangeListener(ConnectionDialogBase owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		owner.onModelChanged();
	}
}
