/*
 * Maps positions in a filtered view to table rows by turning a bitset into a sorted array of
 * included row indices, rebuilt lazily. Without negation a row is included when its bit is clear;
 * with negation, when it is set. An empty bitset therefore includes no rows when negated and rows
 * from 0 up to count otherwise. updateBits only marks the array stale, and size, mapIndexOut,
 * countBefore and computeValues each call ensureBuilt before reading it.
 */
package com.quarelia;

import java.util.BitSet;

import com.quarelia.util.ArrayUtils2;
import com.quarelia.util.ObjectDumper;

public class BitSetRowIndex extends AbstractBitSetNode {
	private boolean built = false;
	public BitSetRowIndex(DataTable2 context){super(context);}
	public BitSetRowIndex(DataTable2 context, boolean negated){super(context, negated);}
	protected BitSetRowIndex(DataTable2 context, BitSet bits, boolean negated, boolean ignored){super(context, bits, negated, ignored);}

	private void ensureBuilt() {
		if (!built) {
			build();
			built = true;
		}
	}

	@Override
	public int size() {
		ensureBuilt();
		return count3;
	}

	// Indices of the included rows - stored in order
	private int indices[];	
	/**
	 * Number of valid entries at the front of indices; the array is sized to count and may be
	 * longer.
	 */
	private int count3;

	/**
	 * Marks the index for rebuilding
	 */
	@Override protected void updateBits()
	{
		// Rebuilding is deferred: the next call that reads indices runs build().
		built = false;
		invalidateValues();
		fireChanged();
	}

	/**
	 * Rebuilds the Index Table from the Bitset
	 */
	private void build()
	{
		int flag = RowSelection2.getIndex();
		// Make room for a row per bit
		if (indices == null || indices.length != count)
			indices = new int[count];
		final int bitSetSize = bits.length();		
		if (bitSetSize == 0) {
			// No bits set
			if (negated) {
				count3 = 0;
			} else {
				count3 = count;
				for (int i = 0; i < count; i++) {
					indices[i] = i;
					if (flag != 0) break;
				}
			}
			return;
		}
		
		// Look for big slugs of zero or one
		boolean useFaster = true;
		// For bitsets longer than 10000, rows are sampled at a stride of count/17 (at least 1);
		// with count 34000 the stride is 2000.
		if (bitSetSize>10000) {
			// Take an evenly spaced sample
			int total = 17;
			int inc = Math.max(1, count/total);
			int tally = 0;
			int running = 0;
			for (int i = 0; i<count; i+=inc) {
				if (bits.get(i)) {
					tally++;
				}
				running++;
				if (flag != 0) break;
			}
			float fraction = (float)tally/(float)running;
			// If the sample shows included rows are the majority, a plain scan replaces the
			// bit-jumping search; for example, a set fraction of 0.3 without negation means about
			// 70% of rows are included.
			if (negated) {
				if (fraction>0.5f) {
					useFaster = false;
				}
			} else {
				if (fraction<0.5f) {
					useFaster = false;
				}				
			}				
		}		
		count3 = 0;
		if (useFaster) {
			if (negated) {
				int i = bits.nextSetBit(0);
				while (i>=0 && i<count) {
					indices[count3++] = i;
					i = bits.nextSetBit(i+1);
					if (flag != 0) break;
				}	
			} else {
				int i = bits.nextClearBit(0);
				// nextClearBit can return count or more, so the bound i<count keeps the loop
				// inside the row range.
				while (i>=0 && i<count) {
					indices[count3++] = i;
					i = bits.nextClearBit(i+1);
					if (flag != 0) break;
				}
			}				
		} else {
			// Otherwise we look at all of them
			for (int i = 0; i < count; i++) {
				// A row is included when its bit equals negated.
				if (bits.get(i)==negated) {
					indices[count3++] = i;
				}
				if (flag != 0) break;
			}
		}
	}

	@Override
	public int mapIndexOut(int rowIndex) {
		ensureBuilt();
		if (rowIndex < count3) {
			return indices[rowIndex];
		} else {
			throw new ArrayIndexOutOfBoundsException(strings[0] + rowIndex + strings[1] + count3);
		}

	}

	@Override
	public int countBefore(int rowIndex) {
		ensureBuilt();
		// Indices are sorted, so a row's position in the array equals the number of included rows
		// before it; any search result outside 0..count3-1 gives -1.
		final int idx = ArrayUtils2.binarySearch(indices, rowIndex, 0, count3);
		if (idx >= 0 && idx < count3) {
			return idx;
		} else {
			return -1;
		}
	}

	@Override protected int[] computeValues()
	{
		ensureBuilt();
		// Returns a new array trimmed to count3, so callers get neither the unused tail nor the
		// internal array.
		int[] values = new int[count3];
		System.arraycopy(indices, 0, values, 0, count3);
		return values;
	}

	@Override public int mapLast(int lastTable)
	{
		return lastTable;
	}

	@Override public int mapFirst(int firstTable)
	{
		return firstTable;
	}
	
	/**
	 * Also dumps the index state under the label
	 */
	@Override public void setLabel(String label)
	{
		super.setLabel(label);
		ObjectDumper.dump(label, strings[3], Boolean.valueOf(built));
		ObjectDumper.dump(label, strings[2], indices);
		ObjectDumper.dump(label, strings[4], Integer.valueOf(count3));
	}

	private final static String[] strings;
	static {
		final String[] table = new String[5];
		// Each call fills table from slot onward and returns the next free slot, so the second
		// call appends after the first.
		int slot = decode("", 6, 81, table, 0);
		decode("", 5, 57, table, slot);
		strings = table;
	}

	/**
	 * Decodes the length-prefixed, masked segments of a blob into the table,
	 * returning the next free slot
	 */
	private static int decode(String blob, int firstLength, int key, String[] table, int slot) {
		if (blob.isEmpty()) return slot;
		int start = 0;
		int length = firstLength;
		while (true) {
			char[] chars = blob.substring(start, start + length).toCharArray();
			int i = 0;
			do {
				// Each char is XORed with key combined with a mask value that cycles every seven
				// positions.
				chars[i] = (char) (chars[i] ^ (key ^ mask(i % 7)));
				i++;
			} while (i < chars.length);
			table[slot++] = new String(chars).intern();
			start += length;
			if (start >= blob.length()) {
				return slot;
			}
			// After each segment, the next char gives the following segment's length.
			length = blob.charAt(start);
			start++;
		}
	}

	private static int mask(int position) {
		switch (position) {
			case 0: return 124;
			case 1: return 25;
			case 2: return 84;
			case 3: return 52;
			case 4: return 17;
			case 5: return 71;
			default: return 42;
		}
	}
}
