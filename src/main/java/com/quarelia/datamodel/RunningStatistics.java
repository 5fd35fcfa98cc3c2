/*
 * Extends RunningMean's count and mean with Welford's update of the sum of squared deviations.
 * Each add or remove first reads the deviation from the old mean, lets RunningMean move the count
 * and mean, then folds in the deviation from the new mean. Updates and clear hold the private lock
 * around the superclass's synchronized calls; the getters read without it.
 */
package com.quarelia.datamodel;

/**
 * Tracks the sum of squared deviations, and so the variance and standard deviation,
 * of the values added to a {@link RunningMean}. As a {@link NumericValue} it stands for its mean (the typical length
 * {@link RangeLabelSource} draws its texts at); it is a single value, with no next position.
 */
public class RunningStatistics extends RunningMean implements NumericValue {

    /**
     * Guards sumSquares together with the inherited count and mean, so each change to all three
     * happens as one step.
     */
    private final Object lock = new Object();
    private double sumSquares = 0;
    private static final String varianceLabel;

    static {
        char[] pathChars = "".toCharArray();
        int key = 98;
        int n = 0;
        if (pathChars.length > 0) do {
            int mask;
            switch (n % 7) {
                case 0:
                    mask = 65;
                    break;
                case 1:
                    mask = 85;
                    break;
                case 2:
                    mask = 122;
                    break;
                case 3:
                    mask = 41;
                    break;
                case 4:
                    mask = 51;
                    break;
                case 5:
                    mask = 117;
                    break;
                default:
                    mask = 118;
                    break;
            }
            pathChars[n] = (char) (pathChars[n] ^ (key ^ mask));
            n++;
        } while (n < pathChars.length);
        varianceLabel = new String(pathChars).intern();
    }

    @Override
    public double add(final double pPt) {
        double result;
        synchronized (lock) {
            // Adding 2 then 4: the first add gives delta 2, mean 2, and sumSquares += 2*0,
            // returning 0; the second gives delta 2, mean 3, and sumSquares += 2*(4-3), returning
            // the sample variance 2/1 = 2.
            final double delta = deviation(pPt);
            super.add(pPt);
            sumSquares += delta * (pPt - mean);
            result = count <= 1L ? 0.0 : sumSquares / (count - 1L);
        }
        return result;
    }

    @Override
    public void remove(final double pPt) {
        synchronized (lock) {
            // Delta must use the mean before removal: removing 4 from {2, 4} gives delta 1, the
            // mean goes from 3 to 2, and sumSquares -= 1*(4-2) leaves 0.
            final double delta = deviation(pPt);
            super.remove(pPt);
            sumSquares -= delta * (pPt - mean);
        }
    }

    public double getSumSquares() {
        return sumSquares;
    }

    /**
     * The divisor is count - 1 (sample variance); with one value or none the result is 0.
     */
    public double getVariance() {
        if (getCount() <= 1L) {
            return 0.0;
        }
        return sumSquares / (getCount() - 1.0);
    }

    public double getStdDev() {
        return Math.sqrt(getVariance());
    }

    public double getStdError() {
        // A mean that NumericUtils.isZeroWithin treats as zero at the weak bound would make the
        // division blow up, so the plain standard deviation is returned; otherwise it is scaled by
        // the mean.
        if (NumericUtils.isZeroWithin(mean, BoundMode.WEAK)) {
            return getStdDev();
        }
        return getStdDev() / getMean();
    }

    @Override
    public void clear() {
        synchronized (lock) {
            super.clear();
            sumSquares = 0;
        }
    }

    @Override
    public String toString() {
        return super.toString() + varianceLabel + getVariance();
    }

    @Override
    public double doubleValue() {
        return getMean();
    }

    @Override
    public boolean advance() {
        return false;
    }

    @Override
    public RunningStatistics copy() {
        // The copy gets its own lock and never shares state with this instance afterwards.
        final RunningStatistics result = new RunningStatistics();
        result.mean = mean;
        result.sumSquares = sumSquares;
        result.count = count;
        return result;
    }

}
