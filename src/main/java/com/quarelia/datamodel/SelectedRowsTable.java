/*
 * Maps compact column positions 0..n-1 onto the underlying columns whose bits are set in the
 * selection mask, so callers see only the selected columns, with no gaps. Each constructor takes
 * selectedRows from the mask after the superclass has set up selection, and every per-column read
 * translates its index through it. Because the projection is already applied, the table reports
 * every column as selected, nothing as filtered or excluded, and dense indices.
 */
package com.quarelia.datamodel;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import com.quarelia.bean.restapi.DataType2;

/**
 * Provides a DataTable containing selected columns and rows projected as a rectangular block.
 */
public class SelectedRowsTable extends FilteredTable {

	/**
	 * Holds the set-bit positions in the order the mask streams them. If the mask streams 1, 4 and
	 * 7, this is [1, 4, 7], and compact column 2 reads underlying column 7.
	 */
	protected int[] selectedRows;

	public SelectedRowsTable(DataTable source, ColumnConfig cc) {
		super(new ColumnSelection(source), null, cc, (DataType2[]) null);
		selectedRows = toIntArray(selection);
	}

	public SelectedRowsTable(DataTable source, List<String> ids, List<String> selectedNonNullUniformTypes, ColumnConfig cc, DataType2... expectedTypes) throws Exception {
		super(new ColumnSelection(source,selectedNonNullUniformTypes,expectedTypes), ids, cc,expectedTypes);
		selectedRows = toIntArray(selection);
	}

	public SelectedRowsTable(DataTable source, List<String> ids, ColumnConfig cc, DataType2... expectedTypes) throws Exception {
		super(new ColumnSelection(source,null,(DataType2[]) null), ids, cc,expectedTypes);
		selectedRows = toIntArray(selection);
	}

	public SelectedRowsTable(ColumnSelection cs, List<String> fieldIDs, ColumnConfig cc, DataType2... expectedTypes) throws Exception {
		super(cs, fieldIDs, cc, expectedTypes);
		selectedRows = toIntArray(selection);
	}

	public SelectedRowsTable(FilteredTable ft) throws Exception {
		super(ft);
		selectedRows = toIntArray(selection);
	}

	public SelectedRowsTable(SelectedRowsTable srt) throws Exception {
		super(srt);
		// The copy shares the same array instance instead of rebuilding it from the mask.
		selectedRows = srt.selectedRows;
	}

	private int[] toIntArray(BitMask mask) {
		return mask.stream().toArray();
	}

	@Override
	public int getColumnCount() {
		return selection.cardinality();
	}

	@Override
	public List<? extends List> getRecords() {
		// Unlike getColumnValues, this passes the underlying bit positions straight to the
		// superclass's getColumnValues, so no translation through selectedRows is needed.
		return selection.stream().boxed().map(i -> super.getColumnValues(i)).collect(Collectors.toList());
	}

	@Override
	public List getColumnValues(int c) {
		// c must be below getColumnCount; a larger index throws ArrayIndexOutOfBoundsException.
		return super.getColumnValues(selectedRows[c]);
	}

	@Override
	public Object getCell(int r, int c) {
		return super.getCell(r, selectedRows[c]);
	}

	@Override
	public boolean isSelected(int c) {
		return true;
	}

	@Override
	public boolean isFiltered() {
		return false;
	}

	@Override
	public int getExcludedCount() {
		return 0;
	}

	@Override
	public int[] getSelectedIndices() {
		return IntStream.range(0, getColumnCount()).toArray();
	}

	@Override
	public boolean equals(Object obj) {
		if (!super.equals(obj))
			return false;
		SelectedRowsTable tbl = (SelectedRowsTable) obj;
		// Two tables are equal only if the superclass check passes and both project the same
		// underlying columns in the same order.
		return Arrays.equals(selectedRows, tbl.selectedRows);
	}
}
