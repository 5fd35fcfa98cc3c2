package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows the item list of a {@link ResourceChooser} when its custom choice is picked. */
class ButtonActionListener implements ActionListener {

	ButtonActionListener(final ResourceChooser target) {
		this.target = target;
	}

	final ResourceChooser target;

	@Override
	public void actionPerformed(final ActionEvent e) {
		target.updateVisibility();
	}
}
