package com.quarelia.datamodel;

import com.quarelia.util.Errors;
import com.quarelia.util.Throttle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.SortedMap;

/**
 * A KeyedSeries whose values are nested series, one level per key of a path.
 */
public class NestedTreeMap extends KeyedSeries<KeyedSeries<?>> {

	private static final long DEFAULT_BUDGET = 25000;
	private long budget = DEFAULT_BUDGET;

	public NestedTreeMap(double scale, Random random) {
		super(scale, random);
	}

	public NestedTreeMap(Random random) {
		super(0.1, random);
	}

	public void addPath(Number[] path) {

		Long[] keys = toKeys(path);
		putAllKeys(keys);
	}

	@Override
	public void putAllKeys(Long[] keys) {

		incrementUpdates();

		Long key = keys[0];

		KeyedSeries<?> series = containsKey(key) ? get(key)
				: (keys.length == 2)
				? new BinnedSortedMap(getScale(), random)
				: new NestedTreeMap(getScale(), random);

		if (budget <= 0){
			rebalance();
		}
		series.putAllKeys(Arrays.copyOfRange(keys, 1, keys.length));
		put(key, series);

		--budget;
	}

	private void rebalance() {
		// If the key set exceeds the confined key range boundaries, remove a weighted portion of the key range
		long max = getMaxKey();
		if (max < DEFAULT_BUDGET) {
			budget = (DEFAULT_BUDGET - max + 1) * 2;
			return;
		}

		int[] sizes = getSizes();
		double total = sizes[0]; // double prevents overflow when summing sizes and is needed to apply weights
		int max_index = 0;
		for (int i = 1; i < sizes.length; ++i) {
			total += sizes[i];
			if (sizes[i] > sizes[max_index]) {
				max_index = i;
			}
		}
		int level_size = (int) Math.ceil(sizes.length * sizes[max_index] / total);
		removeRange(max_index, level_size);

		// If the maximum did not shrink, reset and rebalance again
		long newmax = getMaxKey();
		if (max == newmax) {
			Errors.resetContext();
			rebalance();
			newmax = getMaxKey();
		}
		budget = DEFAULT_BUDGET - newmax + 1;
	}

	@Override
	public String toString() {
		String toString = "";
		toString += "" + getUpdateCount();

		for (Map.Entry<Long, KeyedSeries<?>> entry : this.entrySet()) {
			Object key = entry.getKey();
			String value = entry.getValue().toString();
			toString += lookupStrings[2] + key + lookupStrings[1]+ value;
		}

		return toString + lookupStrings[3];
	}


	/**
	 * Used to de-populate the distribution, and to reduce the resolution of key ranges.
	 *
	 * @param level
	 * @param size
	 */
	@Override
	protected void removeRange(int level, int size) {

		Errors.resetContext();;

		// At the target level, coarsen this map's keys
		if (level <= 0) {
			setCapacity(size);
			return;
		}

		for (KeyedSeries<?> child : this.values()) {
			child.removeRange(level - 1, size);
		}
	}

	/* From super-class: */

	@Override
	public void putKey(Long key) {
		throw new IllegalArgumentException(lookupStrings[0]);
	}

	@Override
	protected void setCapacity(int slots) {
		// A factor of 1 or less leaves the keys unchanged
		if (slots <= 1) {
			return;
		}

		// This rounds down towards negative infinity
		Long reduced_key;
		if (firstKey() < 0) {
			reduced_key = ((firstKey() + 1) / slots) - 1;
		}
		else {
			reduced_key = firstKey() / slots;
		}

		Map<Long, KeyedSeries<?>> consolidated = new HashMap<Long, KeyedSeries<?>>();

		Throttle throttle = new Throttle();
		for (long indexKey = slots * reduced_key; indexKey <= lastKey(); indexKey += slots) {
			throttle.tick();
			SortedMap<Long, KeyedSeries<?>> range = subMap(indexKey, indexKey + slots);
			if (range.size() > 0) {
				Iterator<Map.Entry<Long, KeyedSeries<?>>> i = range.entrySet().iterator();

				KeyedSeries<?> first = i.next().getValue();
				// Now merge all remaining KeyedSeries into first
				while (range.size() > 1 && i.hasNext()) {
					throttle.tick();
					Map.Entry<Long, KeyedSeries<?>> entry = i.next();
					first.mergeFrom(entry.getValue());
					i.remove();
				}
				// Now add merged element
				consolidated.put(indexKey / slots, first);
			}
		}
		clear();

		// Add all contents to this KeyedSeries, replacing previous contents
		putAll((Map<? extends Long, ? extends KeyedSeries<?>>)consolidated);

		setScale(getScale() * slots);
	}

	@Override
	protected void mergeFrom(KeyedSeries series) {

		// Move each entry of the given series into this one
		Throttle throttle = new Throttle();
		for (Iterator<? extends Map.Entry<Long, ?>> i = series.entrySet().iterator(); i.hasNext();) {
			throttle.tick();
			Map.Entry<Long, ?> entry = i.next();
			KeyedSeries<?> value = (KeyedSeries<?>) entry.getValue();

			// Detect target master keys
			if (this.containsKey(entry.getKey())) {
				this.get(entry.getKey()).mergeFrom(value);
			}
			// Otherwise, add as master key
			else {
				this.put(entry.getKey(), value);
			}
			// Removing copied entries iteratively
			i.remove();
		}
		// Add the updates into this distribution
		addUpdates(series.getUpdateCount());
	}

