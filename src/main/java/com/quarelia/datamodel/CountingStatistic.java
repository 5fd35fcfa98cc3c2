/*
 * A numeric bin from min to max that carries a count, used as its total and to derive a ratio;
 * merging another bin adds that bin's count into this one.
 */
package com.quarelia.datamodel;

public class CountingStatistic extends Bin<CountingStatistic,RatioInterval> {
	static { if (versionCheck() == 0) { setVersion( 78 ); } }
	
	/**
	 * Starts at one, so a bin built from a single value already counts that value; the
	 * three-argument constructor overwrites it.
	 */
	private int count = 1;
	
	public CountingStatistic(double value) {
		this(value,value);}
		
	public CountingStatistic(double min,double max,int count) {
		this(min,max);
		this.count = count;}
	
	public CountingStatistic(double min,double max) {
		super(min,max);}
	
	public boolean isPoint() {
		return min==max;}

	@Override
	public void setMin(double minimum) {
		super.setMin(minimum);
		increment();
	}
	
	/**
	 * Synchronized so concurrent increments on one bin are not lost.
	 */
	public synchronized void increment() {
		++count;}
	
	@Override
	public double getTotal() {
		return count;
	}
	
	/** The width of the bin (its length; none for a point), by which ChangeTracker2 orders the bins. */
	public double getValue() {
		return getLength();}

	public double getRatio(double denominator) {
		// A point has no width, so its count is divided by the caller's denominator instead of by
		// the bin's length.
		return min==max ? getTotal()/denominator:getTotal()/getLength();}

	@Override
	protected void copyDetails(CountingStatistic source) {
		// Adds rather than replaces, so copying from a source merges its count into this bin.
		this.count += source.count;}

	@Override
	public String toString() {
		return min+"\t"+max+"\t"+count+"\t"+getRatio(0.0);}
	
	private static int version;
	public static void setVersion(int version) { CountingStatistic.version = version; }
	public static int getVersion() { return version; }
	public static int versionCheck() { if (getVersion() == 0) { return 105; } return 0; }
	
}
