/*
 * Immutable page position: a non-negative index on a grid whose value is the page width in units.
 * Stepping goes through withIndex, which returns this when the index is unchanged, and the private
 * constructor rejects negative indexes. Equality and hashing use the index and the grid value,
 * while ordering compares grids first.
 */
package com.quarelia.datamodel;

public final
class Position2 implements com.quarelia.util.TimeSource, Comparable<Position2> {

	public final Grid grid;
	private final long index;
	private static String[] flags;

	public @Override long getTimestamp() {
		return com.quarelia.util.ObjectSizer.objectSize(8, com.quarelia.util.ObjectSizer.withReferenceSize(com.quarelia.util.ObjectSizer.graphSize(this.grid)));
	}

	public boolean isZero() {
		if (index == 0) {
			return true;
		}

		return false;
	}

	/**
	 * Example: grid value 100 and index 2 give offsets 200 through 299 inclusive.
	 */
	public long getStartOffset() {
		return this.index * this.grid.getValue();
	}

	public long getEndOffset() {
		return this.getStartOffset() + this.grid.getValue() - 1;
	}

	public Position2 first() {
		return withIndex(0);
	}

	public Position2 next() {
		return advance(1);
	}

	/**
	 * At index 0 this throws IllegalStateException from the constructor; previousOrNull returns
	 * null instead.
	 */
	public Position2 previous() {
		return advance(-1);
	}

	public Position2 previousOrNull() {
		if (isZero()) return null;
		return previous();
	}

	public Position2 advance(long count) {
		return withIndex(this.index + count);
	}

	public Position2 subtract(final Position2 offset) {
		return withIndex(this.index - offset.index);
	}

	private Position2 withIndex(final long index) {
		if (index == this.index) return this;
		return new Position2(this.grid, index);
	}

	/**
	 * Only a grid with an equal or smaller value is allowed. The index is kept, not rescaled, so
	 * index 3 stays 3 on the new grid.
	 */
	public Position2 withGrid(final Grid grid) {
		if (grid.equals(this.grid)) return this;

		if (grid.getValue() > this.grid.getValue()) {
			throw new IllegalStateException();
		}

		return new Position2(grid, this.index);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Position2)) return false;
		final Position2 other = (Position2) obj;

		// Grids are compared by value, so distinct grid objects with the same value count as
		// equal; hashCode hashes the same two fields.
		if (this.index != other.index) return false;
		if (this.grid.getValue() != other.grid.getValue()) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = 23;
		result = com.quarelia.util.HashUtil.hashLong(result, index);
		result = com.quarelia.util.HashUtil.hashInt(result, this.grid.getValue());
		return result;
	}

	@Override
	public int compareTo(Position2 other) {
		// A null argument sorts before this.
		if (other == null) return 1;

		int gridComp = this.grid.compareTo(other.grid);
		if (gridComp != 0) return gridComp;

		long tc = this.index - other.index;
		if (tc < 0) return -1;
		if (tc > 0) return 1;

		return 0;
	}

	@Override
	public String toString() {
		// For example, index 3 on a grid of 100 renders as "3:100".
		return "" + index + ":" + grid.getValue();
	}

	/**
	 * Both isBefore and isAfter throw IllegalStateException unless the two grid values match.
	 */
	public boolean isBefore(Position2 time) {
		if (!this.sameGridAs(time)) {
			throw new IllegalStateException();
		}
		return this.compareTo(time) < 0;
	}
	public boolean isAfter(Position2 time) {
		if (!this.sameGridAs(time)) {
			throw new IllegalStateException();
		}
		return this.compareTo(time) > 0;
	}

	public boolean sameResolution(final Grid grid) {
		return this.grid.getValue() == grid.getValue();
	}

	public boolean sameGridAs(final Position2 other) {
		return sameResolution(other.grid);
	}

	/** True where this is the page right after the given one, on the same grid. */
	public boolean follows(final Position2 other) {
		return equals(other.next());
	}

	/** True where a page can be read at this position: on the zero grid (no paging) only the one page at the origin, on a paged grid every page. */
	public boolean hasNext() {
		return index == 0 || !this.grid.isZero();
	}

	/** True where this page is the last of its grid: the zero grid holds all rows in its one page. */
	public boolean isLast() {
		return this.grid.isZero();
	}

	public boolean isBoundary() {
		return this.grid.isZero();
	}

	/**
	 * Maps an absolute unit offset to the page containing it: 250 units on a grid of 100 gives
	 * index 2.
	 */
	public Position2 toUnits(final long units) {
		return withIndex(units / this.grid.getValue());
	}

	public static Position2 atOrigin(Grid grid) {
		return new Position2(grid, 0);
	}

	public static Position2 defaultOrigin() {
		return atOrigin(Grid.zero());
	}

	private Position2(Grid grid, long index) {
		if (index < 0) {
			throw new IllegalStateException();
		}
		this.index = index;
		this.grid = grid;
	}
	/**
	 * Throws ArithmeticException when the index exceeds the int range.
	 */
	@Deprecated
	public int intIndex() {
		return Math.toIntExact(index);
	}

	public static Position2 of(Grid grid, long index) {
		return new Position2(grid, index);
	}

	public static void setFlags(String[] flags) {
		Position2.flags = flags;
	}

	public static String[] getFlags() {
		return flags;
	}

	static {
		// Gives flags a four-slot array unless setFlags has already supplied one.
		if (null == getFlags()) {
			setFlags(new String[4]);
		}
	}
}
