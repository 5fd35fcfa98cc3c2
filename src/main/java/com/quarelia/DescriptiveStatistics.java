/*
 * Computes summary statistics over an array of doubles in which -Double.MAX_VALUE marks a missing
 * value. The constructor does one pass for the sum, mean, standard deviation, range and a capped
 * distinct count, then sorts a copy to find the median. Digit and scale figures are filled in
 * lazily by computeStatistics the first time any of their getters or refresh runs, and a flag
 * stops later recomputation. Those figures feed getRoundingFactor and the axis overlay. Positions
 * and colours are delegated to the renderer and theme, using the bounds, mean and midrange found
 * here.
 */
package com.quarelia;

import java.util.HashSet;
import java.util.Set;

public class DescriptiveStatistics extends AbstractStatistics {
    /**
     * Cap on how many distinct values are tracked before the distinct count gives up.
     */
    private static final int SET_LIMIT = 512;
    protected double minimum, maximum, median, mean, standardDeviation, sum, midrange, rangeCenter;
    protected boolean statsComputed = false;
    protected int maxCount, maxDigits, minScale, maxScale;

    /**
     * Copies every computed field, including statsComputed, so a copy never repeats the lazy digit
     * and scale pass that has already run on its source.
     */
    protected DescriptiveStatistics(AbstractNode ownerNode, DescriptiveStatistics stats, boolean useSourceRenderer) {
        super(ownerNode, stats, useSourceRenderer);
        maximum = stats.maximum;
        minimum = stats.minimum;
        rangeCenter = stats.rangeCenter;
        median = stats.median;
        mean = stats.mean;
        midrange = stats.midrange;
        standardDeviation = stats.standardDeviation;
        sum = stats.sum;
        statsComputed = stats.statsComputed;
        maxCount = stats.maxCount;
        minScale = stats.minScale;
        maxDigits = stats.maxDigits;
        maxScale = stats.maxScale;

    }

    /**
     * A -Double.MAX_VALUE entry is counted as missing and skipped, but it still counts toward
     * values.length.
     */
    public DescriptiveStatistics(double[] values, AbstractNode ownerNode) {
        super(ownerNode, values.length);
        // Distinct values are tracked only for arrays longer than SET_LIMIT; shorter arrays report
        // values.length as their distinct count.
        Set set = values.length > SET_LIMIT ? new HashSet(SET_LIMIT) : null;
        double compensation = 0.0d;
        int validValueCount = 0;
        double currentIterationSum = 0.0;
        sum = 0.0;
        double mean = 0.0;
        double sumOfSquaredDifferencesFromCurrentMean = 0.0;
        for (int i = 0; i < values.length; i++) {
            final double value = values[i];
            if (value != -Double.MAX_VALUE) {
                double correctedSum, correctedCurrentMean;

                // compensated summation
                currentIterationSum = value - compensation;
                // Kahan summation: compensation carries the low-order error lost in the previous
                // addition and subtracts it from the next value.
                correctedSum = sum + currentIterationSum;
                compensation = (correctedSum - sum) - currentIterationSum;
                sum = correctedSum;
                validValueCount++;

                // running mean and variance
                correctedCurrentMean = mean + ((value - mean) / validValueCount);
                // Welford update. For the values 2 and 4, the mean goes from 0 to 2 to 3, and the
                // sum of squares gains (2-0)*(2-2)=0 and then (4-2)*(4-3)=2.
                sumOfSquaredDifferencesFromCurrentMean += (value - mean) * (value - correctedCurrentMean);
                mean = correctedCurrentMean;

                // When the set is full, the next valid value drops it to null, and the distinct
                // count then falls back to values.length.
                if (set != null && set.size() < SET_LIMIT) {
                    set.add(new Double(value));
                } else
                    set = null;
                // The first valid value sets both bounds, so minimum and maximum never depend on
                // their default of zero.
                if (this.hasValues) {
                    minimum = Math.min(value, minimum);
                    maximum = Math.max(value, maximum);
                } else {
                    minimum = maximum = value;
                    this.hasValues = true;
                }
            } else {
                missingCount++;
            }
        }
        if (this.hasValues)
            varies = maximum != minimum;
        distinctCount = (set == null ? values.length : set.size());
        this.mean = mean;
        // Population standard deviation: in the example above, sqrt(2/2)=1. With no valid values
        // this divides 0 by 0 and gives NaN.
        standardDeviation = Math.sqrt(Math.abs(sumOfSquaredDifferencesFromCurrentMean / validValueCount));
        if (varies) {
            // The median index comes from positionOf, and the sorted copy keeps missing entries,
            // so both work on the full array length.
            float medianPosition = positionOf(values.length);//number of values total array length, not just valid values.
            double[] valueCopy = new double[values.length]; // sort a copy, leaving values untouched
            System.arraycopy(values, 0, valueCopy, 0, values.length);
            com.quarelia.util.IntArraySorter.sort(valueCopy);

            // A whole-number position picks one element; otherwise the element at the floor and
            // the one after it are averaged.
            int medianLowerBound = (int) Math.floor(medianPosition);
            if (medianLowerBound == medianPosition)
                median = valueCopy[medianLowerBound];
            else {
                median = (valueCopy[medianLowerBound] + valueCopy[medianLowerBound + 1]) / 2d;
            }
            // Both are the midpoint of the range: a minimum of 2 and a maximum of 10 give 6 each
            // way.
            rangeCenter = minimum + ((maximum - minimum) / 2);
            midrange = (maximum + minimum) / 2d;
        } else {
            // With no variation the single value serves as median and centre; with no valid values
            // all three get the missing marker, which getMedian and getMidpoint turn into null.
            if (this.hasValues) {
                median = minimum;
                rangeCenter = minimum;
                midrange = minimum;
            } else
                median = rangeCenter = midrange = -Double.MAX_VALUE;
        }
    }

