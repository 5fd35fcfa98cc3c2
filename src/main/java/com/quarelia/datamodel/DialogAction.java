/*
 * A Swing action that passes each triggered event to the target dialog's handleAction, without
 * using the event itself.
 */
package com.quarelia.datamodel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DialogAction extends AbstractAction {
	final ConnectionDialogBase target;

	DialogAction(ConnectionDialogBase target) {
		this.target = target;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		this.target.handleAction();
	}
}
