/*
 * Action that does nothing when performed, so putting it in place of another action leaves the
 * triggering event with no effect.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpAction2 extends AbstractAction {
	NoOpAction2(ListComboBox owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent paramActionEvent) {
		// NO-OP
	}

	final ListComboBox owner;
}
