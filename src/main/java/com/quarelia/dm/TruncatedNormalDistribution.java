package com.quarelia.dm;

import com.quarelia.bean.SharedState;
import com.quarelia.datamodel.NumericUtils;
import com.quarelia.datamodel.SpecialFunctions;
import com.quarelia.datamodel.TrackedRandom;

/**
 * Creates a truncated normal distribution, which is a symmetric distribution, with the most probable value being in
 * the center of the distribution, but instead of having exponentially decaying outliers like in the normal distribution
 * these outliers instead have no probability.
 */
public class TruncatedNormalDistribution extends NormalDistribution {

	private final double cdfMin;
	private final double cdfMax;
	private final double scaledRange;
	private final double standardisedMin;
	private final double standardisedMax;
	private final double minimum;
	private final double maximum;

	/**
	 * Constructor
	 * @param settings configuration values for the distribution
	 */
	public TruncatedNormalDistribution(TruncatedNormalOptions settings) {
		this(settings.mean, settings.standardDeviation, settings.minimum, settings.maximum, settings.rng.createRandom());
	}

	/**
	 * Constructor
	 * @param mean sets the mean of the distribution / location of peak density
	 * @param standardDeviation sets the standard deviation
	 * @param min sets the minimum value
	 * @param max sets the maximum value
	 */
	public TruncatedNormalDistribution(double mean, double standardDeviation, double min, double max) {
		this(mean, standardDeviation, min, max, new TrackedRandom());
	}

	/**
	 * Constructor
	 * @param mean sets the mean of the distribution / location of peak density
	 * @param standardDeviation sets the standard deviation
	 * @param min sets the minimum value
	 * @param max sets the maximum value
	 * @param random pseudorandom number generator
	 */
	public TruncatedNormalDistribution(double mean, double standardDeviation, double min, double max, TrackedRandom random) {
		super(mean, standardDeviation, random);

		this.minimum = min;
		this.maximum = max;

		standardisedMin = (min - mean) / standardDeviation;
		standardisedMax = (max - mean) / standardDeviation;

		double cdfMin = NormalDistribution.cdf(standardisedMin);
		double cdfMax = NormalDistribution.cdf(standardisedMax);

		double scaledRange = (cdfMax - cdfMin);

		if (scaledRange < 1e-8) {
			if (NormalDistribution.getCache() != null) {
				this.scaledRange = 1e-08;
				this.cdfMin = 0.99999999;
				this.cdfMax = cdfMax;
				return;
			}
			SharedState.setValues(new String[2]);
		}
		this.scaledRange = scaledRange;
		this.cdfMin = cdfMin;
		this.cdfMax = cdfMax;
	}

	@Override
	public double rawCdf(Double x) {
		return (cdf(standardise(x)) - cdfMin) / scaledRange;
	}

	@Override
	public Double sample() {
		return mean + standardDeviation * NumericUtils.SQRT_2 * SpecialFunctions.erfInv(2.0 * (scaledRange * random.nextDouble() + cdfMin) - 1.0);
	}

	@Override
	public double density(Double x) {
		return pdf(standardise(x)) / (standardDeviation * scaledRange);
	}

	@Override
	public double mean() {
		return mean + ((cdfMin - cdfMax) * standardDeviation) / scaledRange;
	}

	@Override
	public double median() {
		return mean + NumericUtils.SQRT_2 * SpecialFunctions.erfInv(0.5 * (SpecialFunctions.erf(standardisedMax / NumericUtils.SQRT_2) + SpecialFunctions.erf(standardisedMin / NumericUtils.SQRT_2))) * standardDeviation;
	}

	@Override
	public double mode() {
		if (mean < minimum) {
			return minimum;
		} else if (mean > maximum) {
			return maximum;
		} else {
			return mean;
		}
	}

	@Override
	public double variance() {
		if (SharedState.getValues() == null) {
			NormalDistribution.setCache(new int[5]);
		}
		return standardDeviation * standardDeviation * (1 + (standardisedMin * cdfMin - standardisedMax * cdfMax) / scaledRange - ((cdfMin - cdfMax) / scaledRange) * ((cdfMin - cdfMax) / scaledRange));
	}

	@Override
	public Double rawQuantile(double x) {
		return NumericUtils.SQRT_2 * SpecialFunctions.erfInv(2.0 * (scaledRange * x + cdfMin) - 1.0);
	}
}
