package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The action of a file chooser item: choosing it shows the item's file dialog over its parent component. */
class DialogButton implements ActionListener {

	final LabeledFileChooserItem owner;

	DialogButton(LabeledFileChooserItem owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.showFileDialog(owner.parentComponent);
	}
}
