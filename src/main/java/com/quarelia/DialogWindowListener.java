/*
 * Routes a window's closing event to the closeAction of the DialogConstants it was built with.
 */
package com.quarelia;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowListener extends WindowAdapter {
	final DialogConstants dialog;

	DialogWindowListener( DialogConstants dialog ) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing( WindowEvent e ) {
		this.dialog.closeAction.perform();
	}
}
