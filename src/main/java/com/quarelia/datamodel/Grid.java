package com.quarelia.datamodel;

/**
 * The size of the pages that data is read in, in rows: a {@link Position2} is a page index on a
 * grid. The zero grid stands for no paging at all, all rows in one page.
 */
public final class Grid implements Comparable<Grid> {

	/** The largest page size that a query reads in one go. */
	public static final int MAX_VALUE = 100000;

	/** The page size used where no other is asked for. */
	public static final Grid DEFAULT = new Grid(10000);

	/** The largest page size, as a grid. */
	public static final Grid LIMIT = new Grid(MAX_VALUE);

	private static final Grid ZERO = new Grid(0);

	private static final Grid ONE = new Grid(1);

	private final int value;

	private Grid(int value) {
		if (value < 0) {
			throw new IllegalArgumentException(String.valueOf(value));
		}
		this.value = value;
	}

	/** Returns the grid of the given page size. */
	public static Grid of(int value) {
		if (value == 0) return ZERO;
		if (value == 1) return ONE;
		if (value == DEFAULT.value) return DEFAULT;
		if (value == MAX_VALUE) return LIMIT;
		return new Grid(value);
	}

	/** Returns the grid of the given page size, which must not be negative. */
	public static Grid ofVerified(int value) {
		if (value < 0) {
			throw new IllegalArgumentException(String.valueOf(value));
		}
		return of(value);
	}

	/** The grid of the largest page size. */
	public static Grid maximum() {
		return LIMIT;
	}

	/** The grid without paging. */
	public static Grid zero() {
		return ZERO;
	}

	/** The grid of one row a page. */
	public static Grid one() {
		return ONE;
	}

	public int getValue() {
		return value;
	}

	/** The page size, as {@link #getValue()}. */
	public int size() {
		return value;
	}

	/** The page size, as {@link #getValue()}. */
	public int getCapacity() {
		return value;
	}

	/** The page size, as {@link #getValue()}. */
	public int getCount() {
		return value;
	}

	public boolean isZero() {
		return value == 0;
	}

	/** The first page position of this page size. */
	public Position2 startPosition() {
		return Position2.atOrigin(this);
	}

	/** Returns this grid, bounded to a page size between 1 and {@link #MAX_VALUE}. */
	public Grid capped() {
		if (value == 0 || value > MAX_VALUE) {
			return of(MAX_VALUE);
		}
		return this;
	}

	@Override
	public int compareTo(Grid other) {
		return Integer.compare(this.value, other.value);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Grid && ((Grid) obj).value == this.value;
	}

	@Override
	public int hashCode() {
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
