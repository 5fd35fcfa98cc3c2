/*
 * Label that, after normal painting, washes itself with translucent white whenever it or its
 * direct parent is disabled.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

class DisabledOverlayLabel extends JLabel {

	DisabledOverlayLabel(String string) {
		super(string, SwingConstants.LEFT);
	}

	@Override
	protected void paintComponent(Graphics gfx) {
		super.paintComponent(gfx);

		if (!isEnabled() || (getParent()!=null && !getParent().isEnabled())) {
			Color oldColour = gfx.getColor();

			gfx.setColor(new Color(255,255,255,0x6f));
			// Width and height minus one leave the last column and row unpainted.
			gfx.fillRect(0, 0, this.getWidth()-1, this.getHeight()-1);

			gfx.setColor(oldColour);
		}
	}

}
