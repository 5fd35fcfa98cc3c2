/*
 * Sorted index over a string column. A StringArraySorter fills the cached arrays; getData is read
 * as names and getKey as the sorted descriptions used for lookups. sortIndices binary-searches the
 * key array with the input's comparator, and mapIndexes widens a hit across neighbours that are
 * equal ignoring case into a [start, end] pair. The comparator is fetched lazily and dropped by
 * clearCacheIfAux.
 */
package com.quarelia;

import java.util.Arrays;
import java.util.Comparator;

/**
 * ColumnMap for a string column.
 *
 */
class StringSortedIndex extends CachedIndex implements ColumnSource {

	/////////////////////////////////////////////////////////////////

	StringSortedIndex(AbstractNode source) {
		super(source);
	}

	/////////////////////////////////////////////////////////////////

	// Lazily created comparator of the input
	private volatile Comparator comparator;

	@Override
	public Comparator getComparator() {
		// The volatile field is read once into a local. Concurrent first callers may each fetch a
		// comparator, and the last write wins.
		Comparator temp=this.comparator;
		if(temp==null) {
			temp=source.getInput().getComparator(true);
			this.comparator=temp;
		}
		return temp;
	}

	@Override
	public void clearCacheIfAux() {
		super.clearCacheIfAux();
		this.comparator=null;
	}

	@Override
	protected AbstractIndexSorter createHandle() {
		return new StringArraySorter(this);
	}

	/////////////////////////////////////////////////////////////////

	@Override
	public IndexBase newChild(AbstractNode source, int[] indices, boolean descending) {
		return new StringSubsetView(source, this, indices, descending);
	}

	/////////////////////////////////////////////////////////////////

	@Override
	public String[] getNames() {
		return (String[])getData();
	}

	@Override
	public String[] getDescriptions() {
		return (String[])getKey();
	}

	@Override
	public int getColumnCount() {
		return getNames().length;
	}

	@Override
	public String getNameAt(int index) {
		return getNames()[index];
	}

	@Override
	public int getOffset(int rowIndexA, int rowIndexB) {
		final String[] values = (String[])getData();
		final String a = values[rowIndexA];
		final String b = values[rowIndexB];
		// Identical references, including two nulls, give 0, and a null sorts before any string.
		if(a==b) return 0;
		if(a==null) return -1;
		if(b==null) return 1;
		if(a.equalsIgnoreCase(b)) return 0;
		// Case sensitive and insensitive... have some sort order that is complete
		final int[] keys=getOrder();
		return keys[rowIndexA]-keys[rowIndexB];
	}

	/////////////////////////////////////////////////////////////////

	@Override
	public int[] remapIndexes(int index1, int[] into) {
		final int index2 = getOrder()[index1];
		return mapIndexes(index2, into);
	}

	@Override
	public int[] mapIndexes(int index, int[] into) {
		// In this class the loops keep widening only while CachedIndex.isDisabled() is true; when
		// it is false, each side moves at most one step.
		boolean temp=CachedIndex.isDisabled();
		final String[] keys=(String[])getKey();
		final String value = keys[index];
		// Widen the range over equal neighbouring keys
		int start=index;
		while(start>0 && IndexBase.equalsIgnoreCase(keys[start-1],value)) {
			start--;
			if(!temp)break;
		}
		int end=index;
		while(end<keys.length-1 && IndexBase.equalsIgnoreCase(keys[end+1],value)) {
			end++;
			if(!temp)break;
		}
		if(into==null)into=new int[2];
		into[0]=start;
		into[1]=end;
		return into;
	}

	////////////////////////////////////////////////////////////////

	@Override
	public int[] sortIndices(String name, int[] into) {
		final int index = Arrays.binarySearch((String[])getKey(), name, getComparator());
		// A miss puts Arrays.binarySearch's negative result, -(insertion point)-1, in both slots;
		// an insertion point of 2 gives -3.
		if(index<0) {
			if(into==null)into=new int[2];
			into[0]=index;
			into[1]=index;
			return into;
		} else {
			return mapIndexes(index,into);
		}
	}

	/////////////////////////////////////////////////////////////////

	@Override
	public ArrayModel getFilter() {
		return new SortedNames(this);
	}

}
