package com.quarelia.dm;

import com.quarelia.datamodel.NormalDistributionOptions;
import com.quarelia.datamodel.NumericUtils;
import com.quarelia.datamodel.SpecialFunctions;
import com.quarelia.datamodel.TrackedRandom;

/**
 * Normal distribution, which is a symmetric distribution, with the most probable value being in the center
 * of the distribution. Outliers are exponentially improbable
 */
public class NormalDistribution extends DoubleDistribution {

	static {
		if (getCache() == null) {
			setCache(new int[1]);
		}
	}

	/**
	 * Standard normal distribution (i.e mean=0, standard deviation=1)
	 * @return the standard normal distribution class
	 */
	public static NormalDistribution standardNormal() {
		return new NormalDistribution(0.0, 1.0);
	}

	protected double mean;
	protected double standardDeviation;

	public NormalDistribution(double mean, double standardDeviation, TrackedRandom random) {
		super(random);
		this.mean = mean;
		this.standardDeviation = standardDeviation;
	}

	public NormalDistribution(NormalDistributionOptions settings) {
		this(settings.mean, settings.standardDeviation, settings.rng.createRandom());
	}

	public NormalDistribution(double mean, double standardDeviation) {
		this(mean, standardDeviation, new TrackedRandom());
	}

	@Override
	public Double sample() {
		return mean + random.nextGaussian() * standardDeviation;
	}

	@Override
	public double mean() {
		return mean;
	}

	@Override
	public double median() {
		return mean;
	}

	@Override
	public double mode() {
		return mean;
	}

	@Override
	public double variance() {
		return standardDeviation * standardDeviation;
	}

	@Override
	public double density(Double x) {
		return pdf(standardise(x)) / standardDeviation;
	}

	@Override
	public double rawCdf(Double x) {
		return cdf(standardise(x));
	}

	/**
	 * The probability distribution function (PDF) is the derivative of the cumulative density function (CDF)
	 * @param x input value
	 * @return density at x
	 */
	public static double pdf(double x) {
		return Math.exp(-0.5 * x * x) / NumericUtils.SQRT_2_PI;
	}

	/**
	 * The cumulative density of a standard normal distribution: region from -Inf to x.
	 * Formula is obtained from integrating the PDF
	 *
	 *
	 * @param x normalised input value
	 * @return cumulative density at x
	 */
	public static double cdf(double x) {
		return 0.5 * (1 + SpecialFunctions.erf(x / NumericUtils.SQRT_2));
	}

	protected double standardise(double x) {
		return (x - mean) / standardDeviation;
	}

	@Override
	public Double rawQuantile(double x) {
		return BetaFunctions.quantile(x, mean, standardDeviation);
	}

	public static void setCache(int[] cache) {
		NormalDistribution.cache = cache;
	}

	public static int[] getCache() {
		return cache;
	}

	private static int[] cache;

}
