package com.quarelia;

import javax.swing.JComponent;

class OwnerPanel extends JComponent {
	OwnerPanel(MessagePanel owner) {
		this.owner = owner;
	}

	final MessagePanel owner;

	/** Lays the panel out again and repaints it, once the data that it shows has changed. */
	void update() {
		revalidate();
		repaint();
	}
}
