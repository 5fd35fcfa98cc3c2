/*
 * Fills the check box with its selected colour while it is both selected and enabled, otherwise
 * with white, before the inherited painting draws over it.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Graphics;

class ColoredCheckBox extends ThemedCheckBox {

	final Color selectedColor;

	final HueFilterPanel panel;

	ColoredCheckBox(HueFilterPanel panel, String text, Color selectedColor) {
		super(text);
		this.panel = panel;
		this.selectedColor = selectedColor;
	}

	@Override
	public void paintComponent(Graphics g) {
		g.setColor(isSelected() && isEnabled() ? selectedColor : Color.white);
		g.fillRect(0, 0, getWidth(), getHeight());
		super.paintComponent(g);
	}
}
