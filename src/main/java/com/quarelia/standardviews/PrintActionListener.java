package com.quarelia.standardviews;

import com.quarelia.util.ErrorReporter2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;

/**
 * The print item of a view's menu: prints the view's table (the print dialog of the platform first).
 */
class PrintActionListener implements ActionListener {

	final StandardViewMenu owner;

	PrintActionListener(StandardViewMenu owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			owner.host.print();
		} catch (PrinterException ex) {
			ErrorReporter2.report(ex);
		}
	}
}
