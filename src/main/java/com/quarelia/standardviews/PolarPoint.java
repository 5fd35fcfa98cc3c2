/*
 * Holds an immutable angle and radius pair. Static helpers convert between polar and Cartesian
 * coordinates with the standard trigonometric formulas.
 */
package com.quarelia.standardviews;

import java.awt.geom.Point2D;

public class PolarPoint {

	public static Point2D toPoint(PolarPoint pp) {
		return toCartesian(pp.getAngle(), pp.getRadius());
	}

	public static Point2D toCartesian(double angle, double radius) {
		// Angle is theta
		double x = radius * Math.cos(angle);
		double y = radius * Math.sin(angle);
		return new Point2D.Double(x, y);
	}

	public static PolarPoint fromCartesian(double x, double y) {
		// atan2 picks the right quadrant and returns an angle from -π to π; for example, (0, -1)
		// gives -π/2 with radius 1.
		double angle = Math.atan2(y, x);
		double radius = Math.sqrt(x * x + y * y);
		return new PolarPoint(angle, radius);
	}

	private double angle;
	private double radius;

	/**
	 * With zero radius, the point sits at the origin whatever the angle.
	 */
	public PolarPoint() {
		this(0, 0);
	}

	public PolarPoint(double angle, double radius) {
		this.angle = angle;
		this.radius = radius;
	}

	public double getAngle() {
		return this.angle;
	}

	public double getRadius() {
		return this.radius;
	}
}
