package com.quarelia;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * The place of the check in a {@link CheckBoxUi}'s layout: as large as the
 * check box's icon size. The UI paints the check itself into the bounds that
 * the layout gives this icon, so the icon paints nothing of its own.
 */
class FrameMenuListener implements Icon {

	private final CheckBoxUi ui;

	FrameMenuListener(CheckBoxUi ui) {
		this.ui = ui;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
	}

	@Override
	public int getIconWidth() {
		return ui.checkBox.getIconSize();
	}

	@Override
	public int getIconHeight() {
		return ui.checkBox.getIconSize();
	}
}
