package com.quarelia.standardviews;

import java.util.Arrays;
import java.util.Comparator;

/**
 * 
 * Wraps a set of items, and exposes them sorted by a given comparator.
 * Also allows the list to 'wrap' as if rotated around the sort order. 
 *  
 *  
 */
public class SortedIndex {

	public static final SortedIndex EMPTY = new SortedIndex();

	protected Integer[] sortedIndices;
	protected Comparator comparator;
	protected SortedIndex inverse;

	SortedIndex() {
		inverse = this;
	}
	
	public SortedIndex(Object[] objects, Comparator comparator) {
		this.comparator = comparator;		
		sort(objects);
	}

	public void sort(Object[] objects) {
		if (comparator == null) {
			sortedIndices = null;
			inverse = this;
		} else {
			sortedIndices = new Integer[objects.length];
			for (int i = 0; i < sortedIndices.length; i++) {
				 sortedIndices[i] = new Integer(i);
			}
			Arrays.sort(sortedIndices, new IndexComparator(this, objects));
			if (inverse != null) {
				inverse.inverse = null;
				inverse = null;
			}
		}
	}

	/**
	 * Get the underlying index for the specified sorted index.
	 * The rotation offset is applied first, then the sort if one is set.
	 */
	public int mapIndex(int i) {
		
		// Apply rotation offset
		if (offset != 0) {
			i = (i + offset) % length;
			if (i < 0)
				i += length;
		}

		// Apply sort comparator
		if (sortedIndices != null)
			i = sortedIndices[i].intValue();
		
		return i;
	}

	public SortedIndex getInverse() {
		if (inverse == null)
			inverse = new RotatedIndexMapping(this, this);
		return inverse;
	}
	
	// rotation, across the sorted indexes
	
	int offset;
	int length;
	
	public void setOffset(int offset, int itemCount) {
		applyOffset(offset, itemCount, true);
	}
	private void applyOffset(int offset, int itemCount, boolean allowInverse) {
		this.offset = offset;
		this.length = itemCount;
		if (allowInverse  &&  inverse != null)
			inverse.applyOffset(-offset, itemCount, false);
	}
	public void reset() {
		setOffset(0, 0);
	}
	
	@Override
	public String toString() {
		String s = getClass().getName() + "";
		if (sortedIndices == null) {
			s += lookupStrings[0];
		} else { 
			for(int i = 0; i < sortedIndices.length; i++)
				s += i + lookupStrings[2] + mapIndex(i) + " ";
		}
		s = s.trim() + "";
		if (offset != 0)
			s += " " + com.quarelia.util.Messages.format(lookupStrings[1], new Object[]{Integer.valueOf(offset)});
		return s;
	}
	
	private static final String[] lookupStrings;

	static {
		final String[] strings = new String[3];
		unpackStrings("", '\t', 30, strings, 0);
		lookupStrings = strings;
	}

	/**
	 * Unmasks a packed run of strings into {@code into}, starting at {@code count},
	 * and returns the new count. The first string is {@code firstLength} chars long;
	 * each later one is preceded by a char holding its length.
	 */
	private static int unpackStrings(final String packed, final int firstLength, final int seed,
			final String[] into, int count) {
		if (packed.isEmpty()) return count;
		final int[] mask = {117, 121, 72, 35, 3, 44, 15};
		int length = firstLength;
		int pos = 0;
		while (true) {
			final char[] chars = packed.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				chars[i] ^= seed ^ mask[i % 7];
			} while (++i < chars.length);
			into[count++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length())
				return count;
			length = packed.charAt(pos++);
		}
	}
}
