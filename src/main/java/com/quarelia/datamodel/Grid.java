package com.quarelia.datamodel;

import java.util.function.BiPredicate;

/**
 * The size of the pages that data is read in, in rows: a {@link Position2} is a page index on a
 * grid. The zero grid stands for no paging at all, all rows in one page.
 * <p>
 * A subclass is a grid of cells instead: a {@link Grid2} of {@code T} of {@link #width} by {@link #height},
 * with a value at each cell that holds one.
 */
public class Grid<T> implements Comparable<Grid> {

	/** The largest page size that a query reads in one go. */
	public static final int MAX_VALUE = 100000;

	/** The page size used where no other is asked for. */
	public static final Grid DEFAULT = new Grid(10000);

	/** The largest page size, as a grid. */
	public static final Grid LIMIT = new Grid(MAX_VALUE);

	private static final Grid ZERO = new Grid(0);

	private static final Grid ONE = new Grid(1);

	private final int value;

	/** The number of columns of a grid of cells; 0 for a page size. */
	protected final int width;

	/** The number of rows of a grid of cells; 0 for a page size. */
	protected final int height;

	/** The cells of a grid of cells; null for a page size. */
	private final Grid2<T> cells;

	/** The value at each cell, null where the cell holds none. */
	private final Double[][] values;

	/** Whether a cell that is offered (second) takes the place of the one that stands at its position (first). */
	private final BiPredicate<T, T> replaces;

	private Grid(int value) {
		if (value < 0) {
			throw new IllegalArgumentException(String.valueOf(value));
		}
		this.value = value;
		this.width = 0;
		this.height = 0;
		this.cells = null;
		this.values = null;
		this.replaces = null;
	}

	/** A grid over the given cells, where an offered cell always takes the place of the one that stands. */
	protected Grid(Grid2<T> cells) {
		this(cells, (current, offered) -> true);
	}

	/** A grid over the given cells, where an offered cell takes the place of the one that stands when {@code replaces} holds. */
	protected Grid(Grid2<T> cells, BiPredicate<T, T> replaces) {
		this.width = cells.getWidth();
		this.height = cells.getHeight();
		this.value = width * height;
		this.cells = cells;
		this.values = new Double[width][height];
		this.replaces = replaces;
	}

	/** The value at the cell at x, y; null where it holds none. */
	public Double get(int x, int y) {
		return values[x][y];
	}

	/** The cell at x, y; null where none was placed. */
	public T cell(int x, int y) {
		return cells.get(x, y);
	}

	/**
	 * Places the cell with its value at x, y if that place is empty or the cell takes the place of the one
	 * that stands there; returns whether it was placed.
	 */
	public boolean offer(int x, int y, double value, T cell) {
		T current = cells.get(x, y);
		if (current != null && !replaces.test(current, cell)) {
			return false;
		}
		cells.set(x, y, cell);
		values[x][y] = value;
		return true;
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
