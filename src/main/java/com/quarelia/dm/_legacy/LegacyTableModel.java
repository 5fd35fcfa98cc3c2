package com.quarelia.dm._legacy;

/**
 * The preview grid of a block's data as the legacy cell renderers draw it (TextCellRenderer): the block's data
 * preview ({@link DataTableModel}: a row number column, then the preview's columns; cells not loaded yet show
 * the text it shows while they load), with the block's controller as its loader.
 */
class LegacyTableModel extends GridModel {

	/** The mode of the renderers; none unless set. */
	private static String mode;

	private final DataTableModel rows;

	LegacyTableModel(ConnectorNode owner) {
		super(owner.getController(), new DataTableModel(owner));
		this.rows = summary;
	}

	public static String getMode() {
		return mode;
	}

	public static void setMode(String mode) {
		LegacyTableModel.mode = mode;
	}

	/** Reads the block's preview again. */
	void refresh(boolean tableStructureChanged) {
		rows.refresh(tableStructureChanged);
		if (tableStructureChanged) {
			fireTableStructureChanged();
		} else {
			fireTableDataChanged();
		}
	}

	@Override
	public int getRowCount() {
		return rows.getRowCount();
	}

	@Override
	public int getColumnCount() {
		return rows.getColumnCount();
	}

	@Override
	public String getColumnName(int column) {
		return rows.getColumnName(column);
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return rows.getColumnClass(column);
	}

	@Override
	public Object getValueAt(int row, int column) {
		return rows.getValueAt(row, column);
	}
}
