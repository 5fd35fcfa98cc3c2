/*
 * Forwards a BufferedPainter's content painting to the owning StyledButton's paintContent, so the
 * button supplies what is drawn.
 */
package com.quarelia;

import java.awt.Graphics2D;

class DelegatingPainter extends BufferedPainter {

	final StyledButton button;

	DelegatingPainter(StyledButton button) {
		super();
		this.button = button;
	}

	@Override
	protected void paintContent(Graphics2D g2) {
		button.paintContent(g2);
	}
}
