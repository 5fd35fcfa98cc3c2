/*
 * Reacts to an action only when the owner's check box is selected, and then queues a FocusRunnable
 * holding this listener to run later through EdtUtil.
 */
package com.quarelia;

import com.quarelia.util.EdtUtil;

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
		EdtUtil.invokeLater2(new FocusRunnable(this));
	}
	
}
