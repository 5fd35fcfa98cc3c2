package com.quarelia.datamodel;

/**
 * Tracks the count and the mean of the values added to it, updated one value at a time.
 */
public class RunningMean {

    protected long count = 0;
    protected double mean = 0;

    /**
     * Adds a value, and returns the new mean.
     */
    public synchronized double add(final double value) {
        count++;
        mean += deviation(value) / count;
        return mean;
    }

    /**
     * Removes a value added before.
     */
    public synchronized void remove(final double value) {
        if (count <= 1L) {
            clear();
            return;
        }
        count--;
        mean -= deviation(value) / count;
    }

    /**
     * The distance of a value from the current mean.
     */
    protected double deviation(final double value) {
        return value - mean;
    }

    public long getCount() {
        return count;
    }

    public double getMean() {
        return mean;
    }

    public synchronized void clear() {
        count = 0;
        mean = 0;
    }

    public RunningMean copy() {
        final RunningMean result = new RunningMean();
        result.mean = mean;
        result.count = count;
        return result;
    }

    @Override
    public String toString() {
        return String.valueOf(mean);
    }
}
