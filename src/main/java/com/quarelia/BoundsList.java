/*
 * Turns the timestamps of a DateRangeSeries into catalog entries, one for each gap between
 * consecutive timestamps. When the column's range spec is open-ended, one more entry at the end
 * stands for the current period; it has a null value and is backed by a RowSetSelection. The
 * value, node and display lookups and their reverse lookups all use the same indexes, so n
 * timestamps give n-1 entries, or n when open.
 */
package com.quarelia;

import com.quarelia.util.DateRangeSeries;
import com.quarelia.util.ResourceStrings;

public class BoundsList extends NodeCatalog {
	private final boolean open;
	private final long[] bounds;
	private static final String errorMessage;

	static {
		char[] chars = "".toCharArray();
		int k = 0;
		if (chars.length > 0) do {
			int mask;
			switch (k % 7) {
				case 0:
					mask = 2;
					break;
				case 1:
					mask = 94;
					break;
				case 2:
					mask = 45;
					break;
				case 3:
					mask = 96;
					break;
				case 4:
					mask = 45;
					break;
				case 5:
					mask = 127;
					break;
				default:
					mask = 98;
					break;
			}
			chars[k] = (char) (chars[k] ^ (101 ^ mask));
			k++;
		} while (k < chars.length);
		errorMessage = new String(chars).intern();
	}
	
	public BoundsList(DataTable2 context, int colIndex, DateRangeSeries data) {
		super(context, colIndex);
		RangeSpec range = context.getRangeSpec(colIndex);
		// Construction fails with IllegalStateException when the column's range spec is invalid.
		if (!range.isValid()) throw new IllegalStateException(errorMessage);
		open = range.isOpenEnded();
		// The array is kept as given, not copied, so later changes to data.timestamps show through
		// here.
		bounds = data.timestamps;
	}
	
	@Override
	public int size() {
		String[] strings = MenuController.getStringTable();
		// Example: timestamps {0,10,20} give 2 intervals, or 3 when open-ended.
		int result = bounds.length-1;
		if (open) result++;
		return result;
	}

	@Override
	public String getDisplayName(int i, boolean longForm) {
		if (open && i==size()-1) {
			return ResourceStrings.getCurrentText();
		} else {
			return ((KeyedNode)getNode(i)).formatDefault(owner.getFormatter(), owner, false, longForm);
		}
	}
	
	@Override
	public Object getValue(int i) {
		if (open && i==size()-1) {
			return null;
		} else {
			// Values are half-open pairs {start, next start}, while getNode builds an inclusive
			// Range ending one before the next start, so {10,20} becomes Range 10..19.
			return new long[] { bounds[i], bounds[i+1] };
		}
	}

	@Override
	public int indexOfValue(Object o) {
		String[] strings = MenuController.getStringTable();
		if (o==null) {
			if (open) return size()-1;
			else return -1;
		}
		if (!(o instanceof long[])) return -1;
		long[] a = (long[])o;
		if (a.length!=2) return -1;
		// Linear scan where the first matching interval wins; the open trailing entry is found
		// only through a null value.
		for (int i=0; i<bounds.length-1; i++) {
			if (bounds[i]==a[0] && bounds[i+1]==a[1]) return i;
		}
		return -1;
	}
	
	@Override
	public AbstractCachedBitSet getNode(int i) {
		String[] strings = MenuController.getStringTable();
		if (open && i==size()-1) {
			return new RowSetSelection(owner, kind);
		} else {
			return new Range(owner, kind, bounds[i], bounds[i+1]-1L);
		}
	}

	@Override
	public int indexOfNode(AbstractCachedBitSet o) {
		if (o instanceof RowSetSelection) {
			if (open) return size()-1;
			else return -1;
		}
		if (o instanceof Range) {
			Range range = (Range)o;
			// Adds 1 back to the inclusive end so the pair takes the half-open form that getValue
			// returns.
			return indexOfValue(new long[] { range.getStart(), range.getEnd()+1L });
		}
		return -1;
	}
}
