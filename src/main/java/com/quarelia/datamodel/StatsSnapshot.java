/*
 * Copies a fixed set of statistics from a ResultProvider2's stats at construction time: the
 * sample, a normalised series, a confidence interval, bounds, mean, deviations, values adjusted
 * for the coefficient count, median and percentiles. Every field is final and is read from the
 * provider only once.
 */
package com.quarelia.datamodel;

public class StatsSnapshot {

    public final DenseMatrix2 source;

    public final Double[] values;
    public final Double[] weights;

    public final Triple<Double[]> distribution;

    public final Double[] minimums;
    public final Double[] maximums;
    public final Double mean;
    public final Double[] deviations;
    public final Double lowerBound;
    public final Double[] upperBounds;
    public final Double median;
    public final Double[] percentiles;

    public StatsSnapshot(ResultProvider2 source, int percentile) {
        this.source = source.getStats().getSample();

        final NormalisedSeries values = new NormalisedSeries(source.getStats());
        this.values = values.getWeights();
        weights = values.getValues();

        // The percentile is given in whole percent and divided by 100D, so 95 becomes 0.95; the
        // double literal prevents integer division to 0.
        distribution = new ConfidenceInterval(source, percentile/100D).computeInterval();
        minimums = source.getStats().getBounds().toArray();
        maximums = source.getStats().getBounds().toArray();
        mean = source.getStats().getMean();
        deviations = source.getStats().getDeviations();

        // When the model has an intercept, one coefficient is left out of the count; for example,
        // 4 coefficients with an intercept give 3.
        int coefficients = source.hasIntercept() ? source.getStats().getCoefficientCount() - 1 : source.getStats().getCoefficientCount();
        long samples = source.getStats().getSampleCount();

        lowerBound = StatisticsMixin.adjustCoefficientValue(mean, coefficients, samples);
        upperBounds = StatisticsMixin.adjustCoefficients(deviations, coefficients, samples);

        median = source.getStats().getMedian();
        percentiles = source.getStats().getPercentiles();
    }
}
