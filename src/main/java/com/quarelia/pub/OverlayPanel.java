package com.quarelia.pub;

import com.quarelia.ViewRefresh;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * One of the four panels of a {@link RegionMask} (above, below, left and right of the region): it covers its
 * part of the layer pane and, when the mask dims, paints the mask's shade colour over it.
 */
class OverlayPanel extends JComponent implements ViewRefresh {

	private final RegionMask mask;
	private final boolean dimming;

	OverlayPanel(RegionMask mask, boolean dimming, String name) {
		this.mask = mask;
		this.dimming = dimming;
		setName(name);
		setOpaque(false);
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (!dimming) {
			return;
		}
		g.setColor(mask.getShadeColor());
		g.fillRect(0, 0, getWidth(), getHeight());
	}

	@Override
	public void refreshView() {
		repaint();
	}

	@Override
	public Component getView2() {
		return this;
	}
}