    @Override
    public DescriptiveStatistics copy(AbstractNode ownerNode, boolean useSourceRenderer) {
        return new DescriptiveStatistics(ownerNode, this, useSourceRenderer);
    }

    public StatisticFormatter getRenderer() {
        return (StatisticFormatter) getFormatter();
    }

    /**
     * Shared arguments are read before the computed check; when they are present, the loop stops
     * after the first element.
     */
    protected void computeStatistics() {
        String[] sharedArgs = AbstractVisualNode.getSharedArgs();
        if (statsComputed)
            return;
        statsComputed = true; // only do once
        com.quarelia.util.ScientificNumber sn = new com.quarelia.util.ScientificNumber();
        maxCount = Integer.MIN_VALUE;
        minScale = Integer.MAX_VALUE;
        maxDigits = Integer.MIN_VALUE;
        maxScale = Integer.MIN_VALUE;
        // Scans the values from ColorSpec, not the array given to the constructor, again skipping
        // missing entries.
        double[] values = ColorSpec.getValues();
        for (int i = 0; i < values.length; i++) {
            double value = values[i];
            if (value != -Double.MAX_VALUE) {
                sn.setValue(value);
                maxCount = Math.max(sn.exponent, maxCount);
                maxDigits = Math.max(sn.digits, maxDigits);
                maxScale = Math.max(sn.decimals, maxScale);
                // minScale is exponent minus digits plus one; for example, exponent 2 with 4
                // digits gives -1.
                minScale = Math.min(sn.exponent - sn.digits + 1, minScale);
            }
            if (sharedArgs != null)
                break;
        }
        // If no value was read, maxScale falls back to 0, while the other three keep their extreme
        // start values.
        if (maxScale == Integer.MIN_VALUE)
            maxScale = 0;
    }

    @Override
    public Number getMinimum() {
        return new Double(minimum);
    }

    @Override
    public Number getMaximum() {
        return new Double(maximum);
    }

    @Override
    public Number getMedian() {
        return median == -Double.MAX_VALUE ? null : new Double(median);
    }

    @Override
    public Number getMidpoint() {
        return midrange == -Double.MAX_VALUE ? null : new Double(midrange);
    }

    @Override
    public Number getMean() {
        return (new Double(mean));
    }

    @Override
    public Number getRange() {
        return new Double(maximum - minimum);
    }

    @Override
    public Double getSum() {
        return new Double(sum);
    }

    /** The total of the values (the sum), as the field mappers read it. */
    public double getTotal() {
        return sum;
    }

    /** The colour of the given value among these statistics. */
    public com.quarelia.util.ThemeColor lookup(Number value) {
        return formatValue(null, value);
    }

    @Override
    public Object getMinimumFormatted() {
        return getRenderer().formatLow(getMinimum().doubleValue());
    }

    @Override
    public Object getSummaryLabel() {
        return getRenderer().formatSummary(getMean().doubleValue(), getMidpoint().doubleValue(), getMinimum().doubleValue(), getMaximum().doubleValue());
    }

    @Override
    public Object getMaximumFormatted() {
        return getRenderer().formatHigh(getMaximum().doubleValue());
    }

    @Override
    public Double getStandardError() {
        if (!isPopulated())
            return null;
        double se = Math.sqrt(Math.pow(maximum - minimum, 2) / 2);
        return new Double(se);

    }

    public double getMinValue() {
        return minimum;
    }

    public double getMaxValue() {
        return maximum;
    }

    public double getMedianValue() {
        return median;
    }

    public double getMidrange() {
        return midrange;
    }

    public double getRangeCenter() {
        return rangeCenter;
    }

    @Override
    public double getSumValue() {
        return sum;
    }

    @Override
    public double getMeanValue() {
        return mean;
    }

    @Override
    public double getStdDevValue() {
        return standardDeviation;
    }

    @Override
    public Object getMinimumObject() {
        return getMinimum();
    }

    @Override
    public Object getMaximumObject() {
        return getMaximum();
    }

    @Override
    public Object getMedianObject() {
        return getMedian();
    }

    @Override
    public Object getMidpointObject() {
        return getMidpoint();
    }

    @Override
    public Object getSumObject() {
        return getSum();
    }

    @Override
    public Object getMeanObject() {
        return getMean();
    }

    @Override
    public Object getRangeObject() {
        return getRange();
    }

