package com.quarelia;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Arc2D;
import java.awt.geom.Rectangle2D;

public class ArcGeometry {

	public static final int ZERO = 0, POSITIVE_ONE = 1, NEGATIVE_ONE = -1;

	public static final int DEFAULT_SIZE = 25;

	private static final double TWO = 2.0, TWO_PI = 2 * Math.PI;

	/**
	 * Create a rectangle starting at point p1 and ending at point p2. If p1
	 * equals p2 then the rectangle will be 1x1. This method also limits the
	 * rectangle to bounds, so cannot create rectangles that are outside of
	 * bounds, or expand past it ...
	 *
	 * @return Rectangle
	 */
	public static final Shape clipRect(final Point p1, final Point p2, final Rectangle bounds) {
		final int width = Math.max(1, Math.abs(p1.x - p2.x));
		final int height = Math.max(1, Math.abs(p1.y - p2.y));
		return new Rectangle(Math.min(p1.x, p2.x), Math.min(p1.y, p2.y), width, height).intersection(bounds);
	}

	/**
	 * Create a clipped rectangle with one dimension aligned to bounds. If
	 * touchLeft is true, then y and height are set to bounds. If touchLeft is
	 * false then x and width are set to bounds.
	 *
	 * @return Rectangle
	 */
	public static final Shape clipRectAligned(final Point p1, final Point p2, final Rectangle bounds, final boolean touchLeft) {

		final int x = touchLeft ? Math.min(p1.x, p2.x) : bounds.x;
		final int y = touchLeft ? bounds.y : Math.min(p1.y, p2.y);
		final int width = touchLeft ? Math.abs(p1.x - p2.x) : bounds.width;
		final int height = touchLeft ? bounds.height : Math.abs(p1.y - p2.y);

		return new Rectangle(x, y, width, height).intersection(bounds);
	}

	/**
	 * Return an Arc2D.Double (pie) of a maximum rank between start and end of
	 * ellipse bounds, through pEnd, which is within bounds. If rank is set to
	 * zero, then on return, rank will be set to +/- 1 denoting clockwise or
	 * anti-clockwise.
	 *
	 * @return Arc2D.Double
	 */
	public static final Shape arcBetween(final Point pStart, final Point pEnd, final Rectangle bounds, final ArcState rank) {

		final double start = TWO_PI - angleOf(pStart, bounds), swing = shortestAngleDelta(start, TWO_PI - angleOf(pEnd, bounds));
		final double angleB;

		if (rank.rank == ZERO) {
			// first time ...
			rank.rank = signOf(swing);
		}

		if (rank.rank != signOf(swing)) {
			if (Math.abs(rank.value) < Math.PI / TWO) {
				rank.rank = -rank.rank;
				// keep the original swing ...
				angleB = swing;
			} else {
				// must flip the swing so that it is in the same direction ...
				angleB = flipAngle(swing);
			}
		} else {
			angleB = swing;
		}

		rank.value = angleB;

		return new Arc2D.Double(edgeIntersection(pEnd, bounds), toDegrees(start), toDegrees(angleB), Arc2D.PIE);
	}

	/**
	 * Return the angle (in radians, 0 to 2*pi) of point vs. ellipse bounds.
	 *
	 * @return double
	 */
	private static final double angleOf(final Point p, final Rectangle bounds) {

		final double xradius = bounds.getWidth() / TWO //
			, yradius = bounds.getHeight() / TWO;

		final double run = p.getX() - bounds.getCenterX() //
			, rise = p.getY() - bounds.getCenterY() //
			, angle = Math.atan(rise * xradius / (run * yradius));

		final double result;

		if (run < 0) {
			result = angle + Math.PI;
		} else if (rise < 0) {
			result = angle + TWO_PI;
		} else {
			result = angle;
		}

		return result;
	}

	private static final Rectangle2D edgeIntersection(final Point p, final Rectangle bounds) {

		final double cx = bounds.getCenterX(), cy = bounds.getCenterY();

		final double originalAngle = angleOf(p, bounds) //
			, x = p.getX() - cx //
			, y = p.getY() - cy //
			, w, h;

		// perfect horizontal or perfect vertical ...
		if (y == ZERO) {
			w = Math.abs(x);
			h = w * bounds.getHeight() / bounds.getWidth();
		} else if (x == ZERO) {
			h = Math.abs(y);
			w = h * bounds.getWidth() / bounds.getHeight();
		} else {
			w = x / Math.cos(originalAngle);
			h = y / Math.sin(originalAngle);
		}

		// we dont have a diameter that's more than the bounds.width ...
		if (w * TWO > bounds.getWidth()) {
			return bounds;
		} else {
			return new Rectangle2D.Double(cx - w, cy - h, TWO * w, TWO * h);
		}
	}

	private static final int signOf(final double number) {
		return number == ZERO ? ZERO : number > ZERO ? POSITIVE_ONE : NEGATIVE_ONE;
	}

	private static final double toDegrees(final double radians) {
		return radians * 180D / Math.PI;
	}

	private static double flipAngle(final double angle) {
		return angle > ZERO ? angle - TWO_PI : angle + TWO_PI;
	}

	/**
	 * Return the swing ranging between +/- pi from the startAngle; eg., if
	 * startAngle is 30deg (or pi/6) and angleB is 310deg then return -80deg
	 * (or -4pi/9)
	 *
	 * @return -pi <= return value <= pi (radians)
	 */
	private static final double shortestAngleDelta(final double startAngle, final double angleB) {

		final double defRaw = angleB - startAngle;

		final double def;
		if (defRaw > Math.PI) {
			def = defRaw - TWO_PI;
		} else if (defRaw < -Math.PI) {
			def = defRaw + TWO_PI;
		} else {
			def = defRaw;
		}

		return def;
	}

	/**
	 * Return a copy of originalEvent with the provided x, y values.
	 */
	public static MouseEvent withPosition(final MouseEvent originalEvent, final int x, final int y) {
		return new MouseEvent(
			originalEvent.getComponent(), //
			originalEvent.getID(), //
			originalEvent.getWhen(), //
			originalEvent.getModifiers(), //
			x, //
			y, //
			originalEvent.getClickCount(), //
			originalEvent.isPopupTrigger() //
		);
	}
}
