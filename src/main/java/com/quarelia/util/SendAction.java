/*
 * Swing action that clicks the owner panel's send button in code. It reports any throwable through
 * ErrorReporter2 instead of letting it propagate.
 */
package com.quarelia.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SendAction extends AbstractAction {

	final BugReportPanel owner;

	SendAction(BugReportPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			owner.sendButton.doClick();
		} catch (Throwable ex) {
			ErrorReporter2.report(null, ex);
		}
	}
}
