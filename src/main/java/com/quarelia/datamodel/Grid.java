package com.quarelia.datamodel;

import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import com.quarelia.util.Pair3;
import com.quarelia.util.PairEntry;

/**
 * The size of the pages that data is read in, in rows: a {@link Position2} is a page index on a
 * grid. The zero grid stands for no paging at all, all rows in one page.
 * <p>
 * A subclass is a grid of cells instead: a {@link Grid2} of {@code T} of {@link #width} by {@link #height},
 * with a value at each cell that holds one.
 * <p>
 * A grid of cells is also a {@link TimedPayloadStore}: each row is a level with its own hash of the
 * timestamp, which picks the one slot (column) of that level where the timestamp's weight and payload
 * are kept. A later timestamp that falls on the same slot takes it over, so the store holds at most
 * {@link #width} entries a level and answers for a timestamp from the levels where it still stands.
 */
public class Grid<T> implements Comparable<Grid>, TimedPayloadStore<T> {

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

	/** Whether a payload that is put (second) takes the place of another timestamp's one that stands in its slot (first). */
	private final BiPredicate<T, T> replaces;

	/** The timestamp whose entry each cell holds, null where the cell holds none. */
	private final Long[][] keys;

	/** The number of entries stored under a timestamp that no slot held yet. */
	private long items;

