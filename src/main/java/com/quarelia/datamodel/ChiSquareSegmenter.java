package com.quarelia.datamodel;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import com.quarelia.util.PairEntry;
import org.apache.commons.math3.distribution.ChiSquaredDistribution;
import org.apache.commons.math3.random.RandomGenerator;
import org.apache.commons.math3.random.Well1024a;

/**
 * Segmentation algorithm for uniform data based on a chi-square criterion. The algorithm constructs a set of
 * segmented intervals fitted to the specified data.
 */
public final class ChiSquareSegmenter {
    private static final double SIGNIFICANCE_LEVEL = 0.05;
    private static final double MIN_FRACTION = 0.01;
    private static final int DEFAULT_MAX_BINS = 100;

    /** The shared string table that RandomSampler reads and writes; none until written. */
    private static String[] strings;

    public static String[] getStrings() {
        return strings;
    }

    public static void setStrings(String[] strings) {
        ChiSquareSegmenter.strings = strings;
    }

    private final DenseMatrix2[] segments;
    private IntervalList result;

    private int[] counts;
    private final double threshold;
    private final double[] edges;
    private final double scale;
    private final RandomGenerator generator;

    public ChiSquareSegmenter(final DenseMatrix2 data) {
        this(new Well1024a(), data, DEFAULT_MAX_BINS, 1.);
    }

    public ChiSquareSegmenter(final RandomGenerator generator, final DenseMatrix2 data) {
        this(generator, data, DEFAULT_MAX_BINS, 1.);
    }

    public ChiSquareSegmenter(final RandomGenerator generator, final DenseMatrix2 data, final int scaleCount) {
        this(generator, data, scaleCount, 1.);
    }

    public ChiSquareSegmenter(final RandomGenerator generator, final DenseMatrix2 data, final int scaleCount,
                              final double scaleFactor) {
        this(generator, data, scaleCount, scaleFactor, null);
    }

    public ChiSquareSegmenter(final RandomGenerator generator, final DenseMatrix2 data, final int scaleCount,
                              final double scaleFactor, final Integer maxCount) {
        this(generator, data, scaleCount, scaleFactor, maxCount, SIGNIFICANCE_LEVEL);
    }

    public ChiSquareSegmenter(final RandomGenerator generator, final DenseMatrix2 data,
                              final int scaleCount, final double scaleFactor,
                              final Integer maxCount, final double threshold) {
        int count = Math.max(1, data.getColumns() / scaleCount);
        if (maxCount != null)
            count = Math.min(maxCount, count);
        scale = scaleFactor;
        // assign data to segments:
        PairEntry<DenseMatrix2[], double[]> pair = Binning.binEvenlyWithEdges(data, count);
        segments = pair.firstKey();
        edges = pair.secondKey();
        counts = Arrays.stream(segments).mapToInt(DenseMatrix2::getColumns).toArray();
        this.threshold = threshold;
        this.generator = generator;
    }

    /**
     * The method creates a distribution fitted to data provided when the object was instantiated.
     */
    public void fit() {
        result = new IntervalList(generator);
        if (this.segments.length < 2) return;
        // handle degenerate case:
        if (this.edges[0] == this.edges[this.edges.length - 1]) return;

        for (int i = 0; i < this.counts.length; ++i) {
            if (this.counts[i] > 0) {
                this.addSegment(i, i);
            }
        }
    }

    /**
     * The method creates a distribution fitted to data provided when the object was instantiated and then tries to
     * combine any adjacent uniform intervals which are statistically similar.
     */
    public void mergeSimilar() {
        result = new IntervalList(generator);
        if (this.segments.length < 2) return;
        // handle degenerate case:
        if (this.edges[0] == this.edges[this.edges.length - 1]) return;

        Set<Integer> ignore = new HashSet<>();
        int lastIndex = 0;
        for (int i0 = 0; i0 < this.counts.length; i0 = lastIndex + 1) {
            int i1, i2, i3;
            i3 = i2 = i1 = i0;
            if (this.counts[i0] > 0) {
                i1 = i0 - 1;
                while (i1 > lastIndex && this.canMerge(i1, i0)) {
                    i2 = i1;
                    --i1;
                }
                i1 = i0 + 1;
                while (i1 < this.counts.length && this.canMerge(i2, i1)) {
                    i3 = i1;
                    ++i1;
                }
                // ignore intervals which are too short compared to entire range of values:
                if (i3 - i2 > Math.max(3, MIN_FRACTION * this.counts.length)) {
                    this.addSegment(i2, i3);
                    for (i1 = i2; i1 <= i3; ++i1) {
                        ignore.add(i1);
                        this.counts[i1] = 0;
                    }
                }
            }
            lastIndex = i3;
        }
    }

    private void addSegment(final int index1, final int index2) {
        double min = edges[index1];
        double max = edges[index2 + 1];
        double total = Arrays.stream(this.counts, index1, index2 + 1).mapToDouble(i -> i).sum();
        UniformDistribution distribution = new UniformDistribution(generator, min, max);
        result.add(distribution, scale * total);
    }

    private boolean canMerge(final int index1, final int index2) {
        final int[] subset = new int[index2 + 1 - index1];
        System.arraycopy(this.counts, index1, subset, 0, subset.length);
        // ensure each segment contains at least one data point:
        if (Arrays.stream(subset).anyMatch(x -> x == 0)) return false;
        // segments can be merged when the p-value reaches the threshold:
        return this.pValue(subset) >= this.threshold;
    }

    private double dispersion(final int[] counts) {
        double sum = Arrays.stream(counts).mapToDouble(i -> i).sum();
        double mean = sum / counts.length;
        return Arrays.stream(counts).mapToDouble(i -> (i - mean) * (i - mean)).sum()  * (counts.length / sum);
    }

    private double pValue(final int[] counts) {
        final double dispersion = this.dispersion(counts);
        final int degrees = counts.length - 1;
        final ChiSquaredDistribution distribution = new ChiSquaredDistribution(degrees);
        return 1. - distribution.cumulativeProbability(dispersion);
    }

    /**
     * The method returns a distribution fitted to the data provided when the object was instantiated.
     *
     * @return a mixture distribution representing the approximation of the data
     */
    public IntervalList getResult() {
        return this.result;
    }

}
