package com.quarelia.standardviews;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/** Paints a {@link CachedRenderView} at its size into an image, which the view keeps and draws from. */
class ImageRenderer {

	private final CachedRenderView view;
	private final int width;
	private final int height;

	ImageRenderer(CachedRenderView view, int width, int height) {
		this.view = view;
		this.width = width;
		this.height = height;
	}

	/** An image of the given type holding the view's paint within bounds, drawn with the rendering hints of g. */
	BufferedImage render(Graphics2D g, Rectangle bounds, int imageType) {
		final BufferedImage image = new BufferedImage(Math.max(width, 1), Math.max(height, 1), imageType);
		final Graphics2D ig = image.createGraphics();
		try {
			ig.setRenderingHints(g.getRenderingHints());
			ig.clip(bounds);
			view.paintSuper(ig, width, height);
		} finally {
			ig.dispose();
		}
		return image;
	}
}
