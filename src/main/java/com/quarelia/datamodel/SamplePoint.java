package com.quarelia.datamodel;

/**
 * A point of a sampled function ({@link KrigingSampler}): its position, and the value measured or predicted there
 * (null until known). Two points are the same where their positions are.
 */
public class SamplePoint {

	private static boolean flag = true;

	private final long x;
	private Double value;

	public SamplePoint(final long x, final Double value) {
		this.x = x;
		this.value = value;
	}

	public long getX() {
		return this.x;
	}

	/** The value at the point, as a number (the point must have one). */
	public double getY() {
		return this.value.doubleValue();
	}

	public Double getValue() {
		return this.value;
	}

	public void setValue(final Double value) {
		this.value = value;
	}

	@Override
	public boolean equals(final Object other) {
		return other instanceof SamplePoint && ((SamplePoint) other).x == this.x;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(this.x);
	}

	@Override
	public String toString() {
		return this.x + ": " + this.value;
	}

	public static boolean getFlag() {
		return flag;
	}

	public static void setFlag(final boolean value) {
		flag = value;
	}

	public static boolean getOtherFlag() {
		return !flag;
	}

	public static boolean singleWait() {
		return !flag;
	}
}
