package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.FieldMeta;

/** Joins of data tables of the same records. */
final class TableUtil {

	private TableUtil() {
	}

	/** The fields of the first table followed by those of the second, record by record; both hold the same records. */
	static DataTable mergeTables(DataTable first, DataTable second) {
		List<FieldMeta> fields = new ArrayList<>(first.getColumns());
		fields.addAll(second.getColumns());
		List<List<Object>> records = new ArrayList<>(first.getColumnCount());
		for (int i = 0; i < first.getColumnCount(); i++) {
			List<Object> record = new ArrayList<Object>(first.getRecords().get(i));
			record.addAll(second.getRecords().get(i));
			records.add(record);
		}
		return new DataTable(fields, records);
	}
}
