package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A sample of the records of a block's output, held a column at a time: one list of values for
 * each field of the output, all of the same length.
 */
@TypeInfo(group = "DataManagerApi", value = "PreviewData")
public class PreviewData extends ReflectiveBean {

	/** The values of each field, a list a field. */
	public ArrayList<List<Object>> records;

	/** Records read from an older form that held a list a record; turned into columns once the number of fields is known. */
	public List<List<Object>> __records_old;

	/** Records in their serialized form, when they are kept as read. */
	public String __records_ser;

	public PreviewData() {
		this.records = new ArrayList<>();
	}

	public PreviewData(final PreviewData copyFrom, final ArgumentHolder marker) {
		this.records = new ArrayList<>(copyFrom.records.size());
		for (final List<Object> column : copyFrom.records) {
			this.records.add(new ArrayList<>(column));
		}
		this.__records_old = copyFrom.__records_old == null ? null : new ArrayList<>(copyFrom.__records_old);
		this.__records_ser = copyFrom.__records_ser;
	}

	/**
	 * The preview of the given records (a list of values a record, as a table's records are held) for an output of
	 * {@code fieldCount} fields, held a column at a time (as {@link #fillColumns}).
	 */
	@SuppressWarnings("unchecked")
	public static PreviewData create(final List<? extends List<Object>> records, final int fieldCount) {
		final PreviewData data = new PreviewData();
		data.fillColumns((List<List<Object>>) records, fieldCount);
		return data;
	}

	/** The values of each record, a list a record (as {@link #getRows()}): a table's records, as TableSpec reads them. */
	public List<List<Object>> getRecords() {
		return getRows();
	}

	public int rowCount() {
		return records.isEmpty() ? 0 : records.get(0).size();
	}

	/** The values of each record, a list a record. */
	public List<List<Object>> getRows() {
		final int rowCount = rowCount();
		final List<List<Object>> rows = new ArrayList<>(rowCount);
		for (int row = 0; row < rowCount; row++) {
			final List<Object> values = new ArrayList<>(records.size());
			for (final List<Object> column : records) {
				values.add(column.get(row));
			}
			rows.add(values);
		}
		return rows;
	}

	/** Sets the columns from records held a list a record, each with {@code fieldCount} values. */
	public void fillColumns(final List<List<Object>> rows, final int fieldCount) {
		final ArrayList<List<Object>> columns = new ArrayList<>(fieldCount);
		for (int field = 0; field < fieldCount; field++) {
			final List<Object> column = new ArrayList<>(rows.size());
			for (final List<Object> row : rows) {
				column.add(row.get(field));
			}
			columns.add(column);
		}
		this.records = columns;
	}
}
