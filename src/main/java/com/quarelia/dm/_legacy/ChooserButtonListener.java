package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The button of a row of a {@link ResourceListEditor}: it takes the row out of the editor. */
class ChooserButtonListener implements ActionListener {

	final ResourceChooserPanel panel;
	final ResourceListEditor owner;

	ChooserButtonListener(ResourceChooserPanel panel, ResourceListEditor owner) {
		this.panel = panel;
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ResourceListEditor.removeRow(owner, panel);
	}
}
