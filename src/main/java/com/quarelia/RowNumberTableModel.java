/*
 * Presents a ChangeSet as a Swing table with an extra first column of 1-based row numbers. Every
 * later column index is shifted down by one before it reaches the source, and null string values
 * show as empty text.
 */
package com.quarelia;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over a ChangeSet, with an extra leading column of row numbers.
 * 
 */
public class RowNumberTableModel extends AbstractTableModel {

    private final ChangeSet source;

    public RowNumberTableModel(ChangeSet source) {
        this.source = source;
    }

    public RowNumberTableModel(DataTable table) {
        this(ArrayFactory.asArray(table));
    }

    @Override
    public String getColumnName(int columnIndex) {
        if (columnIndex == 0) {
            return "";
        } else {
            // The default names are spreadsheet letters, so view column 1 is named "A".
            return super.getColumnName(columnIndex - 1);
        }
    }

    @Override
    public int getColumnCount() {
        return source.getColumnCount() + 1;
    }

    @Override
    public int getRowCount() {
        return source.getRowCount();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (columnIndex == 0) {
            // Row index 0 is shown as 1.
            return rowIndex + 1;
        } else {
            String s = source.getStringValue(columnIndex - 1, rowIndex, false);
            return s == null ? "" : s;
        }
    }
}
