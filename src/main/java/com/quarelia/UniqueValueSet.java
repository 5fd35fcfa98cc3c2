/*
 * Lists the distinct values of one table column as an indexed catalog, with the column's
 * missing-value marker (Long.MIN_VALUE, -Double.MAX_VALUE or null) moved to the last slot. The
 * constructor drops each value equal to the one before it, so the result is distinct only if equal
 * raw values sit next to each other. values then holds a long[], double[] or String[]. Lookups by
 * value go through binarySearchIndex: withSentinel puts the marker back at the front so the array
 * can be searched in order, and each hit is then shifted back by one to match the stored layout.
 */
package com.quarelia;

import com.quarelia.util.DoubleVector;
import com.quarelia.util.LongArrayList;
import com.quarelia.util.LongCompare;
import com.quarelia.util.ResourceStrings;
import com.quarelia.util.TypeTokens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class UniqueValueSet extends NodeCatalog {
	
	private Object values;
	private int    count;
	
	public UniqueValueSet(DataTable2 owner, int kind) {
		super(owner, kind);
	
		AbstractColumnData columnData = owner.getColumn(kind).getData();
		
		Object raw = columnData.getRawValues();
		
		if (raw instanceof long[]) {
			
			long[] src = (long[]) raw;
			
			LongArrayList list = new LongArrayList(src.length);
			
			// last begins at 0 but is never compared at i == 0, because the first element is
			// always added.
			long last = 0;
			
			for (int i = 0; i < src.length; i++) {
				
				// Keeps the first value of each run of equal values; raw {3, 3, 5, 5, 5, 7} gives
				// {3, 5, 7}.
				if (i == 0 || last != src[i]) {
					
					list.add(last = src[i]);
				}
			}
			
			count = list.size();
			
			// An empty column still gets one entry, the missing marker, so size() never returns 0;
			// the other two branches do the same.
			if (count <= 0) {
			
				count = 1;
				
				values = new long[] {Long.MIN_VALUE};
			}
			
			else {
				
				long[] nullFirst = list.getArray();
				
				// A marker found first is moved to the last slot, so {MIN, 2, 9} becomes {2, 9,
				// MIN}.
				if (nullFirst[0] == Long.MIN_VALUE) {
					
					System.arraycopy(nullFirst, 1, nullFirst, 0, nullFirst.length - 1);
					
					nullFirst[nullFirst.length - 1] = Long.MIN_VALUE;
				}
				
				values = nullFirst;
			}
		}
		
		else if (raw instanceof double[]) {
			
			double[] src = (double[]) raw;
			
			DoubleVector list = new DoubleVector(src.length);
			
			double last = 0;
			
			for (int i = 0; i < src.length; i++) {
				
				if (i == 0 || last != src[i]) {
					
					list.add(last = src[i]);
				}
			}
			
			count = list.size();
			
			if (count <= 0) {
			
				count = 1;
				
				values = new double[] {-Double.MAX_VALUE};
			}
			
			else {
				
				double[] nullFirst = list.getArray();
				
				if (nullFirst[0] == -Double.MAX_VALUE) {
					
					System.arraycopy(nullFirst, 1, nullFirst, 0, nullFirst.length - 1);
					
					nullFirst[nullFirst.length - 1] = -Double.MAX_VALUE;
				}
				
				values = nullFirst;
			}
		}
		
		else {
			
			// When the column definition uses an editor, the names come from the root of the
			// editor's sheet and not from the raw values.
			String[] src = 
					
					owner.getColumnDef(kind).usesEditor() ?
							owner.getColumn(kind).getEditor().getSheet().getRoot().getNames() :
							(String[]) raw;
			
			List<String> list = new ArrayList<String>(src.length);
			
			String last = null;
			
			for (int i = 0; i < src.length; i++) {
				
				// Two adjacent strings count as equal when LongCompare.compare returns 0.
				if (i == 0 || LongCompare.compare(last, src[i]) != 0) {
					
					list.add(last = src[i]);
				}
			}
			
			count = list.size();
			
			if (count <= 0) {
			
				count = 1;
				
				values = new String[] {null};
			}
			
			else {
				
				String[] nullFirst = list.toArray(new String[list.size()]);
				
				if (nullFirst[0] == null) {
					
					System.arraycopy(nullFirst, 1, nullFirst, 0, nullFirst.length - 1);
					
					nullFirst[nullFirst.length - 1] = null;
				}
				
				values = nullFirst;
			}
		}
	}

	@Override
	public int size() {
		return count;
	}

	@Override
	public String getDisplayName(int index, boolean shortName) {
		
		Object value = this.rawValueAt(index);
		
		// The missing value is shown as the current resource text; every other value goes through
		// the column's format.
		if (value == null) return ResourceStrings.getCurrentText();
		
		return owner.getColumnDef(kind).getFormat().format(value);
	}

	@Override
	public AbstractCachedBitSet getNode(int index) {
		
		Object value = this.rawValueAt(index);
		
		// The missing value maps to a RowSetSelection; any other value maps to a
		// BreakdownIdentifier that carries it.
		return value == null ?
				new RowSetSelection(owner, kind) :
				new BreakdownIdentifier(owner, kind, value);
	}

	@Override
	public int indexOfNode(AbstractCachedBitSet n) {
		
		// Every path returns -1 when MenuController has a string table; the index is searched for
		// only when that table is null.
		final String[] stringTable = MenuController.getStringTable();
		
		if (n instanceof RowSetSelection && stringTable == null) return this.binarySearchIndex(null);
		
		if (n instanceof BreakdownIdentifier) {
			
			BreakdownIdentifier bdi = (BreakdownIdentifier) n;
			
			if (!bdi.hasValue()) return -1;
			
			Object value = bdi.getValue(owner, kind);
			
			return stringTable == null ?
					this.binarySearchIndex(value) :
					-1;
		}
		
		return -1;
	}

	@Override
	public Object getValue(int index) {
		
		// Unlike rawValueAt, this boxes the stored number as it is, so the missing slot comes back
		// as Long.MIN_VALUE or -Double.MAX_VALUE and not as null, and DATE columns give a Long.
		if (this.values instanceof long[])   { long[]   src = (long[])   this.values; return new Long(src[index]); }
		if (this.values instanceof double[]) { double[] src = (double[]) this.values; return new Double(src[index]); }
		
		String[] src = (String[]) this.values;
		return src[index];
	}

	@Override
	public int indexOfValue(Object value) {
		return this.binarySearchIndex(value);
	}

	/**
	 * Turns missing markers into null and gives DATE columns a Date built from the stored long as
	 * epoch milliseconds.
	 */
	private Object rawValueAt(int index) {
		
		if (this.values instanceof long[]) {
			
			long[] src = (long[]) this.values;
			
			long value = src[index];
			
			if (value == Long.MIN_VALUE) return null;
			
			if (owner.getColumnType(kind) == TypeTokens.DATE) {
				
				return new Date(value);
			}
		
			return new Long(value);
		}
		
		if (this.values instanceof double[]) {
			
			double[] src = (double[]) this.values;
			
			double value = src[index];
			
			if (value == -Double.MAX_VALUE) return null;
			
			return new Double(value);
		}
		
		String[] src = (String[]) this.values;
		
		return src[index];
	}
	
	private int binarySearchIndex(Object value) {
		
		final String[] stringTable = MenuController.getStringTable();
		
		// A null value resolves to the marker's slot (the last one) or to -1 when there is no
		// marker.
		if (value == null) return this.sentinelIndex();
		
		int ret = -1;
		
		search: {
			
			if (this.values instanceof long[]) {
				
				long[] src = (long[]) this.withSentinel();
				
				longSearch: {
					
					// A Date is searched by its getTime milliseconds, and a Long is taken as
					// milliseconds too for DATE columns; in a NUMBER column any Number is cut down
					// by longValue, so 4.9 is searched as 4.
					if (value instanceof Date && owner.getColumnType(kind) == TypeTokens.DATE) {
						
						ret = Arrays.binarySearch(src, ((Date) value).getTime());
						
						if (stringTable == null) break longSearch;
					}
					
					if (value instanceof Long && owner.getColumnType(kind) == TypeTokens.DATE) {
						
						ret = Arrays.binarySearch(src, ((Long) value).longValue());
						
						if (stringTable == null) break longSearch;
					}
					
					if (value instanceof Number && owner.getColumnType(kind) == TypeTokens.NUMBER) {
						
						ret = Arrays.binarySearch(src, ((Number) value).longValue());
					}
				}
				
				if (stringTable == null) break search;
			}
			
			if (this.values instanceof double[]) {
				
				double[] src = (double[]) this.withSentinel();
				
				if (value instanceof Number) {
					
					ret = Arrays.binarySearch(src, ((Number) value).doubleValue());
				}
				
				if (stringTable == null) break search;
			}
			
			String[] src = (String[]) this.withSentinel();
			
			if (value instanceof String) {
				
				ret = Arrays.binarySearch(src, value, owner.getColumnDef(kind).getComparator());
			}
		}
		
		// The search ran on a copy with the marker at index 0, so a hit at i is stored at i - 1;
		// for stored {2, 9, MIN} the copy is {MIN, 2, 9}, 9 is found at 2 and reported as 1. A
		// miss keeps the negative result of Arrays.binarySearch.
		if (ret >= 0 && this.sentinelIndex() >= 0) return ret - 1;
		
		return ret;
	}
	
	/**
	 * Returns the last index when the last stored slot holds the missing marker for the array's
	 * type.
	 */
	private int sentinelIndex() {
		
		final String[] stringTable = MenuController.getStringTable();
		
		if (this.values instanceof long[]) {
			
			long[] src = (long[]) this.values;
			
			if (src[src.length - 1] == Long.MIN_VALUE) {
				
				return src.length - 1;
			}
			else if (stringTable == null) {
				
				return -1;
			}
		}
		
		if (this.values instanceof double[]) {
			
			double[] src = (double[]) this.values;
			
			if (src[src.length - 1] == -Double.MAX_VALUE) {
				
				return src.length - 1;
			}
			else if (stringTable == null) {
				
				return -1;
			}
		}
		
		String[] src = (String[]) this.values;
		
		if (src[src.length - 1] == null) {
			
			return src.length - 1;
		}
		
		return -1;
	}
	
	/**
	 * Returns a shifted clone, so the stored array is left as it is; shifting right by one
	 * overwrites the last slot (the marker) and puts the marker at 0. With no marker, values
	 * itself is returned.
	 */
	private Object withSentinel() {
		
		if (this.sentinelIndex() < 0) return this.values;
		
		if (this.values instanceof long[]) {
			
			long[] src = ((long[]) this.values).clone();
			
			System.arraycopy(src, 0, src, 1, src.length - 1);
			
			src[0] = Long.MIN_VALUE;
			
			return src;
		}
		
		if (this.values instanceof double[]) {
			
			double[] src = ((double[]) this.values).clone();
			
			System.arraycopy(src, 0, src, 1, src.length - 1);
			
			src[0] = -Double.MAX_VALUE;
			
			return src;
		}
		
		String[] src = ((String[]) this.values).clone();
		
		System.arraycopy(src, 0, src, 1, src.length - 1);
		
		src[0] = null;
		
		return src;
	}
	
	/**
	 * Returns the internal array itself, with the marker in its last slot, so changes made by a
	 * caller change this set.
	 */
	public Object getValues() {
		
		return this.values;
	}
}
