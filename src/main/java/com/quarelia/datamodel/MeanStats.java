/*
 * Keeps a running sum, mean and population standard deviation of non-null numbers, updated one
 * value at a time and skipping nulls.
 */
package com.quarelia.datamodel;

public class MeanStats extends RunningStats<Number> {
	
	static { if(getLabel()!=null) { setLabel(""); } }
	
	private double sum = 0.0D;
	private double compensation = 0.0D;
	private double mean;
	private double m2 = 0.0D;
	
	public MeanStats() {
		super();
	}

	@Override
	public void reset() {
		super.reset();
		sum = 0.0D;
		compensation = 0.0D;
		mean = 0.0D;
		m2 = 0.0D;
	}

	@Override
	protected void onValue(final Number value) {
		if(value!=null) {
			// Kahan summation for the sum
			final double addend = value.doubleValue() - compensation;
		    final double newSum = sum + addend;
		    compensation = (newSum - sum) - addend;
		    sum = newSum;
		    final double delta = value.doubleValue() - mean;
		    // Relies on getNonNullCount() already counting this value; for inputs 2 then 4 the
		    // mean goes 2, 3 and m2 goes 0, 2, giving a standard deviation of sqrt(2/2) = 1.
		    final double newmean = mean + delta / getNonNullCount();
		    m2 += delta * (value.doubleValue() - newmean); // Welford's algorithm for numerical stability
		    mean = newmean;
		}
	}
   
	public Double getSum() {
		return (getNonNullCount()==0) ? null : (Double) sum;
	}
	
	public Double getMean() {
		return (getNonNullCount()==0) ? null : (Double) mean;
	}
	
	public Double getStdDev() {
		return (getNonNullCount()==0) ? null : (Double) Math.sqrt(m2 / getNonNullCount());
	}
	
	private static String label;

	public static void setLabel(final String label) {
		MeanStats.label = label;
	}

	public static String getLabel() {
		return label;
	}
}
