/*
 * Orders wrapped text views by their line width in one fixed column, smallest first, by overriding
 * the compareItems hook of SortedOrder.
 */
package com.quarelia.standardviews;

/**
 * Sorts the items into width order for the given column.
 */
public final class ColumnComparator extends SortedOrder {
	
	public ColumnComparator(final TableLayout host, final WrappedTextView[] view, final int column) {
		super(host, view);
		this.host = host;
		this.column = column;
	}
	
	@Override
	public int compareItems(final WrappedTextView i, 
												 final WrappedTextView j) {
		
		final float iWidth = i.getLineWidth( column );
		final float jWidth = j.getLineWidth( column );
		
		// A three-way test is used instead of subtracting floats and casting; equal widths give 0,
		// and so does a NaN width, since both tests are then false.
		return iWidth < jWidth ? -1 : iWidth > jWidth ? 1 : 0;
	}
	
	private int column;

	final TableLayout host;

}
