/*
 * Paints a 14 by 14 swatch of the owner's selectedColor, outlined in that color shifted 20% toward
 * black, or a plain light-gray square when the owner is disabled; nothing is painted while no
 * color is selected.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

import com.quarelia.util.ColorUtil;

/**
 * An icon that paints the owner's selected color as a square.
 */
class ColorSwatchIcon implements Icon {

	final ColorChooserButton owner;

	ColorSwatchIcon(ColorChooserButton owner) {
		super();
		this.owner = owner;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		final int originalMode = ColorChooserButton.getEffectiveMode();

		// Returns before touching the Graphics, so no color needs restoring on this path.
		if (this.owner.selectedColor == null)
			return;

		// The Graphics color is put back at the end, so the caller gets it unchanged.
		final Color saveColor = g.getColor();
		if (this.owner.isEnabled()) {
			g.setColor(this.owner.selectedColor);
			g.fillRect(x, y, this.getIconWidth(), this.getIconHeight());

			g.setColor(ColorUtil.interpolate(this.owner.selectedColor, Color.BLACK, 0.2F));
			g.drawRect(x, y, this.getIconWidth(), this.getIconHeight());

			if (originalMode == 0) {
				g.setColor(Color.LIGHT_GRAY);
				g.fillRect(x, y, this.getIconWidth(), this.getIconHeight());
			}
		} else {
			g.setColor(Color.LIGHT_GRAY);

			g.fillRect(x, y, this.getIconWidth(), this.getIconHeight());
		}

		g.setColor(saveColor);
	}

	public int getIconWidth() {
		return 14;
	}

	public int getIconHeight() {
		return 14;
	}
}
