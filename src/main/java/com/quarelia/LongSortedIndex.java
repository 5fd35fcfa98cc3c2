/*
 * Sorted index over a column of long values. A LongArraySorter fills the cached data and key
 * arrays, which are read back as long[]. Lookups binary-search the sorted key array, and
 * mapIndexes widens a hit over equal neighbours into a [start, end] pair; remapIndexes first
 * translates a row through getOrder. Child selections are served by LongIndexView.
 */
package com.quarelia;

import com.quarelia.util.ArrayUtils2;

/**
 * ColumnMap for long columns.
 *
 */
class LongSortedIndex extends CachedIndex implements LongSource {

	/////////////////////////////////////////////////////////////////

	LongSortedIndex(AbstractNode source) {
		super(source);
	}

	/////////////////////////////////////////////////////////////////

	@Override
	protected AbstractIndexSorter createHandle() {
		return new LongArraySorter(this);
	}

	/////////////////////////////////////////////////////////////////

	@Override
	public IndexBase newChild(AbstractNode source, int[] indices, boolean descending) {
		return new LongIndexView(source, this, indices, descending);
	}

	/////////////////////////////////////////////////////////////////

	@Override
	public long[] getLongValues() {
		final Object temp = getData();
		return (long[])temp;
	}

	@Override
	public long[] getLongIndices() {
		final Object temp = getKey();
		return (long[])temp;
	}

	@Override
	public int getColumnCount() {
		return getLongValues().length;
	}

	@Override
	public String getString(int index) {
		return String.valueOf(getLongValues()[index]);
	}

	@Override
	public int getOffset(int rowIndexA, int rowIndexB) {
		final long[] values = (long[])getData();
		final long a = values[rowIndexA];
		final long b = values[rowIndexB];
		// Compares the raw values at the two rows: equal gives 0, otherwise -1 or 1 by numeric
		// order, so values 3 and 7 give -1.
		if(b==a) return 0;
		if(a<b)
			return -1;
		else
			return 1;
	}

	/////////////////////////////////////////////////////////////////

	@Override
	public int[] remapIndexes(int index1, int[] into) {
		final int index2 = getOrder()[index1];
		return mapIndexes(index2, into);
	}

	@Override
	public int[] mapIndexes(int index, int[] into) {
		// When CachedIndex.isEnabled() is true, each loop stops after one step, so the range grows
		// by at most one slot on each side. Otherwise it spans the whole run of equal keys: keys
		// {1,4,4,4,9} at index 2 give [1,3].
		boolean temp=CachedIndex.isEnabled();
		final long[] longs = (long[]) getKey();
		final long value = longs[index];
		// Widen the range over equal neighbouring keys
		int start=index;
		while(start>0 && longs[start-1]==value){
			start--;
			if(temp)break;
		}
		int end=index;
		while(end<longs.length-1 && longs[end+1]==value)
		{
			end++;
			if(temp)break;
		}
		if(into==null)into=new int[2];
		into[0]=start;
		into[1]=end;
		return into;
	}

	////////////////////////////////////////////////////////////////

	@Override
	public int[] lookupRange(long i, int[] into) {
		final int index = ArrayUtils2.binarySearch((long[])getKey(), i);
		// A miss puts the negative search result in both slots, so callers can tell it apart from
		// a valid range.
		if(index<0) {
			if(into==null)into=new int[2];
			into[0]=index;
			into[1]=index;
			return into;
		} else {
			return mapIndexes(index,into);
		}
	}

	@Override
	public ArrayModel getFilter() {
		return new LongArrayModel(this);
	}

	/////////////////////////////////////////////////////////////////

}
