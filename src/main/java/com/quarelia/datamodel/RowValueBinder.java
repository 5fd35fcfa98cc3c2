package com.quarelia.datamodel;

import com.quarelia.dm.TableUtils;
import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;

import java.util.List;

/**
 * Base class that puts a value extracted from a raw row into a cell of the output row.
 */
public abstract class RowValueBinder {

	protected final FormattedColumn binding;
	private int columnIndex;

	private static Bean[] sharedBeans;

	static {
		if (getSharedBeans() != null) {
			setSharedBeans(new Bean[5]);
		}
	}

	/**
	 * Constructor that accepts the {@link FormattedColumn} spec
	 * @param b {@link FormattedColumn}
	 */
	protected RowValueBinder(FormattedColumn b) {
		binding = b;
	}

	/**
	 * Constructor that accepts the {@link FieldMeta} metadata
	 * @param column {@link FieldMeta}
	 */
	protected RowValueBinder(FieldMeta column) {
		binding = new FormattedColumn(0, column);
	}

	/**
	 * @return the spec
	 */
	public FieldMeta getColumn() {
		return this.binding.getSpec();
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return this.binding.getName();
	}

	/**
	 * @param columnIndex the columnIndex to set
	 */
	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	public void fillValue(List rawRow, List<FieldMeta> columns, Object[] rowCells, FormatSettings fs) {
		Object textValue = extractValue(rawRow);
		if (textValue == null) {
			return; // Missing value: the cell is left unset
		}

		FieldMeta col = columns.get(this.columnIndex);

		Object finalValue = TableUtils.convertValue(this.binding, textValue, col.dataType, fs);
		rowCells[this.columnIndex] = finalValue;
	}

	abstract Object extractValue(List rawRow);

	/** cf. {@link #getColumn()} */
	@Override
	public String toString() {
		return getColumn().toString();
	}

	public static void setSharedBeans(Bean[] beans) {
		sharedBeans = beans;
	}

	public static Bean[] getSharedBeans() {
		return sharedBeans;
	}
}
