package com.quarelia.standardviews;

import java.awt.Graphics;

import javax.swing.JViewport;

/**
 * Viewport that delegates its painting to the owning panel's painter.
 */
class PaintingViewport extends JViewport {
	
	/** Panel whose painter draws this viewport. */
	final GraphPanel owner;

	/**
	 * Constructor for Painting Viewport.
	 */
	PaintingViewport(final GraphPanel owner) {
		super();
		this.owner = owner;
	}

	/** {@inheritDoc} */
	@Override
	public void paintComponent(final Graphics g) {
		this.owner.painter.paint(g);
	}
}
