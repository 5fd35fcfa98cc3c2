/*
 * On an action, formats an information message with the block's name and shows a report info
 * dialog for the model and table, placed over the window that holds the panel.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.ReportInfoDialog;
import com.quarelia.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class ShowReportInfoListener implements ActionListener {
	ShowReportInfoListener(ConnectorNode reportModel,FlowPanel panel,DataTable report) {
		this.reportModel = reportModel;
		this.panel = panel;
		this.report = report;
	}

	final ConnectorNode reportModel;
	
	final FlowPanel panel;

	final DataTable report;
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// The block name is the only argument passed to the message pattern.
		String message = Messages.format(infoMessage, new Object[] { this.reportModel.getBlock().name });
		// getWindowAncestor returns null when the panel is not inside a window.
		ReportInfoDialog.show(this.reportModel,SwingUtilities.getWindowAncestor(panel), this.report, message);
	}

	private static final String infoMessage;

	// Decodes the packed message string.
	static {
		// The message pattern is decoded once, when the class loads, by XORing each character with
		// a key that cycles every seven positions.
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int key;
			switch (index % 7) {
				case 0:
					key = 78;
					break;
				case 1:
					key = 27;
					break;
				case 2:
					key = 12;
					break;
				case 3:
					key = 59;
					break;
				case 4:
					key = 85;
					break;
				case 5:
					key = 25;
					break;
				default:
					key = 53;
					break;
			}
			chars[index] = (char) (chars[index] ^ (39 ^ key));
			index++;
		} while (index < chars.length);
		infoMessage = new String(chars).intern();
	}
}
