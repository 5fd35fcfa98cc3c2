package com.quarelia;

import javax.swing.JComponent;

import com.quarelia.bean.Bean;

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

	public static void setBeans(Bean[] beans) {
		OwnerPanel.beans = beans;
	}

	public static Bean[] getBeans() {
		return OwnerPanel.beans;
	}

	private static Bean[] beans;
}
