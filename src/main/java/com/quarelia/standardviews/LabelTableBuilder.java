/*
 * Builds a copy of the overlay data set with two extra columns giving where each row's label
 * stands. build first indexes the current table's anchor column by value, then copies every
 * overlay column value by value and fills the two new columns from the joined current row or,
 * failing a join, from the overlay row's own coordinates. getResult is null until build has run;
 * the getters report the overlay coordinate field names and the generated label column names.
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable;
import com.quarelia.DataTable2;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the table the labels of a point overlay are drawn from: the rows of the overlay data set, each with the
 * position of the current table's row it is joined to (its label field's value found in the current table's anchor
 * field). The label stands there, tied to the overlay point; a row joined to none has its label at its point.
 */
public class LabelTableBuilder {
	private final DataTable2 current;
	private final DataTable2 dataset;
	private final String currentXField;
	private final String currentYField;
	private final String labelField;
	private final String xField;
	private final String yField;
	private final String anchorField;
	private DataTable2 result;
	private String labelXColumn;
	private String labelYColumn;

	public LabelTableBuilder(DataTable2 current, DataTable2 dataset, String currentXField, String currentYField,
			String labelField, String xField, String yField, String anchorField) {
		this.current = current;
		this.dataset = dataset;
		this.currentXField = currentXField;
		this.currentYField = currentYField;
		this.labelField = labelField;
		this.xField = xField;
		this.yField = yField;
		this.anchorField = anchorField;
	}

	public void build() {
		int anchorColumn = current.getColumnIndex(anchorField);
		int labelColumn = dataset.getColumnIndex(labelField);
		int currentX = current.getColumnIndex(currentXField);
		int currentY = current.getColumnIndex(currentYField);
		int overlayX = dataset.getColumnIndex(xField);
		int overlayY = dataset.getColumnIndex(yField);
		Map<Object, Integer> anchors = new HashMap<>();
		if (anchorColumn >= 0) {
			for (int row = 0; row < current.getRowCount(); row++) {
				Object key = current.getValue(anchorColumn, row);
				// Only the first row with a given anchor value is kept, so rows sharing an anchor
				// value all join to the earliest one.
				if (!anchors.containsKey(key)) {
					anchors.put(key, row);
				}
			}
		}
		int rowCount = dataset.getRowCount();
		int columnCount = dataset.getColumnCount();
		// Two slots past the copied columns hold the label x and y columns.
		String[] names = new String[columnCount + 2];
		Class<?>[] types = new Class<?>[columnCount + 2];
		Object[] columns = new Object[columnCount + 2];
		for (int c = 0; c < columnCount; c++) {
			names[c] = dataset.getColumnName(c);
			types[c] = dataset.getColumnType(c);
			Object[] values = new Object[rowCount];
			for (int row = 0; row < rowCount; row++) {
				values[row] = dataset.getValue(c, row);
			}
			columns[c] = values;
		}
		// The new name joins both field names with a space, e.g. "lon" and "x" give "lon x".
		labelXColumn = xField + " " + currentXField;
		labelYColumn = yField + " " + currentYField;
		names[columnCount] = labelXColumn;
		names[columnCount + 1] = labelYColumn;
		// The types follow the overlay coordinate columns even when the values come from the
		// current table; a missing overlay column gives Object.
		types[columnCount] = overlayX >= 0 ? dataset.getColumnType(overlayX) : Object.class;
		types[columnCount + 1] = overlayY >= 0 ? dataset.getColumnType(overlayY) : Object.class;
		Object[] labelX = new Object[rowCount];
		Object[] labelY = new Object[rowCount];
		for (int row = 0; row < rowCount; row++) {
			Integer anchor = labelColumn >= 0 ? anchors.get(dataset.getValue(labelColumn, row)) : null;
			// A join needs a matching anchor and both current coordinate columns; e.g. a label
			// value absent from the anchors leaves the row at its own overlay coordinates, or null
			// where the overlay lacks that column.
			boolean joined = anchor != null && currentX >= 0 && currentY >= 0;
			labelX[row] = joined ? current.getValue(currentX, anchor) : overlayX >= 0 ? dataset.getValue(overlayX, row) : null;
			labelY[row] = joined ? current.getValue(currentY, anchor) : overlayY >= 0 ? dataset.getValue(overlayY, row) : null;
		}
		columns[columnCount] = labelX;
		columns[columnCount + 1] = labelY;
		result = new DataTable(names, types, columns, rowCount, dataset.getDefaultValue(), dataset.getLocaleSettings());
	}

	public DataTable2 getResult() {
		return result;
	}

	/**
	 * Answers the overlay field name as passed to the constructor, not a resolved column index.
	 */
	public String getXColumn() {
		return xField;
	}

	public String getYColumn() {
		return yField;
	}

	public String getLabelXColumn() {
		return labelXColumn;
	}

	public String getLabelYColumn() {
		return labelYColumn;
	}
}
