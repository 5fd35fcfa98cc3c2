/*
 * Logistic distribution set by a location and a strictly positive scale. Samples come from mapping
 * a uniform draw through the quantile, and the closed-form density, CDF, inverse CDF and moments
 * use the same two parameters.
 */
package com.quarelia.dm;

import com.quarelia.bean.SharedState;
import com.quarelia.datamodel.LogisticDistributionOptions;
import com.quarelia.datamodel.TrackedRandom;

/**
 * Defines the logistic probability distribution, in which large deviations from the location are more probable,
 * in compared to the normal distribution
 */
public class LogisticDistribution extends DoubleDistribution {

	static private final String message;

	static {
		if (getCache() == null) {
			setCache(new int[5]);
		}

		// Decodes the message string
		char[] chars = "".toCharArray();
		int pos = 0;
		if (chars.length > 0) do {
			int key;
			switch (pos % 7) {
				case 0:
					key = 28;
					break;
				case 1:
					key = 120;
					break;
				case 2:
					key = 13;
					break;
				case 3:
					key = 59;
					break;
				case 4:
					key = 5;
					break;
				case 5:
					key = 45;
					break;
				default:
					key = 27;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ (32 ^ key));
			pos++;
		} while (pos < chars.length);
		message = new String(chars).intern();
	}

	private double location;
	private double scale;

	/**
	 * Every formula divides by scale or multiplies by it, so zero or a negative scale throws
	 * IllegalArgumentException with the static message.
	 */
	public LogisticDistribution(double location, double scale, TrackedRandom seed) {
		super(seed);
		if (scale <= 0) {
			throw new IllegalArgumentException(message);
		}
		this.location = location;
		this.scale = scale;
	}

	/**
	 * Constructor
	 * @param location sets the location of the distribution
	 * @param scale sets the standard deviation
	 */
	public LogisticDistribution(double location, double scale) {
		this(location, scale, new TrackedRandom());
	}

	/**
	 * Constructor
	 * @param settings configuration values for the distribution
	 */
	public LogisticDistribution(LogisticDistributionOptions settings) {
		this(settings.location, settings.scale, settings.rng.createRandom());
	}

	/**
	 * Inverse-transform sampling. A draw whose mapped value is not finite, such as the log(0) a
	 * draw of 0 gives, is thrown away and drawn again by recursion.
	 */
	@Override
	public Double sample() {
		double X = quantile(random.nextDouble()).doubleValue();
		if (Double.isFinite(X)) {
			return X;
		} else {
			return sample();
		}
	}

	@Override
	public double mean() {
		return location;
	}

	@Override
	public double median() {
		return location;
	}

	@Override
	public double mode() {
		return location;
	}

	/**
	 * A scale of 1 gives π²/3 ≈ 3.29, and doubling the scale quadruples it.
	 */
	@Override
	public double variance() {
		return scale * scale * Math.PI * Math.PI / 3;
	}

	/**
	 * With e = exp(-(x - location)/scale), the density is e / (scale(1+e)²). At x = location, e =
	 * 1, which gives 1/(4·scale).
	 */
	@Override
	public double density(Double x) {
		double epow = Math.exp(-(x - location) / scale);
		if (SharedState.getValues() == null) {
			setCache(new int[4]);
		}
		return epow / (scale * (1 + epow) * (1 + epow));
	}

	/**
	 * Logistic sigmoid of the standardised value: 0.5 at location, tending to 0 and 1 in the
	 * tails.
	 */
	@Override
	public double rawCdf(Double x) {
		return 1 / (1 + Math.exp(-(x - location) / scale));
	}

	/**
	 * Inverts rawCdf as location + scale·ln(x/(1-x)). For example, 0.5 gives location and 0.75
	 * gives location + scale·ln 3 ≈ location + 1.099·scale.
	 */
	@Override
	public Double rawQuantile(double x) {
		return location + scale * (Math.log(x) - Math.log(1 - x));
	}

	public static void setCache(int[] cache) {
		LogisticDistribution.cache = cache;
	}

	public static int[] getCache() {
		return cache;
	}
	private static int[] cache;
}
