/*
 * Hides the dialog on an action, then starts StartupTask3 for the frame with the CLASSIC action
 * type and two permission results read from the licence record.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class DialogApplyListener implements ActionListener {

	final JDialog dialog;
	final ClosableFrame context;
	final LicenceRecord settings;

	DialogApplyListener(final JDialog dialog, final ClosableFrame context, final LicenceRecord settings) {
		this.dialog = dialog;
		this.context = context;
		this.settings = settings;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// The dialog is hidden before the startup task runs, and both licence checks are called
		// with false.
		this.dialog.setVisible(false);
		StartupTask3.run(this.context, false, this.settings.canUseAfterCheck(false), this.settings.canUse(false), ActionType3.CLASSIC);
	}
}
