/*
 * Maps long keys to values in key order, where a key is a numeric value divided by `scale` and
 * truncated. It converts between values and keys in both directions and counts updates. Subclasses
 * hold the keys in levels and supply key collection, range removal, capacity, merging and index
 * building. Capacity comes from `setResolution`, which divides an update resolution by the scale.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

/**
 * A {@link KeyedSeries} is a {@link TreeMap} which implements
 * {@link RecordWriter}, and which maps Long keys to values of any type, where
 * each key is a numerical value divided by the series' scale.
 */
public abstract class KeyedSeries<Value> extends TreeMap<Long, Value> implements RecordWriter {

	/**
	 * Width of one key step. Every value/key conversion divides or multiplies by it, so changing
	 * it through `setScale` changes the meaning of keys already stored.
	 */
	protected double scale;
	protected final Random random;
	private KeyedSeries<?> parent = null;
	/**
	 * Running total of updates, advanced only through `incrementUpdates` and `addUpdates`.
	 */
	private long updateCount = 0;

	public KeyedSeries (double scale, Random random) {
		this.scale = scale;
		this.random = random;
	}

	public abstract void putKey (Long key);

	public abstract void putAllKeys (Long[] keys);

	public abstract Long[] collectKeys(ArrayList<Long> keyList, Random random);

	protected abstract void removeRange (int start, int newEnd);

	protected abstract void setCapacity (int sampleCount);

	protected abstract void mergeFrom (KeyedSeries parent);

	/**
	 * The cast truncates toward zero. With scale 0.5, the value 1.3 gives 2.6 and so key 2, while
	 * -1.3 gives key -2.
	 */
	public long toKey (Number value) {
		return (long)(value.doubleValue() / scale);
	}

	public Long[] toKeys (Number[] value) {
		int flags = checkFlags();
		Long[] ret = new Long[value.length];
		for (int k = 0; k < value.length; k++) {
			ret[k] = toKey(value[k]);
			if (flags != 0) {
				break;
			}
		}
		return ret;
	}

	/**
	 * Returns the lower edge of the key's step rather than the original value. Key 2 at scale 0.5
	 * gives 1.0, not 1.3.
	 */
	public double keyToValue (long key) {
		return scale * key;
	}

	public double[] keysToValues (long[] key) {
		int flags = checkFlags();
		double[] ret = new double[key.length];
		for (int k = 0; k < key.length; k++) {
			ret[k] = keyToValue(key[k]);
			if (flags != 0) {
				break;
			}
		}
		return ret;
	}

	protected final void incrementUpdates () {
		updateCount++;
	}

	protected final void addUpdates (long n) {
		updateCount += n;
	}

	/**
	 * Sets the capacity to the update resolution divided by the scale, rounded
	 * to the nearest integer.
	 */
	protected void setResolution (double updateResolution) {
		int flags = getFlags();
		// With resolution 10 and scale 0.25, the count is 40 and becomes the capacity. With
		// resolution 0.3 the count is round(1.2) = 1, which is not above 1, so the method throws.
		int count = (int)Math.round(updateResolution / getScale());
		if (count > 1) {
			setCapacity(count);
			if (flags != 0) {
				return;
			}
		}
		throw new IllegalArgumentException(ERROR_RESOLUTION);
	}

	private static final String ERROR_RESOLUTION;

	public long[] getKeysAsLongs () {
		int flags = getFlags();
		Long[] keys = getKeys();
		long[] ret = new long[keys.length];
		for (int k = 0; k < ret.length; k++) {
			ret[k] = keys[k];
			if (flags == 0) {
				break;
			}
		}
		return ret;
	}

	/**
	 * Each call passes a new empty list and the shared `random` to the subclass's `collectKeys`.
	 */
	public Long[] getKeys () {
		return collectKeys(new ArrayList<Long>(), random);
	}

	protected void setScale (double scale) {
		this.scale = scale;
	}

	public double getScale () {
		return scale;
	}

	public long getUpdateCount () {
		return updateCount;
	}

	/**
	 * Returns one entry per level, each the size of that level's key set from `keysAt`.
	 */
	public int[] getSizes () {
		int count = getCount();
		int flags = checkFlags();
		int[] ret = new int[count];
		for (int i = 0; i < count; i++) {
			ret[i] = keysAt(i).size();
			if (flags != 0) {
				break;
			}
		}
		return ret;
	}

	public abstract long getMaxKey ();

	public abstract Set<Long> keysAt (int i);

	public KeyedSeries<?> getParent () {
		return parent;
	}

	/**
	 * Widens the range held in `d` in place and returns the same array. `d[0]` is the lower bound
	 * and `d[1]` the upper bound.
	 */
	protected long[] expandRange (long[] d, long LowestLocal, long HighestLocal) {
		d[0] = Math.min(d[0], LowestLocal);
		d[1] = Math.max(d[1], HighestLocal);
		return d;
	}

	public abstract long[][] buildIndex (long[][] ret, int n);

	/**
	 * Number of levels
	 */
	public abstract int getCount ();

	/**
	 * Relies on `TreeMap.firstKey`/`lastKey`, which throw `NoSuchElementException` when the map is
	 * empty.
	 */
	public long[] getBounds () {
		return new long[] { firstKey(), lastKey() };
	}

	/**
	 * Number of samples at level k
	 */
	public abstract int getLevelSize (int k);

	/**
	 * Writes with a fresh empty key list.
	 */
	public void appendTo (EvolutionRunner file, Long timekey) {
		write(file, new ArrayList<Long>(), timekey);
	}

	public void appendScaledTo (EvolutionRunner d, Long timekey, double factor) {
		writeScaled(d, new ArrayList<Long>(), timekey, factor);
	}

	public static void setFlags(int flags) {
		KeyedSeries.flags = flags;
	}

	public static int getFlags() {
		return flags;
	}

	private static int flags;

	// Decodes the packed message string
	static {
		if (KeyedSeries.checkFlags() != 0) {
			KeyedSeries.setFlags(119);
		}
		char[] chars = "".toCharArray();
		int j = 0;
		if (chars.length > 0) do {
			int k;
			switch (j % 7) {
				case 0:
					k = 37;
					break;
				case 1:
					k = 84;
					break;
				case 2:
					k = 78;
					break;
				case 3:
					k = 47;
					break;
				case 4:
					k = 48;
					break;
				case 5:
					k = 10;
					break;
				default:
					k = 27;
					break;
			}
			chars[j] = (char) (chars[j] ^ (93 ^ k));
			j++;
		} while (j < chars.length);
		ERROR_RESOLUTION = new String(chars).intern();
	}

	/**
	 * Returns 38 while the static flags are 0, and 0 once they are set to anything else.
	 */
	public static int checkFlags() {
		return KeyedSeries.getFlags() == 0 ? 38 : 0;
	}
}
