package com.quarelia.standardviews;

import com.quarelia.FileDialogs2;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.res.Resource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * The view menu's entry that copies a map file into a store ({@link StandardViewMenu3#transferScrambled}): the user
 * picks the map and the file to write; the dialogs carry the entry's text.
 */
class MenuCommandListener implements ActionListener {

	final StandardViewMenu3 owner;

	MenuCommandListener(StandardViewMenu3 owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String title = e.getSource() instanceof AbstractButton ? ((AbstractButton) e.getSource()).getText() : null;
		Resource src = FileDialogs2.showOpenDialog(FileDialogs2.createChooser(title), owner.view);
		if (src == null)
			return;
		Resource dest = FileDialogs2.showSaveDialog(FileDialogs2.createChooser(title), owner.view);
		if (dest == null)
			return;
		try {
			StandardViewMenu3.transferScrambled(src, dest);
		} catch (Exception ex) {
			ErrorReporter2.report(ex);
		}
	}
}
