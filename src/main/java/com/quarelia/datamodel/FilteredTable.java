/*
 * A column selection that also tracks which rows pass a ColumnMatcher2 test over chosen columns,
 * kept as a BitMask of selected rows. Constructors narrow the base table through ColumnSelection,
 * optionally replace the column names with those of the requested data types, then let the matcher
 * set the selection from the column data. The count accessors derive their answers from that mask.
 * withValues spreads one value per selected row back over every row of a new one-column table.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class FilteredTable extends ColumnSelection {
	/**
	 * One bit per row; a set bit means the row passed the matcher.
	 */
	protected final BitMask selection;
	protected final ColumnConfig config;
	/**
	 * Set only by the constructor taking a Range; every other constructor leaves it null.
	 */
	private Range responseMatrix;
	protected final List<String> columnNames;
	/**
	 * Two pieces of the withValues length-mismatch message, placed around the two counts.
	 */
	private static final String[] strings;

	// decodes the packed string table
	static {
		// Works like the other packed tables: each char is XOR-ed with 115 ^ a seven-step mask,
		// and the char after each chunk holds the next chunk's length, until the packed string is
		// used up.
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = ',';
		int pos = -1;
		if (packed.length() > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 7) {
				case 0: mask = 127; break;
				case 1: mask = 81; break;
				case 2: mask = 121; break;
				case 3: mask = 82; break;
				case 4: mask = 24; break;
				case 5: mask = 113; break;
				default: mask = 5; break;
				}
				chars[i] = (char) (chars[i] ^ (115 ^ mask));
			}
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= packedLength) break;
			chunkLength = packed.charAt(pos);
		}
		strings = decoded;
	}

	public FilteredTable(DataTable basetable, ColumnConfig config) throws Exception {
		this(basetable, (List<String>)null, (List<String>)null, config, (DataType2[])null);
	}
	public FilteredTable(DataTable basetable, List<String> columnNames, List<String> filter, ColumnConfig config, DataType2... dataTypes) throws Exception {
		this(new ColumnSelection(basetable, filter, dataTypes), columnNames, config, dataTypes);
	}
	public FilteredTable(DataTable basetable, List<String> columnNames, ColumnConfig config, DataType2... dataTypes) throws Exception {
		this(new ColumnSelection(basetable, null, (DataType2[])null), columnNames, config, dataTypes);
	}
	/** The table with all records that hold usable values, carrying the response matrix of the model input it came from. */
	public FilteredTable(DataTable basetable, Range responseMatrix) throws Exception {
		this(basetable, ColumnConfig.NULLS_AND_NANS_AND_INFINITIES);
		this.responseMatrix = responseMatrix;
	}
	public FilteredTable(DataTable basetable, BitSet filter, ColumnConfig config) throws Exception {
		this(new ColumnSelection(basetable, null, (DataType2[])null), (List<String>)null, config);
	}
	public FilteredTable(FilteredTable original) throws Exception {
		this(original, original.getColumnNames(), original.getConfig(), original.getSelection());
	}
	public FilteredTable(ColumnSelection basetable, List<String> columnNames, ColumnConfig config, DataType2... dataTypes) {
		this(basetable, columnNames, config, new BitMask(basetable.getColumnCount()));
	}
	public FilteredTable(ColumnSelection basetable, List<String> columnNames, ColumnConfig config, BitMask origSelection, DataType2... dataTypes) throws Exception {
		super(basetable);
		if (dataTypes != null) {
			// When data types are given, the names are replaced by those of the columns selectRows
			// returns for them, so the matcher only sees columns of these types.
			List<FormattedColumn> filterColumns = basetable.selectRows(columnNames, dataTypes);
			columnNames = filterColumns.stream().map(FormattedColumn::getName).collect(Collectors.toList());
		}
		ColumnMatcher2 m = new ColumnMatcher2(basetable.getColumns(), columnNames, config);
		// The matcher starts from origSelection and returns the mask of matching rows, which
		// becomes this table's selection.
		selection = m.matchRowsInto(basetable.getColumnData(), origSelection);
		this.config = config;
		this.columnNames = columnNames;
	}
	public FilteredTable(ColumnSelection basetable, List<String> columnNames, ColumnConfig config, BitMask origSelection) {
		super(basetable);
		ColumnMatcher2 m = new ColumnMatcher2(basetable.getColumns(), columnNames, config);
		selection = m.matchRowsInto(basetable.getColumnData(), origSelection);
		this.config = config;
		this.columnNames = columnNames;
	}
	public List<String> getColumnNames() {
		return columnNames;
	}
	public boolean isSelected(int rowNum) {
		return selection.get(rowNum);
	}
	public boolean isFiltered() {
		// True when at least one row is excluded, i.e. the count of set bits differs from the row
		// count.
		return selection.cardinality() != getRowCount();
	}
	public int getExcludedCount() {
		return super.getRowCount() - selection.cardinality();
	}
	public int getSelectedCount() {
		return selection.cardinality();
	}
	public int[] getSelectedIndices() {
		// withValues walks these indices in step with the rows, so it expects them in ascending
		// order.
		return selection.stream().toArray();
	}
	/** The response matrix this table carries, or null. */
	public Range getResponseMatrix() {
		return responseMatrix;
	}
	public BitMask getSelection() {
		return selection;
	}
	public ColumnConfig getConfig() {
		return config;
	}
	
	public FilteredTable withValues(FieldMeta meta, Double[] values) throws Exception {
		// values must hold one entry per selected row, in selected-row order; any other length
		// throws IllegalArgumentException quoting both counts.
		if (getSelectedCount() != values.length) throw new IllegalArgumentException(strings[1]+getSelectedCount()+strings[0]+values.length);
		int[] si = getSelectedIndices();
		List<List<Object>> warr = new ArrayList<>(getRowCount());
		// i walks every row and j the selected ones; e.g. with 4 rows, selected indices {1,3} and
		// values {a,b}, the rows become null, a, null, b.
		for (int i=0, j=0; i<getRowCount(); i++) {
			// if this record not selected, make a null
			if (!(j<si.length && i==si[j]))  {
				warr.add(Collections.singletonList(null));
				continue;
			}
			warr.add(Collections.singletonList(values[j]));
			j++;
		}

		// write data
		DataTable newTable = new DataTable(Collections.singletonList(meta), warr);
		// The result is a new FilteredTable over the one-column table, matched with this table's
		// config.
		return new FilteredTable(newTable, config);
	}

	@Override
	public boolean equals(Object obj) {
		// The cast below relies on super.equals having returned false for objects of any other
		// type.
		if (!super.equals(obj)) return false;
		FilteredTable other = (FilteredTable) obj;
		if (!ValueUtils.equalObjects(selection, other.selection)) return false;
		if (!ValueUtils.equalObjects(config, other.config)) return false;
		if (!ValueUtils.equalObjects(columnNames, other.columnNames)) return false;
		return true;
	}
}
