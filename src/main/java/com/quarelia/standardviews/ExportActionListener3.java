/*
 * Each action opens a new export dialog for the menu's host and discards it after opening.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportActionListener3 implements ActionListener {

	final StandardViewMenu source;

	ExportActionListener3(StandardViewMenu source) {
		this.source = source;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ExportDialog dialog = new ExportDialog(source.host);
		dialog.open(false);
	}

}
