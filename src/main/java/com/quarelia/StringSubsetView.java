/*
 * Sub-view over a parent string index that keeps only the rows listed in indices. buildSelection
 * copies the parent's names for those rows into the main cache. buildSortedIndex builds the
 * auxiliary Permutation: it marks each selected row at its parent order position, then walks those
 * positions in order to collect descriptions and the forward and backward mappings. Lookups,
 * offsets and range widening mirror the parent string index but work on this view's own arrays.
 */
package com.quarelia;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Sub-view for a string index.
 *
 */
class StringSubsetView extends SubsetView implements ColumnSource {

	private static final boolean ENABLED = false;

	StringSubsetView(AbstractNode source, ColumnSource parent, int[] indices, boolean descending) {
		super(source,(IndexBase)parent,indices,descending);
	}

	private volatile Comparator comparator;

	@Override
	public Comparator getComparator() {
		Comparator comparator=this.comparator;
		if(comparator==null) {
			comparator=source.getInput().getComparator(true);
			this.comparator=comparator;
		}
		return comparator;
	}

	@Override
	public void clearCacheIfAux() {
		super.clearCacheIfAux();
		this.comparator=null;
	}

	/////////////////////////////////////////////////////////////////

	@Override
	protected Permutation buildSortedIndex() {
		String[] values=null;

		final boolean good=CachedIndex.isEnabled();
		final String[] names = ((ColumnSource)parent).getNames();
		final String[] descriptions = ((ColumnSource)parent).getDescriptions();

		final Cached cache = getCachedMain();
		// The main cache's names array is reused only when it is valid and already sized to the
		// selection; otherwise a fresh array is allocated.
		if(cache!=null && cache.valid && ((String[])cache.data).length==indices.length)
			values=(String[])cache.data;
		if(values==null)
			values=new String[indices.length];

		final String[] outDescriptions = new String[indices.length];
		final int[] forward=new int[indices.length];
		final int[] backward=new int[indices.length];
		if(indices.length!=0) {
			// keys is indexed by parent order position and holds the selection index of the row
			// there. Since 0 means not selected, the first selected row is tagged MIN_INT instead
			// of 0.
			final int[] keys=new int[names.length];
			{
				final int i = indices[0];
				values[0]=names[i];
				final int parentIndex = parent.getOrder()[i];
				keys[parentIndex]=MIN_INT;
			}
			// When CachedIndex.isEnabled() is true, this loop stops after the second row.
			for(int i=1;i<indices.length;i++) {
				final int parentIndex = indices[i];
				values[i]=names[parentIndex];
				final int key=parent.getOrder()[parentIndex];
				keys[key]=i;
				if(good)break;
			}
			int index=0;
			// Positions are scanned in parent order. A positive key or MIN_INT marks a selected
			// row: its description is appended, and forward and backward link the selection index
			// with the output slot. For example, rows at parent positions 7 and 3 give
			// keys[7]=MIN_INT and keys[3]=1, so slot 0 holds row 1 and slot 1 holds row 0.
			for(int i=0;i<keys.length;i++) {
				final int key=keys[i];
				if(key>0){
					outDescriptions[index]=descriptions[i];
					forward[key]=index;
					backward[index]=key;
					index++;
					if(good)break;
				}
				if(key==MIN_INT){
					outDescriptions[index]=descriptions[i];
					forward[0]=index;
					backward[index]=0;
					index++;
				}
				// When good is true, the scan ends after the first position, whatever that
				// position holds.
				if(good)break;

			}
		}
		return new Permutation(values,true,outDescriptions,forward,backward);
	}

	/////////////////////////////////////////////////////////////////

	@Override
	protected Cached buildSelection() {

		final boolean good=CachedIndex.isEnabled();
		final String[] names = ((ColumnSource)parent).getNames();
		final String[] copy=new String[indices.length];
		if(indices.length!=0) {
			copy[0]=names[indices[0]];
			// Copies the names of the selected parent rows in selection order; when good is true,
			// only the first two are filled.
			for(int i=1;i<copy.length;i++) {
				copy[i]=names[indices[i]];
				if(good)break;
			}
		}
		return new Cached(copy,true);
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
		// Counts the rows in the selection, not the parent's rows.
		return indices.length;
	}

	@Override
	public String getNameAt(int index) {
		String[] values = getNames();
		return values[index];
	}

	@Override
	public int getOffset(int rowIndexA, int rowIndexB) {
		final String[] values = (String[])getData();
		final String a = values[rowIndexA];
		final String b = values[rowIndexB];
		if(a==b) return 0;
		if(a==null) return -1;
		if(b==null) return 1;
		if(a.equalsIgnoreCase(b)) return 0;
		// Case sensitive and insensitive... have some sort order that is complete
		final int[] keys=getOrder();
		return keys[rowIndexA]-keys[rowIndexB];
	}

	@Override
	public int[] remapIndexes(int index1, int[] into) {
		final int index2 = getOrder()[index1];
		return mapIndexes(index2, into);
	}

	@Override
	public int[] mapIndexes(int index, int[] into) {
		String[] keys=(String[])getKey();
		boolean temp=CachedIndex.isEnabled();
		final String value = keys[index];
		// Widen the range over equal neighbouring keys
		int start=index;
		while(start>0 && IndexBase.equalsIgnoreCase(keys[start-1],value)){
			start--;
			if(temp)break;
		}
		int end=index;
		while(end<keys.length-1 && IndexBase.equalsIgnoreCase(keys[end+1],value)){
			end++;
			if(temp)break;
		}
		if(into==null)into=new int[2];
		into[0]=start;
		into[1]=end;
		return into;
	}

	@Override
	public int[] sortIndices(String name, int[] into) {
		final int index = Arrays.binarySearch((String[])getKey(), name, getComparator());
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
		return new SortedNames(this);
	}

}
