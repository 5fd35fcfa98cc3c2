/*
 * Summary statistics over a column of long values, where Long.MIN_VALUE marks a missing entry. The
 * main constructor makes one pass that counts missing values, keeps a compensated sum, a running
 * mean and variance, min, max and a bounded distinct count. It then sorts a copy of the values to
 * find the median. Digit statistics from computeRuns are computed on first use and cached by
 * statsComputed; the copy constructor carries over both the cache and the results. Positions and
 * colours for values go through the owner, cast to ApiPaths, using min, max, mean and midrange.
 */
package com.quarelia;

import java.util.HashSet;
import java.util.Set;

public class NumericStatistics extends AbstractStatistics {

  /**
   * A distinct set is built only when the array is longer than this. Otherwise the distinct count
   * is simply the array length.
   */
  private static final int MAX_TRACKED_VALUES = 512;

  protected double mean;
  protected double midrange;
  protected double sum;
  protected long min;
  protected long max;
  protected long midpoint;
  protected double stdDev;
  protected double median;

  protected boolean statsComputed = false;
  protected int maxCount;
  protected int minStart;
  protected int maxFrequency;
  protected int maxRunLength;


  /**
   * Every computed field is copied, including the cached digit results, so a copy made after
   * computeRuns does not scan again.
   */
  protected NumericStatistics(AbstractNode node, NumericStatistics prototype, boolean cloned) {
    super(node, prototype, cloned);
    max = prototype.max;
    min = prototype.min;
    midpoint = prototype.midpoint;
    median = prototype.median;
    mean = prototype.mean;
    midrange = prototype.midrange;
    stdDev = prototype.stdDev;
    sum = prototype.sum;
    
    statsComputed = prototype.statsComputed;
    maxCount = prototype.maxCount;
    minStart = prototype.minStart;
    maxFrequency = prototype.maxFrequency;
    maxRunLength = prototype.maxRunLength;
 }

	public NumericStatistics(long[] srcValues, AbstractNode node) {
		super(node, srcValues.length);
		Set distinctValues = srcValues.length > MAX_TRACKED_VALUES ? new HashSet(MAX_TRACKED_VALUES) : null;

		sum = 0.0;
		double compensation = 0.0;

		// running mean and sum of squared deviations
		double runningMean = 0.0;
		double M2 = 0.0;

		int n = 0;

		for (int i = 0; i < srcValues.length; i++) {
			long d = srcValues[i];
			// Long.MIN_VALUE marks a missing value
			if (d == Long.MIN_VALUE) {
				nullCount++;
			} else {
				// compensated summation: keep the low bits lost on addition.
				double y = d - compensation;
				double t = sum + y;
				// The rounding lost when adding y is (t - sum) - y. It is subtracted from the next
				// value, so long runs keep their low bits.
				compensation = (t - sum) - y;
				sum = t;

				// mean and variance
				n++;
				// Welford update. For values 2 then 4: the first step gives mean 2 and M2 0; the
				// second gives mean 3 and M2 += (4-2)*(4-3) = 2, so stdDev = sqrt(2/2) = 1.
				double nextMean = runningMean + (d - runningMean) / n;
				M2 += (d - runningMean) * (d - nextMean);
				runningMean = nextMean;

				// Once the set holds 512 values, the next value sets it to null, and distinctCount
				// falls back to the full array length.
				if (distinctValues != null && distinctValues.size() < MAX_TRACKED_VALUES) {
					// distinct
					distinctValues.add(new Long(d));
				} else {
					distinctValues = null;
				}

				// The first non-missing value seeds min and max, so no sentinel extremes are
				// needed.
				if (hasValues) {

					// min and max
					min = Math.min(d, min);
					max = Math.max(d, max);
				} else {
					min = d;
					max = d;
					hasValues = true;
				}
			}

		}

		if (hasValues) {
			// hasRange holds only when at least two different values were seen.
			hasRange = max != min;
		}
		distinctCount = distinctValues == null ? srcValues.length : distinctValues.size();

		mean = runningMean;
		// Population form: M2 is divided by n, not n - 1.
		stdDev = Math.sqrt(Math.abs(M2 / n));

		if (hasRange) {
			// m comes from positionOf applied to the array length. The sort runs on a copy so
			// srcValues keeps its order. When m is whole, the element at m is the median;
			// otherwise the element at floor(m) is averaged with the next one.
			float m = positionOf(srcValues.length);
			long[] sortedValues = new long[srcValues.length];
			System.arraycopy(srcValues, 0, sortedValues, 0, srcValues.length);
			com.quarelia.util.SortUtil.sort(sortedValues);
			int i = (int) Math.floor(m);
			if (i == m) {
				median = sortedValues[i];
			} else {
				median = (sortedValues[i] + sortedValues[i + 1]) / 2d;
			}
			// The integer midpoint truncates while midrange does not. For example, min 1 and max 4
			// give midpoint 1 + 3/2 = 2 but midrange 2.5.
			midpoint = min + ((max - min) / 2L);
			midrange = ((double) max + (double) min) / 2.0;
		} else if (hasValues) {
			// With a single distinct value, the median, midpoint and midrange all equal it.
			median = min;
			midpoint = min;
			midrange = min;
		} else {
			// With no values, these sentinels mean "none"; getMedian and getMidrange turn them
			// into null.
			median = -Double.MAX_VALUE;
			midpoint = Long.MIN_VALUE;
			midrange = -Double.MAX_VALUE;
		}

	}


