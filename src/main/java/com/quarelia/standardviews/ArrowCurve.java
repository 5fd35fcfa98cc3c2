/*
 * Builds and paints a connector from the edge of a source view to a target point as a cubic curve.
 * The constructor places the start point fromSize away from the centre at fromAngle, measured
 * clockwise from straight up, with y subtracted because screen y grows downward. Both control
 * points share one point ARROW_LENGTH further out along that direction. That point is sometimes
 * pushed out to the target's height. paintShape draws the curve and any wing lines that are set;
 * the constructor leaves the wings null.
 */
package com.quarelia.standardviews;

import java.awt.Graphics2D;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public class ArrowCurve extends Connector {

    /**
     * Extra distance past fromSize at which the shared control point sits when it is not moved.
     */
    public static final int ARROW_LENGTH = 5;

	private CubicCurve2D curve = null;
	private Line2D startWing = null;
	private Line2D endWing = null;

	/**
	 * Exception message for a NaN angle, built once in the static initializer below.
	 */
	private static final String MESSAGE;

	static {
		final char[] chars = "".toCharArray();
		int index = 0;
		// Each character is XORed with a position-dependent mask
		if (chars.length > 0) do {
			final int mask;
			switch (index % 7) {
				case 0:
					mask = 71;
					break;
				case 1:
					mask = 88;
					break;
				case 2:
					mask = 78;
					break;
				case 3:
					mask = 50;
					break;
				case 4:
					mask = 125;
					break;
				case 5:
					mask = 68;
					break;
				default:
					mask = 126;
					break;
			}
			chars[index] = (char) (chars[index] ^ (82 ^ mask));
			index++;
		} while (index < chars.length);
		MESSAGE = new String(chars).intern();
	}

    public ArrowCurve(final Point2D fromCentre, final double fromAngle, final double fromSize, final Point2D to, final WrappedTextView fromView) {
        // Call super-class
        super(fromView);
        // Check angle
        if (Double.isNaN(fromAngle)) {
            // A NaN angle would make every computed coordinate NaN.
            throw new IllegalArgumentException(MESSAGE);
        }

        // Angle 0 gives dy=1 and dx=0, so the start point is fromSize straight above the centre.
        double dy = Math.cos(fromAngle);    // may be +ve or -ve
        double dx = Math.sin(fromAngle);    // may be +ve or -ve

        Point2D.Double from = new Point2D.Double(fromCentre.getX() + fromSize * dx,
                                                 fromCentre.getY() - fromSize * dy);
        Point2D curvePoint2 = new Point2D.Double(fromCentre.getX() + (fromSize + ARROW_LENGTH) * dx,
                                                 fromCentre.getY() - (fromSize + ARROW_LENGTH) * dy);

        // Check whether the target lies beyond the control point vertically
        if (dy != 0.0
         && ( (to.getY() > curvePoint2.getY() && curvePoint2.getY() > fromCentre.getY())
           || (to.getY() < curvePoint2.getY() && curvePoint2.getY() < fromCentre.getY()) )){

            // Move the control point along the same direction to the target's height
            double frac = (to.getY() - fromCentre.getY()) / (curvePoint2.getY() - fromCentre.getY());
            // Example: centre y=100, fromSize=20, angle pointing down (dy=-1) gives control y=125;
            // a target at y=200 gives frac=100/25=4, so control y=100+25*4=200.
            curvePoint2 = new Point2D.Double(fromCentre.getX() + (fromSize + ARROW_LENGTH) * frac * dx,
                                             fromCentre.getY() - (fromSize + ARROW_LENGTH) * frac * dy);

            // An exactly vertical direction skips the horizontal overshoot test.
            if (dy != 1.0 && dy != -1.0
             && ((dx > 0.0 && curvePoint2.getX() > to.getX())
              || (dx < 0.0 && curvePoint2.getX() < to.getX()))) {

                // The moved point passes the target horizontally,
                // so put it back at the original distance
                curvePoint2 = new Point2D.Double(fromCentre.getX() + (fromSize + ARROW_LENGTH) * dx,
                                                 fromCentre.getY() - (fromSize + ARROW_LENGTH) * dy);
            }
        }

        // Build curve
        curve = new CubicCurve2D.Double(from.x,      from.y,
                                        curvePoint2.getX(), curvePoint2.getY(),
                                        curvePoint2.getX(), curvePoint2.getY(),
                                        to.getX(),     to.getY());
        // With both wings null, paintShape draws only the curve.
        startWing = null;
        endWing   = null;
	}

	@Override
	protected void paintShape(final Graphics2D g2) {
		if (curve != null) g2.draw(curve);
		if (startWing != null) g2.draw(startWing);
		if (endWing != null) g2.draw(endWing);
	}

}