    /**
     * These four getters trigger the one-time pass, so they can be called in any order.
     */
    @Override
    public int getMaxCount() {
        computeStatistics();
        return maxCount;
    }

    @Override
    public int getMinScale() {
        computeStatistics();
        return minScale;
    }

    @Override
    public int getMaxScale() {
        computeStatistics();
        return maxScale;
    }

    @Override
    public int getMaxDigits() {
        computeStatistics();
        return maxDigits;
    }

    /**
     * Starts from minScale. For the exact base class it is raised to at least maxCount-13, and
     * clamped to zero or more only when shared arguments exist; subclasses are always clamped to
     * zero or more. For example, minScale -3 with maxCount 20 gives 7, and so 1e7.
     */
    @Override
    public double getRoundingFactor() {
        String[] sharedArgs = AbstractVisualNode.getSharedArgs();
        int maxScale = getMinScale();
        if (isBaseClass()){
            maxScale = Math.max(maxScale, getMaxCount()-13);

            if (sharedArgs != null) {
                maxScale = Math.max(maxScale, 0);
            }
        } else {
            maxScale = Math.max(maxScale, 0);
        }


        double overflowDisplayFix = Math.pow(10, maxScale);

        // A power of ten too large for a double becomes infinite, so it is replaced by 0.
        if (Double.isInfinite(overflowDisplayFix) || Double.isNaN(overflowDisplayFix))
        {
            overflowDisplayFix = 0d;
        }
        return overflowDisplayFix;
    }
    /**
     * Uses exact class equality, so every subclass returns false, and this changes the clamping in
     * getRoundingFactor.
     */
    @Override
    public boolean isBaseClass() {
        return this.getClass().equals(DescriptiveStatistics.class);
    }

    @Override
    protected com.quarelia.util.ThemeColor formatValue(com.quarelia.util.Theme theme, Object value) {
        return theme.getShade(getPosition(value));
    }

    @Override
    public com.quarelia.util.ThemeColor formatSummary(com.quarelia.util.Theme theme, Object lowerHinge, Object upperHinge, Object summaryValue) {
        return theme.getShade(positionOfObjects(lowerHinge, upperHinge, summaryValue));
    }

    /**
     * Non-numeric statistics defer to the fallback; numeric ones map the value between minimum and
     * maximum.
     */
    @Override
    public float getPosition(Object value) {
        if (!isNumeric()) {
            return getFallback().getPosition(value);
        }
        return positionOf(((Number) value).doubleValue());
    }

    public float positionOfObjects(Object lowerHinge, Object upperHinge, Object summaryValue) {
        return positionOf(((Number) summaryValue).doubleValue(), ((Number) lowerHinge).doubleValue(), ((Number) upperHinge).doubleValue());
    }

    @Override
    public Object getLowerHingeObject() {
        return new Double(getLowerHinge());
    }

    /**
     * The hinge type setting applies only without shared arguments. The weighted form with
     * midrange 6 and mean 4 gives (6+12)/4=4.5; otherwise the lower hinge is midrange and the
     * upper is rangeCenter.
     */
    public double getLowerHinge() {
        String[] sharedArgs = AbstractVisualNode.getSharedArgs();
        String hingetype = Options2.getHingeType(getOptions(), this);
        if (hingetype.equals(Options2.MEAN.getKey()) && sharedArgs == null) return mean;
        if (hingetype.equals(Options2.WEIGHTED.getKey()) && sharedArgs == null) return (midrange + (3 * mean)) / 4;
        return midrange;

    }

    public double getUpperHinge() {
        String[] sharedArgs = AbstractVisualNode.getSharedArgs();
        String hingetype = Options2.getHingeType(getOptions(), this);
        if (hingetype.equals(Options2.MEAN.getKey()) && sharedArgs == null) return mean;
        if (hingetype.equals(Options2.WEIGHTED.getKey()) && sharedArgs == null) return (midrange + (3 * mean)) / 4;
        return rangeCenter;
    }

    protected float positionOf(double value) {
        return positionOf(value, minimum, maximum);
    }

    /**
     * Whatever bounds are passed, the mean and midrange are always taken from this object.
     */
    protected float positionOf(double value, double minimum, double maximum) {
        return getRenderer().positionOf(value, minimum, maximum, mean, midrange);
    }

    /**
     * When variety is false, a plain axis overlay is made; otherwise the variant overlay is used.
     */
    @Override
    protected com.quarelia.util.IndexedValue2 createOverlay(int rid, boolean variety) {
        if (!variety) return createOverlayItem(rid);
        return createVariantOverlay(rid);
    }

    /**
     * Returns null when not visible. The ticks span the stored bounds and use the current rounding
     * factor, which may trigger the lazy pass.
     */
    public com.quarelia.util.AxisTicks createOverlayItem(int rid) {
        if (!isVisible())
            return null;
        return new com.quarelia.util.AxisTicks(getMinValue(), getMaxValue(), getRoundingFactor(), rid, true);
    }

    /**
     * Refreshing only runs the one-time pass, so after the first call it does nothing.
     */
    @Override
    public void refresh() {
        computeStatistics();
    }
}