	public NumericStatistics copy(AbstractNode node, boolean cloned) {
    return new NumericStatistics(node, this, cloned);
  }

 
	public ApiPaths getRenderer() {
		return (ApiPaths)getOwner();
	}

	protected void computeRuns() {
		// The flag is set before the scan, so the scan runs at most once per instance.
		if (statsComputed)return;
		statsComputed = true;
		com.quarelia.util.ScientificNumber sn = new com.quarelia.util.ScientificNumber();
		// The extremes start at opposite bounds so the first value replaces them. If every value
		// is missing, they keep these bounds.
		maxCount = Integer.MIN_VALUE;
		minStart = Integer.MAX_VALUE;
		maxFrequency = Integer.MIN_VALUE;
		maxRunLength = Integer.MIN_VALUE;
		// The values are read again from the node, not taken from the constructor's array.
		long[] srcValues = node.getLongValues();
		for (int i = 0; i < srcValues.length; i++) {
			long d = srcValues[i];
			if (d == Long.MIN_VALUE)continue;
			sn.setValue(d);
			maxCount = Math.max(sn.exponent, maxCount);
			maxFrequency = Math.max(sn.digits, maxFrequency);
			maxRunLength = Math.max(sn.decimals, maxRunLength);
			// For example, exponent 2 with 3 digits gives 2 - 3 + 1 = 0.
			minStart = Math.min(sn.exponent - sn.digits + 1, minStart);
		}
	
	}

	public Number getMin() {
	  return new Long(min);
  }


	public Number getMax() {
	  return new Long(max);
  }


	public Number getMedian() {

	  return median == -Double.MAX_VALUE ? null : new Double(median);

	}

	public Number getMidrange() {

		return midrange == -Double.MAX_VALUE ? null : new Double(midrange);

	}

	public Number getMean() {
	  return new Double(mean);
  }

	public Number getRange() {
	  return new Long(max - min);
  }
	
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
	
	public Object getMinimumFormatted() {
				return getRenderer().formatValue(getMin().longValue());
  }
	public Object getSummaryLabel() {
		return getRenderer().formatSummary(getMean().doubleValue(), getMidrange().doubleValue(), getMin().longValue(), getMax().longValue());
	}
	public Object getMaximumFormatted() {
				return getRenderer().formatMaximum(getMax().longValue());
	
	}
	
	public Double getStdDev() {
	
		if (!hasVariance())return null;
		// Unlike getStdDevValue, this is sqrt((max - min)^2 / 2): min 0 and max 4 give sqrt(8). It
		// returns null when hasVariance is false.
		double stddev = Math.sqrt(Math.pow((double) max - (double) min, 2.0) / 2.0D);
		return new Double(stddev);
	
	}

	public long getMinValue() {
	  return min;
  }
	
	public long getMaxValue() {
	  return max;
  }
	
	public double getMidrangeValue() {
	  return midrange;
  }
	
	public long getMidpointValue() {
	  return midpoint;
  }
	
	public double getSumValue() {
	  return sum;
  }
	
	public double getMeanValue() {
		return mean;
	}
	
	public double getStdDevValue() {
		return stdDev;
	}

	public Object getLowerHingeObject() {
		return new Double(getSmoothedMean());
	}

	public Object getMeanObject() {
		return getMean();
	}

	public Object getMaximumObject() {
		return getMax();
	}

