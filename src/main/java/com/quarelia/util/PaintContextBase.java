package com.quarelia.util;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * The paint context of a gradient with several colour stops (a ColorGradientPaint): it maps each device pixel back
 * into the gradient's space through the inverse transform (m00..m12) and takes its colour from a table of the
 * colours interpolated between the stops (lookup, maxIndex + 1 entries). A subclass fills the pixels of a raster
 * (RadialPaintContext for EllipseGradient).
 */
abstract class PaintContextBase implements PaintContext {

	private static final int TABLE_SIZE = 256;

	/** The inverse transform: device (x, y) lies at (m00 x + m01 y + m02, m10 x + m11 y + m12) in the gradient. */
	protected final float m00, m01, m02, m10, m11, m12;

	/** Whether the inverse transform neither rotates nor shears. */
	protected final boolean axisAligned;

	/** The colours (ARGB) from the start of the gradient (0) to its end (maxIndex). */
	protected final int[] lookup;

	protected final int maxIndex;

	private final ColorModel model = ColorModel.getRGBdefault();

	protected PaintContextBase(final ColorGradientPaint paint, final ColorModel cm, final Rectangle deviceBounds,
			final Rectangle2D userBounds, final AffineTransform t, final RenderingHints hints, final float[] fractions,
			final Color[] colors) {
		AffineTransform inverse;
		try {
			inverse = t.createInverse();
		} catch (final NoninvertibleTransformException e) {
			inverse = new AffineTransform();
		}
		final double[] m = new double[6];
		inverse.getMatrix(m);
		m00 = (float) m[0];
		m10 = (float) m[1];
		m01 = (float) m[2];
		m11 = (float) m[3];
		m02 = (float) m[4];
		m12 = (float) m[5];
		axisAligned = m01 == 0f && m10 == 0f;
		lookup = new int[TABLE_SIZE];
		maxIndex = TABLE_SIZE - 1;
		int stop = 0;
		for (int i = 0; i < TABLE_SIZE; i++) {
			final float ratio = (float) i / maxIndex;
			while (stop < fractions.length - 2 && ratio > fractions[stop + 1]) {
				stop++;
			}
			final float span = fractions[stop + 1] - fractions[stop];
			final float f = span <= 0f ? 0f : Math.max(0f, Math.min(1f, (ratio - fractions[stop]) / span));
			lookup[i] = interpolate(colors[stop].getRGB(), colors[stop + 1].getRGB(), f);
		}
	}

	private static int interpolate(final int from, final int to, final float f) {
		int result = 0;
		for (int shift = 0; shift < 32; shift += 8) {
			final int a = (from >>> shift) & 0xFF;
			final int b = (to >>> shift) & 0xFF;
			result |= (Math.round(a + (b - a) * f) & 0xFF) << shift;
		}
		return result;
	}

	/** The colour at the given distance along the gradient (0 at its start, 1 at its end; clamped). */
	protected final int colorForRatio(final float ratio) {
		final float r = ratio < 0f ? 0f : ratio > 1f ? 1f : ratio;
		return lookup[(int) (r * maxIndex)];
	}

	/** Fills the w x h pixels of the device rectangle at (x, y); each row is followed by adjust unused entries. */
	protected abstract void fillRaster(int[] pixels, int off, int adjust, int x, int y, int w, int h);

	@Override
	public ColorModel getColorModel() {
		return model;
	}

	@Override
	public Raster getRaster(final int x, final int y, final int w, final int h) {
		final WritableRaster raster = model.createCompatibleWritableRaster(w, h);
		final int[] pixels = new int[w * h];
		fillRaster(pixels, 0, 0, x, y, w, h);
		raster.setDataElements(0, 0, w, h, pixels);
		return raster;
	}

	@Override
	public void dispose() {
	}
}
