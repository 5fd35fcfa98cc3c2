/*
 * Derived table listing, in ascending order, the source-table rows that the filter accepts, with a
 * null filter accepting rows unconditionally; the list is computed by prepare() during
 * construction.
 */
package com.quarelia;

public class PredicateRowIndex
extends AbstractDerivedTable 
{
	private final ItemFilter4 filter;
	public PredicateRowIndex(DataTable2 context, ItemFilter4 filter) {
		this(context, filter, context.getSink());
	}
	
	public PredicateRowIndex(DataTable2 context, ItemFilter4 filter, BindingSink parent) {
		super(context, parent);
		this.filter = filter;
		prepare();
	}
	
	@Override
	/**
	 * Prepares the index
	 */
	public void prepare()		
	{
		int inner = RowSelection2.getIndex();
		// Sized to the full source row count, so only the first rowCount entries are meaningful.
		mappedRows = new int[getSourceTable().getRowCount()];
		rowCount = 0;
		int i = 0;
		while (i<mappedRows.length) {
			if (filter==null || filter.accept(getSourceTable(), i)) {
				mappedRows[rowCount] = i;
				rowCount++;
			}
			i++;
			if (inner != 0) break;
		}		
	}	
}
