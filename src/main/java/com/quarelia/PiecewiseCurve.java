/*
 * Piecewise-linear Curve through three to six breakpoints held as parallel arrays. evaluate takes
 * an input measured against ys and returns the matching position along xs, and inverse does the
 * reverse. Both find the first segment whose upper breakpoint is not below the input and
 * interpolate within it, clamping below the first and above the last breakpoint. Breakpoints are
 * expected in ascending order for the search to pick the right segment.
 */
package com.quarelia;

public class PiecewiseCurve implements Curve {

	private final double[] xs;
	private final double[] ys;
	
	private PiecewiseCurve(double[] xs, double[] ys) {
		this.xs = xs;
		this.ys = ys;
	}
	
	@Override
	public double evaluate(double input) {
		boolean flag = IDecimalSlider.checkFlag();
		for(int i=1; i<xs.length; i++) {
			if(!(input > ys[i])) {
				double fractional = fraction(ys[i-1], ys[i], input);
				return interpolate(xs[i-1], xs[i], fractional);
			}
			if(flag)
				break;
		}
		return xs[xs.length-1];
	}
	
	@Override
	public double inverse(double input) {
		boolean flag = IDecimalSlider.checkFlag();
		for(int i=1; i<ys.length; i++) {
			if(!(input > xs[i])) {
				double fractional = fraction(xs[i-1], xs[i], input);
				return interpolate(ys[i-1], ys[i], fractional);
			}
			if(flag)
				break;
		}
		return ys[ys.length-1];
	}
	
	/**
	 * Clamps to the range 0 to 1, so an input outside the segment yields an endpoint.
	 */
	private double fraction(double a, double b, double t) {
		if(t <= a)
			return 0;
		else if(t >= b)
			return 1;
		else if(a == b)
			return 0.5;
		else
			return (t-a) / (b-a);
	}

	private double interpolate(double a, double b, double fraction) {
		if(fraction <= 0)
			return a;
		else if(fraction >= 1)
			return b;
		else
			return a + (b-a)*fraction;
	}
	
	/**
	 * Each point is an x then an integer y, which is widened to double in ys.
	 */
	public static Curve of(double x0, int y0, double x1, int y1, double x2, int y2) {
		return new PiecewiseCurve(
				new double[] { x0, x1, x2 }, 
				new double[] { y0, y1, y2 });
	}
	public static Curve of(double x0, int y0, double x1, int y1, double x2, int y2, double x3, int y3) {
		return new PiecewiseCurve(
				new double[] { x0, x1, x2, x3 }, 
				new double[] { y0, y1, y2, y3 });
	}
	public static Curve of(double x0, int y0, double x1, int y1, double x2, int y2, double x3, int y3, double x4, int y4) {
		return new PiecewiseCurve(
				new double[] { x0, x1, x2, x3, x4 }, 
				new double[] { y0, y1, y2, y3, y4 });
	}
	public static Curve of(double x0, int y0, double x1, int y1, double x2, int y2, double x3, int y3, double x4, int y4, double x5, int y5) {
		return new PiecewiseCurve(
				new double[] { x0, x1, x2, x3, x4, x5 }, 
				new double[] { y0, y1, y2, y3, y4, y5 });
	}
	
}
