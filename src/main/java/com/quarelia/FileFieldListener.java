package com.quarelia;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * The mouse listener of a resource field's file field (ResourceFieldPanel): a click on the field chooses the file, as
 * its browse button does.
 */
class FileFieldListener extends MouseInputAdapter {

	final ResourceFieldPanel owner;

	FileFieldListener(ResourceFieldPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		owner.chooseFile();
	}
}
