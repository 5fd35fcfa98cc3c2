package com.quarelia.standardviews;

import com.quarelia.DataTable;
import com.quarelia.DataTable2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Makes the table an overlay layer is drawn from: the rows of the overlay data set, where its fields hold for it
 * against the current table; where the fields filter on the join, only the rows whose join value the current table
 * holds too.
 */
public class OverlayTableBuilder {
	private final DataTable2 current;
	private final DataTable2 dataset;
	private final GeoFieldsView fields;
	private DataTable2 result;

	public OverlayTableBuilder(DataTable2 current, DataTable2 dataset, GeoFieldsView fields) {
		this.current = current;
		this.dataset = dataset;
		this.fields = fields;
	}

	public void build() {
		int overlayColumn = dataset.getColumnIndex(fields.getLinkedOverlayColumn());
		int currentColumn = current.getColumnIndex(fields.getLinkedCurrentColumn());
		if (!fields.isTimeSeries() || overlayColumn < 0 || currentColumn < 0) {
			result = dataset;
			return;
		}
		Set<Object> joined = new HashSet<>();
		for (int row = 0; row < current.getRowCount(); row++) {
			joined.add(current.getValue(currentColumn, row));
		}
		List<Integer> rows = new ArrayList<>();
		for (int row = 0; row < dataset.getRowCount(); row++) {
			if (joined.contains(dataset.getValue(overlayColumn, row))) {
				rows.add(row);
			}
		}
		int columnCount = dataset.getColumnCount();
		String[] names = new String[columnCount];
		Class<?>[] types = new Class<?>[columnCount];
		Object[] columns = new Object[columnCount];
		for (int c = 0; c < columnCount; c++) {
			names[c] = dataset.getColumnName(c);
			types[c] = dataset.getColumnType(c);
			Object[] values = new Object[rows.size()];
			for (int i = 0; i < values.length; i++) {
				values[i] = dataset.getValue(c, rows.get(i));
			}
			columns[c] = values;
		}
		result = new DataTable(names, types, columns, rows.size(), dataset.getDefaultValue(), dataset.getLocaleSettings());
	}

	public DataTable2 getResult() {
		return result;
	}
}
