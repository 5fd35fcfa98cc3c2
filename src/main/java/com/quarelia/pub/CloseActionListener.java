package com.quarelia.pub;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

/** The close button (and the Escape key) of a scrollable dialog: hides the dialog. */
class CloseActionListener extends AbstractAction {

	CloseActionListener(final ScrollableDialogContent content, final String text, final JDialog dialog) {
		super(text);
		this.content = content;
		this.dialog = dialog;
	}

	final ScrollableDialogContent content;
	final JDialog dialog;

	@Override
	public void actionPerformed(final ActionEvent e) {
		dialog.setVisible(false);
	}
}
