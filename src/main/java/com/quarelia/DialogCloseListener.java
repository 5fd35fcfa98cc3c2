/*
 * Hides the dialog, without disposing it, whenever the action fires.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class DialogCloseListener implements ActionListener {

	final JDialog dialog;
	
	DialogCloseListener(JDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.setVisible(false);
	}
	
}
