package com.quarelia.util;

import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

/**
 * Base helper class for {@link BufferedImageOp} implementations that keep
 * the size and geometry of the source image.
 */
public abstract class ImageOpBase implements BufferedImageOp {
	/**
	 * Filters the source image into the destination image.
	 */
	@Override
	public abstract BufferedImage filter(BufferedImage src, BufferedImage dst);

	/**
	 * Returns the bounds of the source image.
	 */
	@Override
	public Rectangle2D getBounds2D(BufferedImage src) {
		return new Rectangle(0, 0, src.getWidth(), src.getHeight());
	}

	/**
	 * Creates an empty destination image of the source's size. If no colour
	 * model is given, the source's one is used.
	 */
	@Override
	public BufferedImage createCompatibleDestImage(BufferedImage src,
												   ColorModel destCM) {
		// Fall back to the source's colour model.
		if (destCM == null) {
			destCM = src.getColorModel();
		}

		WritableRaster raster = destCM.createCompatibleWritableRaster(
				src.getWidth(), src.getHeight());
		return new BufferedImage(destCM,
		                         raster,
		                         destCM.isAlphaPremultiplied(),
		                         null);
	}

	/**
	 * Returns a copy of the given source point, as the geometry is not
	 * changed.
	 */
	@Override
	public Point2D getPoint2D(Point2D srcPt, Point2D dstPt) {
		return (Point2D)srcPt.clone();
	}

	/**
	 * No rendering hints are used.
	 */
	@Override
	public RenderingHints getRenderingHints() {
		return null;
	}
}
