package com.quarelia;

import java.awt.Graphics2D;

class DelegatingPainter extends BufferedPainter {

	final ButtonBase button;

	DelegatingPainter(ButtonBase button) {
		super();
		this.button = button;
	}

	@Override
	protected void paintContent(Graphics2D g2) {
		button.paintContent(g2);
	}
}
