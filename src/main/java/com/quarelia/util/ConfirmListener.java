/*
 * Handles the confirm action of a BugReportPanel. Once the input validates, it hides the panel and
 * passes the report data and source text on to ErrorReporter2; any throwable raised on the way is
 * reported instead.
 */
package com.quarelia.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener implements ActionListener {

	final BugReportPanel dialog;
	ConfirmListener(BugReportPanel dialog) {
		this.dialog = dialog;
	}

	/**
	 * Invoked when an action occurs.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			if (!dialog.validateInput()) {
				return;
			}

			dialog.setVisible(false);

			ErrorReporter2.report(dialog.reportData, dialog, dialog.sourceText);
		} catch (Throwable t) {
			ErrorReporter2.report(dialog.reportData, t);
		}
	}

}
