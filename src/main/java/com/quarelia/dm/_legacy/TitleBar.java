package com.quarelia.dm._legacy;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The title bar of a block's view, above its content: the icon that shows the state of the block's data.
 */
class TitleBar extends JPanel {

	final StatusIcon statusIcon = new StatusIcon();

	TitleBar() {
		super(new BorderLayout());
		setOpaque(false);
		add(statusIcon, BorderLayout.WEST);
	}
}
