package com.quarelia.pub;

import com.quarelia.util.ErrorReporter2;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JRootPane;

/**
 * The action that the report keys (the keys of the about dialog's report button) run in any window that
 * {@link AboutDialog#bindShortcuts} set up: it shows the entries reported so far over that window.
 */
class LocaleSource extends AbstractAction {
	final JRootPane rootPane;

	LocaleSource(JRootPane rootPane) {
		this.rootPane = rootPane;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ErrorReporter2.showDialog(rootPane);
	}
}
