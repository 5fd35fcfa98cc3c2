package com.quarelia.datamodel;

/**
 * A cell of a {@link CellGrid}: a number set into it and the numbers merged from other cells, summed as a
 * compensated (two-part) double sum - the primary part, the sum, and the secondary part, the rounding error it
 * carries - beside the exact sum of their whole-number parts. (com.quarelia.Cell3 is the batch counter of the
 * message dialog, another thing.)
 */
public class Cell3 {

	private static int defaultFlag = 1;
	private static int alternateFlag = 0;

	private double primary;
	private double secondary;
	private long whole;

	/** The loop flag of the grid's passes over its cells: set, so every cell is visited. */
	public static int defaultFlag() {
		return defaultFlag;
	}

	/** The other loop flag of the grid's passes: clear, so every cell is visited. */
	public static int alternateFlag() {
		return alternateFlag;
	}

	/** Sets the cell to the number. */
	public void set(Number value) {
		this.primary = value.doubleValue();
		this.secondary = 0d;
		this.whole = value.longValue();
	}

	/** Adds the other cell's value to this one's (Kahan's two-sum of the parts). */
	public void merge(Cell3 other) {
		final double addend = other.doubleValue();
		final double sum = primary + addend;
		final double error = Math.abs(primary) >= Math.abs(addend) ? (primary - sum) + addend : (addend - sum) + primary;
		this.primary = sum;
		this.secondary += error;
		this.whole += other.whole;
	}

	/** Sets the cell back to zero. */
	public void reset() {
		this.primary = 0d;
		this.secondary = 0d;
		this.whole = 0L;
	}

	public double primaryValue() {
		return primary;
	}

	public double secondaryValue() {
		return secondary;
	}

	/** The cell's value: the sum with its rounding error put back. */
	public double doubleValue() {
		return primary + secondary;
	}

	/** The exact sum of the whole-number parts of the numbers set and merged. */
	public long longValue() {
		return whole;
	}
}