	public Object getMinimumObject() {
		return getMin();
	}

	public Object getMedianObject() {
		return getMedian();
	}

	public Object getMidpointObject() {
		return getMidrange();
	}

	public Object getRangeObject() {
		return getRange();
	}

	public Object getSumObject() {
		return getSum();
	}

	public int getMaxCount() {
		// Each digit getter calls computeRuns first, so the first of them pays for the scan.
		computeRuns();
		return maxCount;
	}

	public int getMinStart() {
		computeRuns();
		return minStart;
	}

	public int getMaxRunLength() {
		computeRuns();
		return maxRunLength;
	}
	public int getMaxFrequency() {
		computeRuns();
		return maxFrequency;
	}


	/**
	 * Non-integral example: a minStart of -2 is clamped to 0, giving a width of 1. Integral
	 * example: minStart 0 and maxCount 15 give max(0, 2) = 2, so the width is 100.
	 */
	public double getBinWidth() {
		int base10DecimalsFloor = getMinStart();
		if (isIntegral()) {
			base10DecimalsFloor = Math.max(base10DecimalsFloor, getMaxCount() - 13);
		} else {
			 base10DecimalsFloor = Math.max(base10DecimalsFloor, 0);
		}
		double noFlip = Math.pow(10d, base10DecimalsFloor);
		// A power that overflows to infinity or NaN gives a width of 0.
		if (Double.isInfinite(noFlip) || Double.isNaN(noFlip))noFlip = 0d;
		return noFlip;
	}

	public boolean isIntegral() {
		// Only an exact DescriptiveStatistics instance counts; a subclass of it does not.
		return getClass().equals(DescriptiveStatistics.class);
	}


	protected com.quarelia.util.ThemeColor createValue(com.quarelia.util.Theme feature, Object o) {
		return feature.getShade(getPosition(o));
	}

	public com.quarelia.util.ThemeColor formatSummary(com.quarelia.util.Theme feature, Object minObject, Object maxObject, Object midObject) {
		return feature.getShade(positionOfObjects(minObject, maxObject, midObject));
	}




	public float getPosition(Object value) {
		// When this statistic is not mappable, positions come from the delegate instead.
		if (!isMappable())return getDelegate().getPosition(value);
		return positionOf(((Number)value).longValue());
	}

	public float positionOfObjects(Object minObject, Object maxObject, Object midObject) {
		// The middle object is the value being placed; the min and max objects bound it.
		return positionOf(((Number)midObject).longValue(), ((Number)minObject).longValue(), ((Number)maxObject).longValue());
	}


	public double getSmoothedMean() {
		String mode = Options2.resolve(getStyle(), this);
		if (mode.equals(Options2.MEAN_MODE.getKey()))return mean;
		// Median mode weighs midrange and mean 1:3. For example, midrange 6 and mean 2 give (6 +
		// 6) / 4 = 3. Any mode other than mean or median gives the midrange.
		if (mode.equals(Options2.MEDIAN_MODE.getKey()))return (midrange + (3*mean)) / 4d;
		return midrange;
	}

	public long getSmoothedMedianValue() {
		String mode = Options2.resolve(getStyle(), this);
		// Same modes as getSmoothedMean, truncated to long by the cast. The fallback here is
		// midpoint, not midrange.
		if (mode.equals(Options2.MEAN_MODE.getKey()))return (long)mean;
		if (mode.equals(Options2.MEDIAN_MODE.getKey()))return (long)((midrange + (3*mean)) / 4d);
		return midpoint;
	}

	// ColorMapV2
	protected float positionOf(long value) {
		return positionOf(value, min, max);
	}
	protected float positionOf(long value, long min, long max) {
		return getRenderer().positionOf(value, min, max, mean, midrange);
	}

	protected com.quarelia.util.IndexedValue2 createOverlay(int type, boolean forTabular) {
		// Non-tabular requests get a tick-based bin spec; tabular ones get the default bins.
		if (!forTabular)return createBinSpec(type);
		return createDefaultBins(type);
	}

	public com.quarelia.util.TickSequence createBinSpec(int type) {
		if (!isValid())return null;
		// Ticks span from min to max, spaced by the width derived from the digit statistics.
		return new com.quarelia.util.TickSequence(getMinValue(), getMaxValue(), getBinWidth(), type, true);
	}

	public void refresh() {
		// Nothing in this class clears statsComputed, so only the first refresh does any work.
		computeRuns();
	}

}
