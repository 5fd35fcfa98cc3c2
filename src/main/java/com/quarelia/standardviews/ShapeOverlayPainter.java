/*
 * Paints a shape as an overlay, moved by a fixed offset: first outlined in a text color derived
 * from the fill color, then filled with that color.
 */
package com.quarelia.standardviews;

import com.quarelia.OverlayPainter;
import com.quarelia.util.ColorUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;

class ShapeOverlayPainter extends OverlayPainter {
	final Color color;
	final float strokeWidth;
	final float offsetX;
	final float offsetY;
	final Shape shape;
	final StandardTileRenderer renderer;

	ShapeOverlayPainter(final StandardTileRenderer standardViewRenderer, final Color color, final float strokeWidth,
			final float offsetX, final float offsetY, final Shape shape) {
		super();
		renderer = standardViewRenderer;
		this.color = color;
		this.strokeWidth = strokeWidth;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.shape = shape;
	}

	@Override
	protected void paintContent(final Graphics2D g) {
		g.setColor(ColorUtil.textColorFor(color));
		g.setStroke(new BasicStroke(strokeWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 2.0F, null, 0.0F));
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// The outline is drawn before the fill, and a BasicStroke is centred on the path, so the
		// fill covers the inner half of the stroke and only its outer half shows as a contrasting
		// edge.
		g.translate(offsetX, offsetY);
		g.draw(shape);
		g.setColor(color);
		g.fill(shape);
		// Only antialiasing is set back, to the default value; the translation, stroke and fill
		// color stay on g after this method.
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
	}
}
