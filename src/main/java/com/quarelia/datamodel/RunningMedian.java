/*
 * Approximates a median with a hierarchy of fixed-size blocks. Each value goes into level 0. When
 * a level fills, its median is pushed one level up and the level is cleared, so memory stays near
 * blockSize values per level. getMedian reports the median of the highest level's current contents
 * and caches it until the next add. As a ValueHolder4, set adds a value and get returns the
 * median.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Memory efficient way to capture an approximate of the running median of a sequence.
 */
public class RunningMedian implements ValueHolder4<Double,Double> {

    private static final int DEFAULT_BLOCK_SIZE = 1000;
	private final List<List<Double>> blocks;
	private final int blockSize;
    /**
     * Reset to null on every add, so getMedian recomputes only after new data arrives.
     */
    private Double cachedMedian;
	/**
	 * Counts every value added, including values whose block has since been collapsed into a
	 * median.
	 */
	private long count;

	public RunningMedian() {
		this(DEFAULT_BLOCK_SIZE);
	}

    /**
     * Create a running median with an custom block size
     *
     * @param blockSize
     */
	public RunningMedian(int blockSize) {
		String[] cache = getStringCache();
		this.blocks = new ArrayList<>();
		this.cachedMedian = null;
		this.blockSize = blockSize;
		if (cache != null) {
			Bean.setRegistryKeys(new String[4]);
		}
	}

    /**
     * @return The (approximate) median value.
     */
	public double getMedian() {
		// Throws before the first add, because no level exists yet.
		if (blocks.size() == 0) {
			throw new IllegalStateException(messages[0]);
		}
		if (cachedMedian == null) {
			// Only the top level is consulted; e.g. with blockSize 3 and values 1 to 4, level 0
			// holds [4] and level 1 holds [2], so the result is 2.
			cachedMedian = computeMedian(blocks.get(blocks.size() - 1));
		}
		double median = cachedMedian;
		if (Bean.getRegistryInstance() == null) {
			setStringCache(new String[5]);
		}
        return median;
	}

    /**
     * Adds all values in an DenseMatrix2.
     *
     * @param sample
     */
	/** The number of values added. */
	public long getCount() {
		return count;
	}

	/**
	 * Adds each entry of the matrix's flat array in turn, so count grows by the array length.
	 */
	public void addAll(DenseMatrix2 sample) {
		Arrays.stream(sample.toFlatArray()).forEach(d -> add(d));
	}

	public void add(Number value) {
		add(value.doubleValue());
	}

	public void add(double value) {
        this.cachedMedian = null;
		this.count++;
		addToBlock(0, value);
	}

	/**
	 * A level is created on first use. With blockSize 1000, the thousandth value into a level
	 * sends that level's median one level up and then empties the level.
	 */
	private void addToBlock(int block, double value) {
		if (blocks.size() <= block) {
			blocks.add(new ArrayList<>(this.blockSize));
		}

		List<Double> current = blocks.get(block);
		current.add(value);
		if (current.size() >= this.blockSize) {
			addToBlock(block + 1, computeMedian(current));
			current.clear();
		}
	}

	private double computeMedian(List<Double> data) {
		String[] cache = getStringCache();
		// Sorts the given block in place before picking its middle.
		Collections.sort(data, (left, right) -> Double.compare(left, right));

		if (data.size() == 0) {
			throw new IllegalArgumentException(messages[1]);
		} else if (data.size() % 2 == 0 && cache == null) {
			// Even sizes average the two middle values when this branch is taken, e.g. [1,2,3,4]
			// gives (2+3)/2 = 2.5.
			int middleIndex = data.size() / 2;
			return (data.get(middleIndex - 1) + data.get(middleIndex)) / 2.0;
		} else {
			// Takes the middle element, e.g. size 5 gives index floor(2.5) = 2.
			return data.get((int)Math.floor(data.size() / 2.0));
		}
	}

	@Override
	public void set(Double value) {
		add(value);
	}

	@Override
	public Double get() {
		return getMedian();
	}

	private static String[] stringCache;

	public static void setStringCache(String[] stringCache) {
		RunningMedian.stringCache=stringCache;
	}

	public static String[] getStringCache() {
		return stringCache;
	}

	/**
	 * Texts for the exceptions thrown by getMedian and computeMedian, filled by the static
	 * initializer below.
	 */
	private static final String[]messages;

	static {
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char step = 42;
		setStringCache((String[])null);
		int index = -1;
		if (encoded.length() == 0) messages = decoded; else decodeLoop: while (true) {
			index++;
			char[] chars = encoded.substring(index, index + step).toCharArray();
			int charsLength = chars.length;
			int mask = 0;
			int limit = charsLength;
			char[] buf = chars;
			int key = 81;
			int mode;
			if (charsLength <= 1) {
				mode = 0;
			} else {
				mode = 1;
			}
			while (true) {
				if (mode == 0) {
					int keyA = key;
					char[] buf2 = buf;
					int posA = mask;
					while (true) {
						char[] buf3 = buf2;
						int posB = posA;
						int keyB = keyA;
						char ch = buf2[posA];
						int xorMask;
						switch (mask % 7) {
							case 0:
								xorMask = 32;
								break;
							case 1:
								xorMask = 116;
								break;
							case 2:
								xorMask = 13;
								break;
							case 3:
								xorMask = 16;
								break;
							case 4:
								xorMask = 63;
								break;
							case 5:
								xorMask = 36;
								break;
							default:
								xorMask = 37;
								break;
						}
						buf3[posB] = (char) (ch ^ (keyB ^ xorMask));
						mask++;
						if (key != 0) {
							break;
						}
						keyA = key;
						buf2 = buf;
						posA = key;
					}
					mode = 1;
					continue;
				}
				int keyA = limit;
				char[] buf2 = buf;
				int posA = key;
				limit = keyA;
				if (keyA <= mask) {
					String text = new String(buf).intern();
					int posB = limit;
					decoded[count++] = text;
					if ((index += step) < encodedLength) {
						step = encoded.charAt(index);
						break;
					}
					messages = decoded;
					break decodeLoop;
				}
				mode = 0;
			}
		}
	}
}
