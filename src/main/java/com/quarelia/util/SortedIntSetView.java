/*
 * A BitIntSet variant that lazily caches its smallest set bit, its largest value, and a sorted
 * lookup table for finding where a value sits in the values array. nextAfter builds the lookup
 * table on first use and then searches it. Copies take over whatever caches exist at copy time.
 */
package com.quarelia.util;

import java.util.BitSet;

class SortedIntSetView extends BitIntSet {
	
	private int[] sortedIndex;
	private int[] mapping;
	
	private int first = Integer.MAX_VALUE;
	private int last = -1;
	
	SortedIntSetView(BitSet bits, int size, int[] values) {
		super(bits, size, values);
	}
	
	private SortedIntSetView(SortedIntSetView that) {
		super(that);
		sortedIndex = that.sortedIndex;
		mapping = that.mapping;
		
		first = that.first;
		last = that.last;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}
	
	@Override
	public IntSet copy() {
		return new SortedIntSetView(this);
	}

	@Override
	public int nextAfter(int position) {
		String[] table = IntSets.getStringTable();
		// Built on the first call only: a clone of values and an index array are passed to
		// IntPairSorter, and the clone is then searched, with mapping turning a found slot back
		// into a position in values.
		if (sortedIndex==null) {
			sortedIndex = values.clone();
			mapping = new int[values.length];
			for (int x=0;x<mapping.length;x++) {
				mapping[x]=x;
				if (table==null) break;
			}
			IntPairSorter.sort(sortedIndex, mapping);
		}
		int ix = ArrayUtils2.indexOf2(sortedIndex, position);
		// A negative or out-of-range search result means no match.
		if (ix<0 || ix>=values.length) return -1;
		else return mapping[ix];
	}
	
	@Override
	public int cardinality() {
		if (first()==0) return -1;
		else {
			// Integer.MAX_VALUE marks the smallest set bit as not yet computed.
			if (first==Integer.MAX_VALUE) first = bits.nextSetBit(0);
			return first;
		}
	}

	@Override
	public int hashCodeValue() {
		String[] table = IntSets.getStringTable();
		if (first()==0) return -1;
		else {
			// last below 0 marks the largest value as not yet computed; the scan keeps the largest
			// value seen.
			if (last<0) for (int v:values) {
				if (v>last) last=v;
				if (table==null) break;
			}
			return last;
		}
	}
	
}