	/** The number of lookups of a timestamp that found it, and that did not. */
	private int hits;
	private long misses;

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
		this.keys = null;
	}

	/** A grid over the given cells, where a payload that is put always takes the place of the one that stands. */
	protected Grid(Grid2<T> cells) {
		this(cells, (current, offered) -> true);
	}

	/** A grid over the given cells, where a payload that is put takes the place of the one that stands when {@code replaces} holds. */
	protected Grid(Grid2<T> cells, BiPredicate<T, T> replaces) {
		this.width = cells.getWidth();
		this.height = cells.getHeight();
		this.value = width * height;
		this.cells = cells;
		this.values = new Double[width][height];
		this.replaces = replaces;
		this.keys = new Long[width][height];
	}

	/** The value at the cell at x, y; null where it holds none. */
	public Double get(int x, int y) {
		return values[x][y];
	}

	/** The cell at x, y; null where none was placed. */
	public T cell(int x, int y) {
		return cells.get(x, y);
	}

	/** The slot of the timestamp on the level: a hash of both, taken modulo the width. */
	private int slot(long timestamp, int level) {
		long h = (timestamp + 1) * 0x9E3779B97F4A7C15L + (level + 1) * 0xC2B2AE3D27D4EB4FL;
		h ^= h >>> 31;
		h *= 0xBF58476D1CE4E5B9L;
		h ^= h >>> 29;
		return (int) Math.floorMod(h, (long) width);
	}

	/** The level where the timestamp still has its entry, or -1 where no level holds it; counted as a hit or a miss. */
	private int find(long timestamp) {
		for (int level = 0; level < height; level++) {
			final Long key = keys[slot(timestamp, level)][level];
			if (key != null && key.longValue() == timestamp) {
				hits++;
				return level;
			}
		}
		misses++;
		return -1;
	}

	/** Keeps the entry in the timestamp's slot of the level. */
	private void store(long timestamp, int level, Double weight, T item) {
		final int x = slot(timestamp, level);
		keys[x][level] = timestamp;
		values[x][level] = weight;
		cells.set(x, level, item);
	}

	/** Whether some level holds the timestamp, without counting a lookup. */
	private boolean holds(long timestamp) {
		for (int level = 0; level < height; level++) {
			final Long key = keys[slot(timestamp, level)][level];
			if (key != null && key.longValue() == timestamp) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Keeps the weight and payload under the timestamp, in its slot of every level where the slot is free, already
	 * holds the timestamp, or holds an entry that the payload takes the place of ({@code replaces}).
	 */
	@Override
	public void put(long timestamp, Double weight, T item) {
		final boolean held = holds(timestamp);
		boolean stored = false;
		for (int level = 0; level < height; level++) {
			final int x = slot(timestamp, level);
			final Long key = keys[x][level];
			final T current = cells.get(x, level);
			if (key != null && key.longValue() != timestamp && current != null && !replaces.test(current, item)) {
				continue;
			}
			store(timestamp, level, weight, item);
			stored = true;
		}
		if (stored && !held) {
			items++;
		}
	}

	/** Keeps the weight and the payload that the mutator makes of the timestamp's current one (null where none is held). */
	@Override
	public void update(long timestamp, Double weight, Function<T, T> mutator) {
		put(timestamp, weight, mutator.apply(get(timestamp)));
	}

	/**
	 * Merges the weight into the timestamp's entry on each level where its slot is free or already holds it: the
	 * payload becomes what the merger makes of the weight and payload kept there (nulls for a free slot).
	 * Returns false where every slot of the timestamp holds another one.
	 */
	@Override
	public boolean tryMerge(long timestamp, Double weight, BiFunction<Double, T, T> merger) {
		final boolean held = holds(timestamp);
		boolean merged = false;
		for (int level = 0; level < height; level++) {
			final int x = slot(timestamp, level);
			final Long key = keys[x][level];
			if (key == null) {
				store(timestamp, level, weight, merger.apply(null, null));
				merged = true;
			} else if (key.longValue() == timestamp) {
				store(timestamp, level, weight, merger.apply(values[x][level], cells.get(x, level)));
				merged = true;
			}
		}
		if (merged && !held) {
			items++;
		}
		return merged;
	}

	/**
	 * Folds the timestamp into the entries that stand in its slots: on each level where the slot holds an entry,
	 * its payload becomes what the mutator makes of the weight and payload kept there, under the timestamp.
	 * Returns false where none of its slots holds an entry.
	 */
	@Override
	public boolean tryUpdate(long timestamp, BiFunction<Double, T, T> mutator) {
		boolean updated = false;
		for (int level = 0; level < height; level++) {
			final int x = slot(timestamp, level);
			if (keys[x][level] != null) {
				store(timestamp, level, values[x][level], mutator.apply(values[x][level], cells.get(x, level)));
				updated = true;
			}
		}
		return updated;
	}

	/** The payload kept under the timestamp, or null where no level holds it any more. */
	@Override
	public T get(long timestamp) {
		final int level = find(timestamp);
		return level < 0 ? null : cells.get(slot(timestamp, level), level);
	}

	/** The weight kept under the timestamp, or null where no level holds it any more. */
	@Override
	public Double getWeight(long timestamp) {
		final int level = find(timestamp);
		return level < 0 ? null : values[slot(timestamp, level)][level];
	}

	/** Replaces the payload kept under the timestamp, keeping its weight (none where it was not held). */
	@Override
	public void set(long timestamp, T item) {
		final int level = find(timestamp);
		put(timestamp, level < 0 ? null : values[slot(timestamp, level)][level], item);
	}

	/** The weights of each level, slot by slot (null for a free slot). */
	@Override
	public Stream<Stream<Double>> streamWeights() {
		return IntStream.range(0, height).mapToObj(level -> IntStream.range(0, width).mapToObj(x -> values[x][level]));
	}

	/** The payloads of each level, slot by slot (null for a free slot). */
	@Override
	public Stream<Stream<T>> streamPayloads() {
		return IntStream.range(0, height).mapToObj(level -> IntStream.range(0, width).mapToObj(x -> cells.get(x, level)));
	}

	/** The weight and payload of each level's slots, slot by slot (null for a free slot). */
	@Override
	public Stream<Stream<PairEntry<Double, T>>> streamEntries() {
		return IntStream.range(0, height).mapToObj(level -> IntStream.range(0, width).mapToObj(
				x -> keys[x][level] == null ? null : (PairEntry<Double, T>) new Pair3<Double, T>(values[x][level], cells.get(x, level))));
	}

	/** The sum of the weights that the first level keeps (each entry stands on every level it was stored on). */
	@Override
	public double getTotal() {
		double total = 0.0;
		for (int x = 0; x < width && height > 0; x++) {
			if (keys[x][0] != null && values[x][0] != null) {
				total += values[x][0].doubleValue();
			}
		}
		return total;
	}

	/** The mean of the weights that the first level keeps; 0 where it keeps none. */
	@Override
	public double getAverage() {
		int count = 0;
		for (int x = 0; x < width && height > 0; x++) {
			if (keys[x][0] != null && values[x][0] != null) {
				count++;
			}
		}
		return count == 0 ? 0.0 : getTotal() / count;
	}

	/** Drops every entry and the counts. */
	@Override
	public void clear() {
		cells.clear();
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				values[x][y] = null;
				keys[x][y] = null;
			}
		}
		items = 0;
		hits = 0;
		misses = 0;
	}

	@Override
	public long getItems() {
		return items;
	}

	/** The number of levels, each with its own hash of the timestamp. */
	@Override
	public long getHashCount() {
		return height;
	}

	/** The number of slots a level. */
	@Override
	public int getSlots() {
		return width;
	}

	@Override
	public int getHits() {
		return hits;
	}

	@Override
	public long getMisses() {
		return misses;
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
