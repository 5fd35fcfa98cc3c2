package com.quarelia;

import javax.swing.JComponent;

class OwnerPanel extends JComponent {
	OwnerPanel(MessagePanel owner) {
		this.owner = owner;
	}

	final MessagePanel owner;
}
