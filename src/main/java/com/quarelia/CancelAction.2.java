package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CancelAction extends AbstractAction {
	
	final FileChooserDialog owner;
	
	CancelAction(FileChooserDialog owner){
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.fileChooser.cancelSelection();
		
		owner.advancedPanel.setSelection(null);
		
		// Hide and dispose the file dialog.
		owner.setVisible(false);
		owner.dispose();
	}
}
