package com.quarelia;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

/** Table model that splits each text line into columns at fixed character offsets.
 */
class TextTableModel extends AbstractTableModel {
    protected final String[] columnTitles, columnValues;
    private int charWidth = 0;
    private final ArrayList<String> rows = new ArrayList<String>();
    private int maxWidth;
    
    private com.quarelia.util.IntList columnWidths = new com.quarelia.util.IntList();
    
    public TextTableModel(String[] columnTitles, String[] columnValues) {
        this.columnTitles = columnTitles;
        this.columnValues = columnValues;
    }
    
    void setCharWidth(int charWidth) {
    	this.charWidth = charWidth;
    }
    
    int getCharWidth() {
    	return this.charWidth;
    }
    
    void buildRows() {
    	rows.clear();
        maxWidth = 0;
        if (columnTitles != null) {
            for (String title : columnTitles) {
            	title = com.quarelia.util.TextUtils.truncate(title, charWidth);
            	maxWidth = Math.max(maxWidth, title.length());
                rows.add(title);
            }
        }
        if (columnValues != null) {
            for (String value : columnValues) {
            	value = com.quarelia.util.TextUtils.truncate(value, charWidth);
            	maxWidth = Math.max(maxWidth, value.length());
                rows.add(value);
            }
        }
        fireTableDataChanged();
    }

	/** Returns the end offsets of the columns within a line. */
	final int[] getColumnWidths() {
		return columnWidths.getArray();
	}

	final void setColumnWidths(int[] columnPositions) {
    	columnWidths = new com.quarelia.util.IntList(columnPositions);
    	fireTableStructureChanged();		// notify listeners that the whole table has been updated.
	}

	@Override
	public final int getColumnCount() {
		return columnWidths.getIndex() + 1;
	}

	@Override
	public final Object getValueAt(int row, int col) {
		String rowString = rows.get(row);
		if (rowString == null) {
			return "";
		}
		int start = columnStart(col);
		if (start >= rowString.length()) {
			return "";
		}
		int end = columnEnd(col);
		return rowString.substring(start, Math.min(end, rowString.length()));
	}
	
	@Override
	public final int getRowCount() {
		return rows.size();
	}

	public boolean hasTitle(int column) {
		if(columnTitles == null){
			return false;
		}
		return columnTitles.length > column;
	}

	/** Finds the start offset of the specified column within a line.
	 * @param column Index of column to find start offset for. */
	final int columnStart(int column) {
		if (column == 0) {
			return 0;
		}
		else {
			return columnWidths.get(column-1);
		}
	}

	/** Finds the end offset of the specified column within a line; the last column ends at {@link #maxWidth}.
	 * @param column Index of column to find end offset for. */
	final int columnEnd(int column) {
		if (column < columnWidths.getIndex()) {
			return columnWidths.get(column);
		}
		else {
			return maxWidth;
		}
	}

	/** Determines width of specified column. */
	final int columnWidth(int column) {
        return (this.columnEnd(column) - this.columnStart(column));
	}

	final String padding(int column) {
		int width = this.columnWidth(column);
		if(width <= 0){
			return "";
		}
		char[] chars = new char[width];
		Arrays.fill(chars, 'A');
		return new String(chars);
	}

	final void setColumnRange(int column, int range) {
		columnWidths.insert(column, range);
        fireTableStructureChanged();		// notify listeners that the whole table has been updated.
	}

	final void removeColumn(int column) {
		if (column < 0 || column >= columnWidths.getIndex()) {
			return;
		}
		
		columnWidths.removeAt(column);
	    fireTableStructureChanged();		// notify listeners that the whole table has been updated.
	}
}
