package com.quarelia;

import com.quarelia.util.EventQueueHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeferredActionListener implements ActionListener {

	final ToggleOwner owner;
	
	DeferredActionListener(ToggleOwner owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed (ActionEvent e) {
		if (!owner.checkBox.isSelected()) {
			return;
		}
		EventQueueHelper.invokeLater2(new FocusRunnable(this));
	}
	
}
