package com.quarelia.util;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

/**
 * Static helpers that blend two values by a fraction: 0 gives the first value, 1 the second. Where a flag comes
 * with the fraction, it tells whether the first value is the one the fraction is measured from; when it is false
 * the fraction is reversed. Objects that know how to blend themselves ({@link Interpolator2}) are asked to.
 */
public class Interpolator {

	protected Interpolator() {
	}

	//
	// Numbers
	//

	public static float lerp(final float from, final float to, final float fraction) {
		return from + (to - from) * fraction;
	}

	public static int interpolate(final int from, final int to, final float fraction) {
		return Math.round(from + (to - from) * fraction);
	}

	public static float interpolate(final float from, final float to, final double fraction) {
		return (float) (from + (to - from) * fraction);
	}

	public static double interpolate(final double from, final double to, final double fraction) {
		return from + (to - from) * fraction;
	}

	public static float interpolate(final float from, final float to, final double fraction, final boolean first) {
		return interpolate(from, to, first ? fraction : 1 - fraction);
	}

	public static double interpolateValue(final double from, final double to, final double fraction) {
		return interpolate(from, to, fraction);
	}

	/**
	 * Answers how far the time now lies from the start to the end, between 0 and 1. A motion that was already
	 * running goes on at its speed and slows into the end; one that starts from rest also speeds up at the start.
	 */
	public static double timeFraction(final long startTime, final long endTime, final boolean wasRunning) {
		final long now = System.currentTimeMillis();
		if (endTime <= startTime || now >= endTime) {
			return 1;
		}
		if (now <= startTime) {
			return 0;
		}
		final double t = (double) (now - startTime) / (endTime - startTime);
		if (wasRunning) {
			return 1 - (1 - t) * (1 - t);
		}
		return t * t * (3 - 2 * t);
	}

	/** Answers how far the time now lies from the start to the end, evenly, between 0 and 1. */
	public static double progress(final long startTime, final long endTime) {
		final long now = System.currentTimeMillis();
		if (endTime <= startTime || now >= endTime) {
			return 1;
		}
		if (now <= startTime) {
			return 0;
		}
		return (double) (now - startTime) / (endTime - startTime);
	}

	//
	// Sizes and rectangles
	//

	public static Dimension interpolate(final Dimension from, final Dimension to, final double fraction) {
		if (from == null || to == null) {
			return fraction < 0.5 ? from : to;
		}
		return new Dimension(Math.round(interpolate(from.width, to.width, fraction)),
				Math.round(interpolate(from.height, to.height, fraction)));
	}

	public static Rectangle interpolate(final Rectangle from, final Rectangle to, final double fraction) {
		if (from == null || to == null) {
			return fraction < 0.5 ? from : to;
		}
		return new Rectangle(Math.round(interpolate(from.x, to.x, fraction)),
				Math.round(interpolate(from.y, to.y, fraction)),
				Math.round(interpolate(from.width, to.width, fraction)),
				Math.round(interpolate(from.height, to.height, fraction)));
	}

	public static Rectangle2D.Float interpolate(final Rectangle2D.Float from, final Rectangle2D.Float to,
			final double fraction) {
		if (from == null || to == null) {
			return fraction < 0.5 ? from : to;
		}
		return new Rectangle2D.Float(interpolate(from.x, to.x, fraction), interpolate(from.y, to.y, fraction),
				interpolate(from.width, to.width, fraction), interpolate(from.height, to.height, fraction));
	}

	public static AffineTransform interpolate(final AffineTransform from, final AffineTransform to,
			final double fraction) {
		if (from == null || to == null) {
			return fraction < 0.5 ? from : to;
		}
		final double[] a = new double[6];
		final double[] b = new double[6];
		from.getMatrix(a);
		to.getMatrix(b);
		for (int i = 0; i < a.length; i++) {
			a[i] = interpolate(a[i], b[i], fraction);
		}
		return new AffineTransform(a);
	}

	//
	// Shapes
	//

