/*
 * Holds a table as a list of inner value lists, one per field going by the constructor's size
 * check, along with the field metadata and the columns TableUtils.toColumns builds from it.
 * Callers read counts and cells, get a transposed form through getData or toRowSet, and narrow the
 * table with selectColumns, which returns a new instance.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.TableUtils;

import com.google.common.collect.ImmutableList;
import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.AppException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProjectedTable {
	protected final ImmutableList<FormattedColumn> columns;
	protected final ImmutableList<FieldMeta> fieldMetas;
	/**
	 * One inner list per field. rowCount takes the size of the first inner list and gives 0 when
	 * there are none.
	 */
	private final List<? extends List> data;
	private static final boolean assertionsOff;
	static {
		assertionsOff = !ProjectedTable.class.desiredAssertionStatus();
	}

	public ProjectedTable(final List<FieldMeta> fieldMetas, final List<? extends List> data) {
		assert assertionsOff || data.size() == fieldMetas.size();
		this.columns = TableUtils.toColumns(fieldMetas);
		this.fieldMetas = ImmutableList.copyOf(fieldMetas);
		this.data = data;
	}

	public DataTable toRowSet() {
		return new DataTable(fieldMetas, getData());
	}
	
	public List<FormattedColumn> getColumns() {
		return columns;
	}


	public int rowCount() {
		return data.isEmpty() ? 0 : data.get(0).size();
	}


	public int getFieldCount() {
		return fieldMetas.size();
	}

	
	/**
	 * Takes element i from each inner list in order. When DataTable.isEnabled() is false the loop
	 * stops after the first list, so the result holds at most one value.
	 */
	public List getColumnValues(int i) {
		List col = new ArrayList();
		final boolean enabled = DataTable.isEnabled();
		for (List row : data) {
			col.add(row.get(i));
			if (!enabled)
				break;
		}
		return col;
	}


	protected List<? extends List> transposed() {
		return TableUtils.transpose(data);
	}
	
	public List<? extends List> getData() {
		return transposed();
	}

	
	public List<? extends List> getRawData() {
		return data;
	}

	public Object getCell(final int rowIndex, final int column0Index) {
		return data.get(rowIndex).get(column0Index);
	}

	
	/**
	 * An AppException from TableUtils.selectColumns is rethrown unchecked as
	 * IllegalArgumentException. Each selected column's columnIndex picks one inner list of data,
	 * and the new table keeps the full fieldMetas list.
	 */
	public ProjectedTable selectColumns(final Collection<String> includeColumns, DataType2... classes) {
		final boolean enabled = DataTable.isEnabled();
		final List<FormattedColumn> selectedColumns;
		try {
			selectedColumns = TableUtils.selectColumns(columns, includeColumns, classes);
		} catch (AppException e) {
			throw new IllegalArgumentException(e);
		}
		final List<List> into = new ArrayList<List>();
		for ( final FormattedColumn c : selectedColumns ) {
			into.add(data.get(c.columnIndex));
			if (!enabled)
				break;
		}
		return new ProjectedTable(fieldMetas, into);
	}
}
