package com.quarelia.standardviews;

import java.awt.Graphics;

import javax.swing.JViewport;

/**
 * Viewport that delegates its painting to the owning panel's painter.
 */
class PaintingViewport extends JViewport {
	
	/** Panel whose painter draws this viewport. */
	final HtmlDetailsView owner;

	/**
	 * Constructor for Painting Viewport.
	 */
	PaintingViewport(final HtmlDetailsView owner) {
		super();
		this.owner = owner;
	}

	/** {@inheritDoc} */
	@Override
	public void paintComponent(final Graphics g) {
		this.owner.thumbnail.paint(g);
	}
}
