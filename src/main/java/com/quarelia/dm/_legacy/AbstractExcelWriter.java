package com.quarelia.dm._legacy;

import com.jacob.com.Dispatch;
import com.jacob.com.SafeArray;
import com.jacob.com.Variant;
import com.quarelia.DataTable2;
import com.quarelia.FontAwareRadioButton;

import java.awt.GridBagConstraints;
import java.text.NumberFormat;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

/**
 * Base of the exporters that write a table into an Excel worksheet through COM ({@link AbstractExcelExporter}):
 * cell addresses within the sheet limits, single cells and column ranges written through {@link ExcelAutomation},
 * and the choice of the set of rows to export.
 */
abstract class AbstractExcelWriter {

	/** The address of the cell at the given column and row (1-based), or null where it lies outside the sheet limits. */
	protected CellRef getCellRef(int column, int row) {
		if (column > ExcelLimits.current.maxColumns(false) || row > ExcelLimits.current.maxRows(false)) {
			return null;
		}
		return new CellRef(column, row);
	}

	/** Writes one value into a cell; {@code description} names what is written in the message of a failure. */
	protected void writeCell(Dispatch sheet, CellRef cell, String value, String description, Class valueClass) {
		ExcelAutomation.putValue(sheet, cell, value, description, valueClass, null, null);
	}

	/** The texts of {@code count} cells of a column of the table, from {@code firstRow}, as a one-column array. */
	protected SafeArray toSafeArray(DataTable2 table, int column, int firstRow, int count) {
		SafeArray array = new SafeArray(Variant.VariantVariant, count, 1);
		Variant cell = new Variant();
		for (int j = 0; j < count; j++) {
			String value = table.getCellText(column, firstRow + j, false);
			cell.putString(value == null ? ExcelAutomation.EMPTY_TEXT : value);
			array.setVariant(j, 0, cell);
		}
		return array;
	}

	/** Writes an array of values into a range of cells, as values of the given class. */
	protected void writeRange(Dispatch sheet, CellRange range, SafeArray values, String description, Class valueClass) {
		ExcelAutomation.putArray(sheet, range, values, description, valueClass, null, null);
	}

	/** Writes an array of texts (such as formulas) into a range of cells. */
	protected void writeTextRange(Dispatch sheet, CellRange range, SafeArray texts, String description, Class valueClass) {
		ExcelAutomation.putArray(sheet, range, texts, description, valueClass, null, null);
	}

	/**
	 * Adds the choice of one set of rows to export: a radio button in {@code group} showing the number of rows of
	 * the set, mapped in {@code choices} to the set's code.
	 */
	protected void addRowSetOption(int setCode, int rowCount, JPanel panel, ButtonGroup group, HashMap choices, boolean selected, GridBagConstraints c) {
		FontAwareRadioButton button = new FontAwareRadioButton(NumberFormat.getIntegerInstance().format(rowCount), selected);
		button.setOpaque(false);
		group.add(button);
		choices.put(button, Integer.valueOf(setCode));
		panel.add(button, c);
	}
}
