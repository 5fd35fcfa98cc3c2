package com.quarelia.datamodel;

import java.util.Arrays;

/**
 * The descriptive statistics of the sample that a model was fitted on ({@link ProviderFeature#getStats()}):
 * the mean, median, percentiles and bounds of its values, the deviation of each of its columns, and the
 * counts of the model's coefficients and of the sample's rows.
 */
public class ModelStats extends StatisticalDataSet {

	/** The percentiles that {@link #getPercentiles()} gives, in percent. */
	private static final double[] PERCENTS = { 25d, 50d, 75d };

	private final DenseMatrix2 sample;
	private final int coefficientCount;
	private double[] sorted;

	public ModelStats(DenseMatrix2 sample, LengthedSource source, StandardisedErrors standardiser, int coefficientCount) {
		super(sample, source, standardiser);
		this.sample = sample;
		this.coefficientCount = coefficientCount;
	}

	/** The sample: one row per observation, one column per variable. */
	public DenseMatrix2 getSample() {
		return sample;
	}

	/** The number of coefficients of the fitted model, its intercept among them where it has one. */
	public int getCoefficientCount() {
		return coefficientCount;
	}

	/** The number of observations (rows) of the sample. */
	public long getSampleCount() {
		return sample.getRows();
	}

	/** The mean of the sample's values; null for an empty sample. */
	public Double getMean() {
		final double[] values = sortedValues();
		if (values.length == 0) {
			return null;
		}
		double sum = 0d;
		for (final double v : values) {
			sum += v;
		}
		return sum / values.length;
	}

	/** The median of the sample's values; null for an empty sample. */
	public Double getMedian() {
		return percentile(50d);
	}

	/** The quartiles (25th, 50th and 75th percentile) of the sample's values; null entries for an empty sample. */
	public Double[] getPercentiles() {
		final Double[] result = new Double[PERCENTS.length];
		for (int i = 0; i < PERCENTS.length; i++) {
			result[i] = percentile(PERCENTS[i]);
		}
		return result;
	}

	/** The standard deviation of each column of the sample; null where a column has fewer than two values. */
	public Double[] getDeviations() {
		final int rows = sample.getRows();
		final Double[] result = new Double[sample.getColumns()];
		for (int column = 0; column < result.length; column++) {
			if (rows < 2) {
				continue;
			}
			double sum = 0d;
			for (int row = 0; row < rows; row++) {
				sum += sample.get(row, column);
			}
			final double mean = sum / rows;
			double squares = 0d;
			for (int row = 0; row < rows; row++) {
				final double d = sample.get(row, column) - mean;
				squares += d * d;
			}
			result[column] = Math.sqrt(squares / (rows - 1));
		}
		return result;
	}

	/** The smallest and the largest of the sample's values. */
	public Bounds getBounds() {
		final double[] values = sortedValues();
		return values.length == 0 ? new Bounds(null, null) : new Bounds(values[0], values[values.length - 1]);
	}

	/** The percentile of the sample's values, interpolated between the two nearest ranks; null for an empty sample. */
	private Double percentile(double percent) {
		final double[] values = sortedValues();
		if (values.length == 0) {
			return null;
		}
		final double rank = percent / 100d * (values.length - 1);
		final int below = (int) Math.floor(rank);
		final int above = Math.min(below + 1, values.length - 1);
		return values[below] + (rank - below) * (values[above] - values[below]);
	}

	private double[] sortedValues() {
		if (sorted == null) {
			final double[] values = sample.toFlatArray();
			sorted = Arrays.stream(values).filter(Double::isFinite).sorted().toArray();
		}
		return sorted;
	}

	/** The lower and upper bound of a sample's values. */
	public static final class Bounds {

		private final Double lower;
		private final Double upper;

		Bounds(Double lower, Double upper) {
			this.lower = lower;
			this.upper = upper;
		}

		/** The bounds as an array: the lower, then the upper. */
		public Double[] toArray() {
			return new Double[] { lower, upper };
		}
	}
}
