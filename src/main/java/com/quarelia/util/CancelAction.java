/*
 * Swing action that handles its event by simulating a click on the panel's cancel button. Any
 * throwable from that click goes to ErrorReport with a null report instead of propagating.
 */
package com.quarelia.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CancelAction extends AbstractAction {
	final BugReportPanel panel;

	CancelAction( final BugReportPanel panel, final String name ) {
		super( name );
		this.panel = panel;
	}

	@Override
	public void actionPerformed( final ActionEvent actionEvent ) {
		try {
			this.panel.cancelButton.doClick();
		}
		catch ( final Throwable r ) {
			ErrorReport.reportThrowable( (ErrorReport)null, r );
		}
	}
}
