package com.quarelia.pub;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

/** The extra button of a scrollable dialog: enables and shows the dialog of the view's controller. */
class ExtraActionListener extends AbstractAction {

	ExtraActionListener(final ScrollableDialogContent content, final String text, final JDialog dialog, final ViewController controller) {
		super(text);
		this.content = content;
		this.dialog = dialog;
		this.controller = controller;
	}

	final ScrollableDialogContent content;
	final JDialog dialog;
	final ViewController controller;

	@Override
	public void actionPerformed(final ActionEvent e) {
		controller.setState(true, true);
	}
}
