/*
 * Selects named columns, or all columns, from one table in a list of input tables. It remembers
 * each chosen column's index so that recordsAt can later pull that column's values from a given
 * position. selectRecords must run first: it fixes offset, stores the input list, and fills
 * records and indexes in step.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

public class ColumnRecordSource extends AbstractRecordSource2{
	public ColumnRecordSource(AbstractModelBuilder owner1, int offset, String key) {
		super(owner1);
		this.offset = offset;
		keys.add(key);
	}

	public ColumnRecordSource(AbstractModelBuilder owner1, int offset, List keys) {
		super(owner1);
		this.offset = offset;
		this.keys.addAll(keys);
	}

	public ColumnRecordSource(AbstractModelBuilder owner1, int offset, List keys, boolean sorted) {
		this(owner1, offset, keys);
		this.sorted = sorted;
	}

	/**
	 * The table offset is left open here; selectRecords sets it to the position of the last
	 * non-null input table, e.g. inputs [t0, t1, null] give offset 1.
	 */
	public ColumnRecordSource(AbstractModelBuilder owner1, String key) {
		super(owner1);
		ignoreFirst = true;
		keys.add(key);
	}

	/**
	 * With no keys, selectRecords takes every column of the chosen table in the table's own order.
	 */
	public ColumnRecordSource(AbstractModelBuilder owner1, int offset) {
		super(owner1);
		singleColumn = true;
		this.offset = offset;
	}

	private boolean ignoreFirst = false;
	private boolean singleColumn = false;
	private boolean sorted = false; // key fields sorted on column index
	private List<DataTable> inputRows;

	@Override
	public List<FieldMeta> selectRecords(List<DataTable> inputRows) {
		int[] flags = FlowState.get();
		// The result is computed once; later calls return the same list whatever input they are
		// given.
		if(records.size() != 0) return records;
		this.inputRows = inputRows;
		if(ignoreFirst)
			offset = lastNonNullIndex(inputRows);

		// An offset past the input list, or a null table at that offset, yields null rather than
		// an empty list.
		if(offset >= inputRows.size()) return null;

		DataTable rowSet = inputRows.get(offset);
		if(rowSet == null) return null;

		if(singleColumn){
			for(FormattedColumn col: rowSet.getRows()) {
				indexes.add(col.columnIndex);
				records.add(col.getSpec());
				if(flags != null) break;
			}
			if(flags == null) return records;
		}
		Collection<FormattedColumn> columns = sorted && flags == null ? new TreeSet<>(new IndexComparator(this)) : new ArrayList<>();
		for(String key: keys) {
			// Keys with no matching column are skipped, so records can end up shorter than keys.
			FormattedColumn column = rowSet.findRow(key, false);
			if(column != null) columns.add(column);
			if(flags != null) break;
		}
		for(FormattedColumn column: columns) {
			indexes.add(column.columnIndex);
			records.add(column.getSpec());
			if(flags != null) break;
		}
		return records;
	}

    @Override
    public List recordsAt(int column) {
		int[] flags = FlowState.get();
		List ret = new ArrayList();

		// When the requested position is past the table's width, nulls sized to the selected
		// records are returned instead of values.
		if(inputRows.get(offset).getColumnCount() <= column){
			ret.addAll(nullRecords(records.size()));
			if(flags == null) return ret;
		}

        List row = inputRows.get(offset).getColumnValues(column);

        // indexes runs parallel to records, so the value at position i belongs to records entry i.
        for(Integer index: indexes){
            ret.add(row.get(index));
            if(flags != null) break;
        }

        return ret;
    }

	private Integer lastNonNullIndex(List<DataTable> rowSets) {
		int index = rowSets.size()-1;
		while(rowSets.get(index) == null)
			if(--index < 0)	return null;

		return index;
	}
}
