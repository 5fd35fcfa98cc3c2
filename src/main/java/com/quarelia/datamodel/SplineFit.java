package com.quarelia.datamodel;

import java.util.Arrays;
import java.util.Collection;
import java.util.stream.DoubleStream;
import java.util.stream.IntStream;

import org.apache.commons.math3.analysis.interpolation.AkimaSplineInterpolator;
import org.apache.commons.math3.analysis.interpolation.LoessInterpolator;
import org.apache.commons.math3.analysis.polynomials.PolynomialSplineFunction;

import com.quarelia.util.Throttle;

public class SplineFit {
	private final PolynomialSplineFunction spline;

	/**
	 * Calculates a spline fit for the given points.
	 * 
	 * @param xs The X coordinates of the data points
	 * @param ys The Y coordinates of the data points
	 */
	public SplineFit(Collection<Double> xs, Collection<Double> ys) {
		this(xs.stream().mapToDouble(d -> d).toArray(), ys.stream().mapToDouble(d -> d).toArray());
	}

	/**
	 * Calculates a spline fit for the given points.
	 * 
	 * @param xs The X coordinates of the data points
	 * @param ys The Y coordinates of the data points
	 */
	public SplineFit(double[] xs, double[] ys) {
		// Calculate a LOESS fit
		PolynomialSplineFunction loess = loessFit(xs, ys);
		if (isValid(loess, xs)) {
			spline = loess;
		} else {
			// LOESS didn't work. Try Akima interpolation.
			PolynomialSplineFunction akima = akimaFit(xs, ys);
			if (isValid(akima, xs)) {
				spline = akima;
			} else {
				throw new IllegalArgumentException(errorMessage);
			}
		}
	}

	private static PolynomialSplineFunction loessFit(double[] xs, double[] ys) {
		// With enough points, the bandwidth is derived from the number of points
		LoessInterpolator li;
		if (2.0 / xs.length <= 0.3) {
			li = new LoessInterpolator(2.0 / xs.length + 0.1, 2);
		} else {
			li = new LoessInterpolator();
		}
		return li.interpolate(xs, ys);
	}

	private static PolynomialSplineFunction akimaFit(double[] xs, double[] ys) {
		AkimaSplineInterpolator si = new AkimaSplineInterpolator();
		return si.interpolate(xs, ys);
	}

	/**
	 * Returns whether the fitted function gives a finite value at each of the
	 * given x coordinates.
	 */
	private static boolean isValid(PolynomialSplineFunction function, double[] xs) {
		return IntStream.range(0, xs.length)
				.allMatch(i -> Double.isFinite(Double.valueOf(function.value(xs[i]))));
	}

	/**
	 * @return The value of the spline fit at the given x coordinate
	 */
	public double value(double x) {
		return spline.value(x);
	}

	public double[] values(double[] d) {
		return values(Arrays.stream(d)).toArray();
	}

	public DoubleStream values(DoubleStream d) {
		Throttle checkpoint = new Throttle();
		return d.map(x -> {
			checkpoint.tick();
			return value(x);
		});
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int key;
			switch (i % 7) {
			case 0:
				key = 14;
				break;
			case 1:
				key = 19;
				break;
			case 2:
				key = 21;
				break;
			case 3:
				key = 56;
				break;
			case 4:
				key = 56;
				break;
			case 5:
				key = 69;
				break;
			default:
				key = 127;
				break;
			}
			chars[i] = (char) (chars[i] ^ (70 ^ key));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Exception message used when neither fit is valid.
	 */
	private static final String errorMessage = decode("");
}
