/*
 * Wraps a primary source and builds, once at construction, the two helpers that the overridden
 * getters return: a ShapeEntry over a ColumnFilter of the primary and a BacktrackingLineSearch on
 * the primary with a fixed argument of 100. toString returns a string decoded once in a static
 * block.
 */
package com.quarelia.datamodel;

import com.quarelia.util.RingBuffer;

public class CachedFunctionWrapper<FUNCTION extends TypedDataSource> extends AbstractFunctionWrapper<FUNCTION> {
	
	protected final ShapeEntry cache2;
	protected final BacktrackingLineSearch derivativeCache;
	
	public CachedFunctionWrapper(final FUNCTION primary, final RingBuffer<DenseMatrix2> observations, final int historyLength) {
		super(primary);
		// A null observations buffer selects the ShapeEntry constructor without observations; both
		// branches use the same filter and history length.
		if (observations == null)
			cache2 = new ShapeEntry(new ColumnFilter(primary), historyLength);
		else
			cache2 = new ShapeEntry(new ColumnFilter(primary), historyLength, observations);
		derivativeCache = new BacktrackingLineSearch(primary, 100);
	}
	
	@Override
	public ValueSource2 getSettings() {
		return cache2;
	}
	
	@Override
	public SimilarityMeasure getBounds() {
		return derivativeCache;
	}
	
	@Override
	public String toString() {
		return description;
	}
	
	private static final String description;

	// decodes the description
	static {
		final char[] chars = "".toCharArray();
		int i = 0;
		// Each char is XORed with 68 XOR a mask picked by its index modulo 7, so the masks repeat
		// every seven chars; the guard keeps the do-while from running on a zero-length array.
		if (chars.length > 0) do {
			final int mask;
			switch (i % 7) {
			case 0:
				mask = 35;
				break;
			case 1:
				mask = 62;
				break;
			case 2:
				mask = 119;
				break;
			case 3:
				mask = 51;
				break;
			case 4:
				mask = 70;
				break;
			case 5:
				mask = 86;
				break;
			default:
				mask = 53;
				break;
			}
			chars[i] = (char) (chars[i] ^ (68 ^ mask));
			i++;
		} while (i < chars.length);
		description = new String(chars).intern();
	}
	
}
