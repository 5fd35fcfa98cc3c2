package com.quarelia.pub;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;

/** Gives the close button of a scrollable dialog the focus when the dialog opens. */
class DialogWindowAdapter extends WindowAdapter {

	DialogWindowAdapter(final ScrollableDialogContent content, final JComponent button) {
		this.content = content;
		this.button = button;
	}

	final ScrollableDialogContent content;
	final JComponent button;

	@Override
	public void windowOpened(final WindowEvent e) {
		button.requestFocusInWindow();
	}
}