	public static Shape interpolate(final Shape from, final Shape to, final double fraction, final boolean first) {
		return interpolateShape(from, to, fraction, first);
	}

	/**
	 * Blends two shapes. Shapes made of the same kinds of segments are blended point by point; others jump from
	 * one to the other half way. A shape blended with none shrinks towards its centre, and at the end nothing
	 * (null) is left.
	 */
	public static Shape interpolateShape(final Shape from, final Shape to, double fraction, final boolean first) {
		if (!first) {
			fraction = 1 - fraction;
		}
		if (from == null && to == null) {
			return null;
		}
		if (from == null) {
			return shrink(to, fraction);
		}
		if (to == null) {
			return shrink(from, 1 - fraction);
		}
		if (fraction <= 0) {
			return from;
		}
		if (fraction >= 1) {
			return to;
		}
		final Path2D.Double path = new Path2D.Double();
		final PathIterator a = from.getPathIterator(null);
		final PathIterator b = to.getPathIterator(null);
		if (a.getWindingRule() != b.getWindingRule()) {
			return fraction < 0.5 ? from : to;
		}
		path.setWindingRule(a.getWindingRule());
		final double[] ca = new double[6];
		final double[] cb = new double[6];
		final double[] c = new double[6];
		while (!a.isDone() && !b.isDone()) {
			final int type = a.currentSegment(ca);
			if (b.currentSegment(cb) != type) {
				return fraction < 0.5 ? from : to;
			}
			for (int i = 0; i < c.length; i++) {
				c[i] = interpolate(ca[i], cb[i], fraction);
			}
			switch (type) {
			case PathIterator.SEG_MOVETO:
				path.moveTo(c[0], c[1]);
				break;
			case PathIterator.SEG_LINETO:
				path.lineTo(c[0], c[1]);
				break;
			case PathIterator.SEG_QUADTO:
				path.quadTo(c[0], c[1], c[2], c[3]);
				break;
			case PathIterator.SEG_CUBICTO:
				path.curveTo(c[0], c[1], c[2], c[3], c[4], c[5]);
				break;
			default:
				path.closePath();
				break;
			}
			a.next();
			b.next();
		}
		if (a.isDone() != b.isDone()) {
			return fraction < 0.5 ? from : to;
		}
		return path;
	}

	private static Shape shrink(final Shape shape, final double scale) {
		if (scale <= 0) {
			return null;
		}
		if (scale >= 1) {
			return shape;
		}
		final Rectangle2D bounds = shape.getBounds2D();
		final AffineTransform transform = AffineTransform.getTranslateInstance(bounds.getCenterX(),
				bounds.getCenterY());
		transform.scale(scale, scale);
		transform.translate(-bounds.getCenterX(), -bounds.getCenterY());
		return transform.createTransformedShape(shape);
	}

	//
	// Objects
	//

	/**
	 * Blends two objects. Where one of them can blend itself, it is asked to, and the flag is handed on; where it is
	 * the second value, it is blended from the other end. Other objects jump from one to the other half way.
	 */
	public static <T> T blend(final T from, final T to, final double fraction) {
		return interpolate(from, to, fraction, true);
	}

	/**
	 * Blends the extra parts of two styles. Where one of them has none, the other grows out of nothing or shrinks
	 * into it.
	 */
	public static <T> T interpolateExtra(final T from, final T to, final double fraction) {
		return blend(from, to, fraction);
	}

	@SuppressWarnings("unchecked")
	public static <T> T interpolate(final T from, final T to, final double fraction, final boolean first)
			throws DataException {
		if (from instanceof Interpolator2) {
			return ((Interpolator2<T>) from).interpolate(to, fraction, first);
		}
		if (from == null && to instanceof Interpolator2) {
			return ((Interpolator2<T>) to).interpolate(null, 1 - fraction, first);
		}
		final double measured = first ? fraction : 1 - fraction;
		return measured < 0.5 ? from : to;
	}
}
