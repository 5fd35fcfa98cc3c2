package com.quarelia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A gray vertical line between the groups of a {@link RichTextToolbar}'s format items; it sits among the items (a
 * {@link StyledButton}, so it is shown and hidden with them) and takes no input.
 */
class EditorSeparator extends StyledButton {

	final SettingsSink sink;

	EditorSeparator(SettingsSink sink) {
		this.sink = sink;
		setFocusable(false);
		setEnabled(false);
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(5, 17);
	}

	@Override
	public void paintComponent(final Graphics g) {
		g.setColor(Color.gray);
		int hc = getWidth() / 2;
		g.drawLine(hc, 1, hc, getHeight() - 2);
	}
}
