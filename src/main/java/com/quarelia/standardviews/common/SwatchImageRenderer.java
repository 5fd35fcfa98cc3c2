package com.quarelia.standardviews.common;

import com.quarelia.RenderHints2;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Collection;

/**
 * Renders images of swatches (colour blocks with an optional border).
 */
public class SwatchImageRenderer extends AbstractTileImageRenderer {

	public BufferedImage renderImage(float size0, float size1, float width, Color[] fillcolours, Collection gradienthighlights, int frametype, String label, Color labelcolour, Rectangle labelfit, String animate, Color[] textcolours, String hiddentext, boolean ignorecache) {
		return super.getImage(null, size0, size1, width, fillcolours, gradienthighlights, frametype, label, labelcolour, labelfit, animate, textcolours, hiddentext, ignorecache);
	}

	/**
	 * Render a swatch of the defined colour, in the defined dimensions, with a border of the
	 * defined stroke width and colour.  A stroke colour of null implies no border.
	 */
	@Override
	protected BufferedImage renderImage(String type, float size0, float size1, float stroke, Color[] fillcolours, Collection gradienthighlights, int frametype, String label, Color labelcolour, Rectangle labelfit, String animate, Color[] textcolours, String hiddentext, boolean ignorecache) {
		// figure out the dimensions of the target image, it is a pixel bigger than the shape
		float w = toEvenSize(size0, stroke) + 1;
		float h = toEvenSize(size1, stroke) + 1;
		BufferedImage destination = new BufferedImage((int)w, (int)h, BufferedImage.TYPE_4BYTE_ABGR);
		// before drawing the shape create an off screen graphics which has also been clipped to the size of the image
		Graphics2D g2 = destination.createGraphics();
		g2.clipRect(0, 0, (int)w, (int)h);
		// call the method that draws the swatch and related elements
		paintSwatch(size0, size1, stroke, fillcolours, gradienthighlights, frametype, label, labelcolour, labelfit, animate, textcolours, hiddentext, ignorecache, g2);
		g2.dispose();
		return destination;
	}

	/**
	 * Paints the swatch into the supplied graphics.
	 */
	public void paintSwatch(float size0, float size1, float stroke, Color[] fillcolours, Collection gradienthighlights, int frametype, String label, Color labelcolour, Rectangle labelfit, String animate, Color[] textcolours, String hiddentext, boolean ignorecache, Graphics2D g2) {

		// figure out the dimensions of the target image, it is a pixel bigger than the shape
		float w = toEvenSize(size0, stroke) + 1;
		float h = toEvenSize(size1, stroke) + 1;

		RenderHints2.apply(g2, true, false, false);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_DEFAULT);
		g2.setStroke(new BasicStroke(stroke, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));

		// round the size to the nearest half pixel
		float sz0 = (float)Math.round(size0 * 2) / 2;
		float sz1 = (float)Math.round(size1 * 2) / 2;
		// paint the block of colour (fill first, then draw the border)
		Shape block = new Rectangle2D.Float((w - sz0) / 2, (h - sz1) / 2, sz0, sz1);
		Paint fill = super.createFillPaint(size0, size1, gradienthighlights, frametype, label, labelcolour, labelfit, animate, textcolours, hiddentext, ignorecache);
		g2.setPaint(fill);
		g2.fill(block);
		// if we've been given a border colour then draw it
		if (fillcolours != null) {
			Paint border = super.createPaint(fillcolours);
			g2.setPaint(border);
			g2.draw(block);
		}

	}

}
