/*
 * Swing action that calls AboutDialog.showDialog each time it is performed.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class VoidAction
extends AbstractAction {
	@Override
	public void actionPerformed(ActionEvent e) {
		AboutDialog.showDialog();
	}
}