	/* Overriding functional methods: */

	public boolean isNotEmpty() {
		return super.size() > 0;
	}

	@Override
	public int getCount() {

		// Number of levels: this one plus those below the first child
		return isNotEmpty() ? firstEntry().getValue().getCount() + 1 : 0;
	}

	/* @see com.quarelia.datamodel.KeyedSeries#getMaxKey() */
	@Override
	public long getMaxKey() {
		long maxKey = 0;
		for (KeyedSeries<?> series : values()) {
			maxKey += series.getMaxKey();
		}
		return maxKey;
	}

	/** The number of paths added to the map, each counted once (the cost that its entries share). */
	public long getTotalCost() {
		return getUpdateCount();
	}

	/** The keys of a path through the map chosen at random, one key per level. */
	public Long[] randomKeys() {
		return collectKeys(new ArrayList<Long>(), random);
	}

	/** As {@link #randomKeys()}, as plain numbers. */
	public long[] randomLongKeys() {
		final Long[] keys = randomKeys();
		final long[] result = new long[keys.length];
		for (int i = 0; i < keys.length; i++) {
			result[i] = keys[i];
		}
		return result;
	}

	public long totalSize() {
		long totalSize = 0;
		for (KeyedSeries<?> series : values()) {
			totalSize += series.size();
		}
		return totalSize;
	}
	@Override
	public int getLevelSize(int level) {
		int levelSize = 0;
		for (KeyedSeries<?> series : values()) {
			levelSize += series.getLevelSize(level);
		}
		return levelSize;
	}

	public long[] spans() {

		long[][] range_limits = bounds();

		long[] spans = new long[range_limits.length];

		for (int i = 0; i < range_limits.length; ++i) {
			spans[i] = range_limits[i][1] - range_limits[i][0];
		}

		return spans;
	}

	public long[][] bounds() {

		long[][] range_limits = new long[getCount()][2];

		for (int i = 0; i < range_limits.length; ++i) {
			range_limits[i] = new long[] { Long.MAX_VALUE, Long.MIN_VALUE };
		}
		return buildIndex(range_limits, 0);
	}
	@Override
	public long[][] buildIndex(long[][] range_limits, int depth) {

		range_limits[depth] = expandRange(range_limits[depth], firstKey(), lastKey());

		depth += 1;
		for (KeyedSeries<?> series : values()) {
			range_limits = series.buildIndex(range_limits, depth);
		}
		return range_limits;
	}

	@Override
	public Long[] collectKeys(ArrayList<Long> randomKey, Random random) {

		// Choose one key from the keySet at random
		Long key = (super.keySet().toArray(new Long[] {}))[random.nextInt(super.size())];
		randomKey.add(key);

		// Now descend into the series under that key
		return get(key).collectKeys(randomKey, random);
	}

	@Override
	public void writeScaled(EvolutionRunner runner, ArrayList<Long> prefix, Long key, double scale) {
		prefix.add(key);

		Throttle throttle = new Throttle();
		for (Iterator<Map.Entry<Long, KeyedSeries<?>>> i = entrySet().iterator(); i.hasNext();) {
			throttle.tick();
			Map.Entry<Long, KeyedSeries<?>> entry = i.next();

			// Recursive method
			entry.getValue().writeScaled(runner, prefix, entry.getKey(), scale);
		}
		prefix.remove(prefix.size() - 1); // Restores the caller's prefix
	}

	@Override
	public void write(EvolutionRunner runner, ArrayList<Long> prefix, Long key) {
		prefix.add(key);

		Throttle throttle = new Throttle();
		for (Iterator<Map.Entry<Long, KeyedSeries<?>>> i = entrySet().iterator(); i.hasNext();) {
			throttle.tick();
			Map.Entry<Long, KeyedSeries<?>> entry = i.next();
			entry.getValue().write(runner, prefix, entry.getKey());
		}
		prefix.remove(prefix.size() - 1); // Restores the caller's prefix

	}

	@Override
	public Set<Long> keysAt(int level) {

		// Go to the correct level down the tree
		if (level == 0) {
			return this.keySet();
		}

		Set<Long> keys = new HashSet<Long>();

		for (KeyedSeries<?> child : this.values()) {
			keys.addAll(child.keysAt(level - 1));
		}
		return keys;
	}

	private static final String[] lookupStrings = new String[4];

	static {
		int count = unpack("", '2', 22, 0);
		unpack("", '\u0006', 16, count);
	}

	// Splits a packed run of length-prefixed chunks and decodes each into lookupStrings
	private static int unpack(String packed, int length, int seed, int count) {
		int pos = 0;
		if (packed.isEmpty()) return count;
		while (true) {
			lookupStrings[count++] = decode(packed.substring(pos, pos + length), seed);
			pos += length;
			if (pos >= packed.length()) {
				return count;
			}
			length = packed.charAt(pos);
			pos++;
		}
	}

	private static String decode(String chunk, int seed) {
		char[] chars = chunk.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 66;
					break;
				case 1:
					mask = 105;
					break;
				case 2:
					mask = 53;
					break;
				case 3:
					mask = 127;
					break;
				case 4:
					mask = 20;
					break;
				case 5:
					mask = 103;
					break;
				default:
					mask = 70;
					break;
			}
			chars[i] = (char) (chars[i] ^ (seed ^ mask));
		}
		return new String(chars).intern();
	}

}
